/*
 * Setup screen that watches the current device's connection state and finishes its activity once
 * that state reads configuring. onCreate restarts the connection-related services when the device
 * is not connected; onViewCreated registers a content observer on the device connection table and
 * starts loader 70, and every table change or onStart restarts that loader so handleCursor sees
 * the latest row. Two containers open dialogs, connect and location, both held in the shared
 * dialog field that EnableLocationClickListener dismisses.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrolio.AppLoader;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.bleconnection.services.ScanService;

public class ConnectionStateFragment extends Fragment implements ChangeListener, LoaderManager.LoaderCallbacks {

    /**
     * Package-visible so click listeners can dismiss it; holds only the most recently shown
     * dialog.
     */
    AlertDialog dialog;
    private BaseActivity activity;
    private ContentObserver connectionObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_state, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.setup_toolbar);
        toolbar.setTitle(getString(R.string.phrase_set_up));

        // activity is set in onCreate, which the lifecycle runs before onCreateView.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The connect container opens the connect dialog and the Bluetooth container opens the
        // location dialog.
        view.findViewById(R.id.connect_container).setOnClickListener(new ConnectDialogClickListener(this));
        ((LinearLayout) view.findViewById(R.id.turn_on_bt_container)).setOnClickListener(new LocationDialogClickListener(this));

        return view;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;

        // Only id 70, the device loader used throughout this fragment, gets a loader; any other id
        // returns null.
        switch (id) {
            case 70:
                loader = CursorLoaderFactory.getInstance().createDeviceLoader(getActivity());
                break;

            default:
                break;
        }

        return loader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();

        // The reconnect service is stopped first and started again last, after the connection and
        // scan services; nothing is restarted when the device is already connected.
        if (!NotificationHelper.isCurrentDeviceConnected(getActivity())) {
            ReconnectService.stop(getActivity());
            ConnectionService.start(getActivity());
            ScanService.start(getActivity());
            ReconnectService.start(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is built with this fragment as its ChangeListener and is unregistered in
        // onDestroyView, so it lives exactly as long as the view.
        connectionObserver = ObserverFactory.create().createObserver(this);
        getActivity().getContentResolver().registerContentObserver(BleDeviceConnectionTable.contentUri, false, connectionObserver);
        // initLoader reuses an existing loader 70 if there is one; onStart and onChanged use
        // restartLoader to force a fresh query.
        getActivity().getSupportLoaderManager().initLoader(70, null, this);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Reads only the first row's connectionState column. An empty cursor does nothing, configuring
     * finishes the host activity, and connected and disconnected take no action.
     */
    public void handleCursor(Loader loader, Cursor cursor) {
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String connectionState = cursor.getString(cursor.getColumnIndex("connectionState"));

            if (connectionState.equals("configuring")) {
                getActivity().finish();

            } else if (connectionState.equals("connected")) {

            } else if (connectionState.equals("disconnected")) {

            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader delivers a Cursor, so the raw data is cast before handling.
        handleCursor(loader, (Cursor) data);
    }

    @Override
    public void onChanged(boolean selfChange, Uri uri) {
        // Any change notification on the connection table reruns the query; selfChange and uri are
        // not consulted.
        getActivity().getSupportLoaderManager().restartLoader(70, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requeries on every start so state changes made while the fragment was stopped are seen.
        getActivity().getSupportLoaderManager().restartLoader(70, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so notifications stop once the view is
        // gone.
        getActivity().getContentResolver().unregisterContentObserver(connectionObserver);
    }

    /**
     * Records the connect-dialog analytics event, then shows the connect layout with its back
     * button wired to DismissDialogClickListener. Each call makes a new dialog and overwrites the
     * dialog field.
     */
    final void showConnectDialog() {
        AppLoader.init(AnalyticsEvent.CONNECT_DIALOG);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_connect_wifi, null);
        ((TextViewRegular) dialogView.findViewById(R.id.back_btn)).setOnClickListener(new DismissDialogClickListener(this));
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    final void showLocationDialog() {
        AppLoader.init(AnalyticsEvent.LOCATION_DIALOG);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_turn_on_bt, null);
        TextViewRegular hint = (TextViewRegular) dialogView.findViewById(R.id.hint);
        // On Android 6.0 (M) and later the hint asks for a permission grant; on older versions it
        // asks to turn location on, matching EnableLocationClickListener's version split.
        hint.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? getString(R.string.phrase_grant_permission) : getString(R.string.phrase_turn_on_location_hint));
        dialogView.findViewById(R.id.positive_btn).setOnClickListener(new EnableLocationClickListener(this));
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.show();
    }
}

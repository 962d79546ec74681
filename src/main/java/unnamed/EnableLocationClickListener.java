/*
 * Confirm button of the location dialog: after recording the confirm event, on Android 6.0 and
 * later it runs WifiBluetoothCycleTask and dismisses the dialog only when GPS is enabled, and
 * otherwise opens the system location settings and leaves the dialog showing. Older versions
 * always run the task and dismiss.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.velrolio.AppLoader;

class EnableLocationClickListener implements View.OnClickListener {
    final ConnectionStateFragment fragment;

    EnableLocationClickListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
    }

    @Override
    public void onClick(View view) {
        AppLoader.init(AnalyticsEvent.LOCATION_DIALOG_CONFIRM);
        // The GPS check applies only from M on, matching the permission hint shown in
        // showLocationDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) this.fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                new WifiBluetoothCycleTask(this.fragment.getActivity()).execute(new Void[0]);
                this.fragment.dialog.dismiss();
                return;
            }
            this.fragment.getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        new WifiBluetoothCycleTask(this.fragment.getActivity()).execute(new Void[0]);
        this.fragment.dialog.dismiss();
    }
}

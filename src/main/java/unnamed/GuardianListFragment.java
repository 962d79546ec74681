package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrolio.android.activities.ContactListActivity2;
import com.velrolio.android.customviews.GuardianView;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.core.projections.Friend;

import java.util.ArrayList;

/**
 * Page 0 of the home screen: the user's guardians as GuardianView tiles followed by an "add" tile
 * that opens the contact picker. The remove button shows each tile's remove button, after which a
 * tap on a tile asks to remove its guardian; pulling down syncs the guardians with the server, and
 * the SOS and profile ripples open their screens.
 */
public class GuardianListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RippleCallback {
    View rootView;
    SwipeRefreshLayout refreshLayout;
    ProgressDialog progressDialog;
    private ViewGroup guardianGrid;
    private ObjectCallback fragmentListener;
    private ContactsChangeObserver contactsObserver;
    private final Handler handler = new Handler();
    private final ArrayList<GuardianView> tiles = new ArrayList<>();
    private boolean removeMode = false;

    /**
     * Told once the page is set up, so the activity can act on the intent it was opened with.
     */
    public void setFragmentListener(ObjectCallback listener) {
        this.fragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guardian_list, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        guardianGrid = (ViewGroup) rootView.findViewById(R.id.guardians);
        ((RippleView) rootView.findViewById(R.id.sos_ripple)).setOnRippleCompleteListener(new SosButtonClickListener(this));
        ((RippleView) rootView.findViewById(R.id.guardian_profile_ripple)).setOnRippleCompleteListener(new OpenProfileClickListener(this));
        rootView.findViewById(R.id.fab_remove).setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contactsObserver = new ContactsChangeObserver(this, handler);
        getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        getActivity().getSupportLoaderManager().initLoader(70, null, this);
        if (fragmentListener != null) {
            fragmentListener.onObjectResult(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contactsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return CursorLoaderFactory.getInstance().createGuardiansLoader(getActivity());
    }

    /**
     * The loader only signals that the guardians changed; the tiles are rebuilt from a fresh
     * query, so the loader's own cursor stays open for it.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (getActivity() == null || guardianGrid == null) {
            return;
        }
        showGuardians(FriendDbHelper.create(getActivity()).getGuardians());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void showGuardians(ArrayList guardians) {
        guardianGrid.removeAllViews();
        tiles.clear();
        for (Object item : guardians) {
            Friend guardian = (Friend) item;
            GuardianView tile = new GuardianView(getActivity());
            tile.setGuardian(guardian);
            tile.setName(SaferUtils.getFriendDisplayName(getActivity(), guardian));
            tile.setOnRemoveListner(new RemoveGuardianClickListener(this, tile));
            tile.setOnRippleCompleteListener(view -> { if (removeMode) tile.removeGuardian(); });
            tile.setUserAvailable(removeMode);
            guardianGrid.addView(tile);
            tiles.add(tile);
        }
        GuardianView addTile = new GuardianView(getActivity());
        addTile.setName(getString(R.string.label_available_safer_add));
        addTile.setOnRippleCompleteListener(this);
        guardianGrid.addView(addTile);
    }

    /**
     * The add tile opens the contact picker.
     */
    @Override
    public void onRipple(RippleView rippleView) {
        startActivity(new Intent(getActivity(), ContactListActivity2.class));
    }

    /**
     * The remove button shows or hides the remove button of every guardian tile.
     */
    @Override
    public void onClick(View view) {
        removeMode = !removeMode;
        for (GuardianView tile : tiles) {
            tile.setUserAvailable(removeMode);
        }
    }

    @Override
    public void onRefresh() {
        MemberRequests.sync(getActivity(), new FriendsSyncCallback(this));
    }

    /**
     * Shows the guardian tutorial shortly after the page has settled.
     */
    public void scheduleRefresh() {
        handler.postDelayed(new ReloadRunnable(this), 500);
    }

    public void showTutorial() {
        if (rootView != null) {
            rootView.post(new TutorialShowcaseRunnable(this));
        }
    }
}

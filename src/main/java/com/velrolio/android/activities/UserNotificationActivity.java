/*
 * Shows the user's notification list, built from friend records, in a vertical RecyclerView and
 * keeps it current. onCreate sets up the list, registers a content observer on the friends content
 * URI and starts loader 60. Each load result goes from onLoadFinished to displayNotifications,
 * which turns the cursor into a list and installs a fresh adapter. onChanged restarts that same
 * loader, so a new cursor arrives and the list is rebuilt. The observer stays registered until
 * onDestroy.
 */
package com.velrolio.android.activities;

import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.velrolio.android.R;

import java.util.ArrayList;

import unnamed.ActivityStarter;
import unnamed.ChangeListener;
import unnamed.ComplexMemberAdapter;
import unnamed.CursorLoaderFactory;
import unnamed.DividerItemDecoration;
import unnamed.FriendDbHelper;
import unnamed.FriendsTable;
import unnamed.ObserverFactory;
import unnamed.OfflineAwareActivity;

public class UserNotificationActivity extends OfflineAwareActivity implements ChangeListener, LoaderCallbacks {

    /**
     * Replaced wholesale on every load, so it reflects only the latest cursor and never piles up
     * entries.
     */
    ArrayList notifications;
    private ContentObserver observer;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoaderFactory factory = CursorLoaderFactory.getInstance();
        return factory.createFriendsLoader(UserNotificationActivity.this);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * A new adapter is built on each call instead of updating the old one. The empty-state text is
     * shown exactly when the converted list has no items, so zero rows gives VISIBLE and any row
     * gives GONE.
     */
    public void displayNotifications(Loader loader, Cursor cursor) {
        FriendDbHelper dbHelper = FriendDbHelper.create(UserNotificationActivity.this);
        notifications = dbHelper.toGuardianList(cursor);
        ComplexMemberAdapter adapter = new ComplexMemberAdapter(notifications, UserNotificationActivity.this, recyclerView);
        recyclerView.setAdapter(adapter);
        if (notifications.size() > 0) {
            findViewById(R.id.txtNoNotification).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txtNoNotification).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        displayNotifications(loader, cursor);
    }

    @Override
    public void onChanged(boolean modified, Uri uri) {
        // Uses the same id 60 as initLoader in onCreate; a different id would start a second
        // loader instead of refreshing the current one.
        getSupportLoaderManager().restartLoader(60, null, UserNotificationActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Brings SaferActivity forward with the top cleared before finishing, so leaving this
        // screen lands there and not on whatever was below.
        ActivityStarter.startActivityClearTop(UserNotificationActivity.this, SaferActivity.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Reads the theme's action bar height in pixels, falling back to 0 if the attribute is
        // missing, and passes it to the offline-banner layout.
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        setContentViewWithOfflineBanner(R.layout.activity_notifications, mActionBarSize);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notifications = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        observer = ObserverFactory.create().createSelfObserver(UserNotificationActivity.this);
        // Passing true also delivers changes on URIs below the friends URI.
        getContentResolver().registerContentObserver(FriendsTable.contentUri, true, observer);

        getSupportLoaderManager().initLoader(60, null, UserNotificationActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the observer does not outlive the activity.
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button, including the jump
                // to SaferActivity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

package com.velrolio.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrolio.android.R;
import com.velrolio.android.customviews.RevealLayout;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.core.projections.Friend;

import java.util.HashSet;

import unnamed.AddMembersClickHandler;
import unnamed.BaseActivity;
import unnamed.ContactInfo;
import unnamed.ContactListAdapter;
import unnamed.ContactListFactory;
import unnamed.ContactViewHolder;
import unnamed.CursorLoaderFactory;
import unnamed.FriendDbHelper;
import unnamed.HideAnimationListener;
import unnamed.MeasureLayoutListener;
import unnamed.SearchCollapseListener;
import unnamed.SearchExpandListener;
import unnamed.SearchTextWatcher;

/**
 * Guardian picker: lists the phone's contacts (from the local contacts table), lets the user pick
 * some and sends them to the server as guardian requests with the footer ripple
 * (AddMembersClickHandler). Contacts that already are guardians cannot be picked.
 */
public class ContactListActivity2 extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {
    private static final int CONTACTS_LOADER = 20160609;

    private RevealLayout revealLayout;
    private TextView titleView;
    private InputMethodManager inputMethodManager;
    private RippleView rippleView;
    private RecyclerView recyclerView;
    private HashSet<String> guardianNumbers = new HashSet<>();
    public EditText searchEditText;
    /**
     * Origin of the search panel's reveal, measured by MeasureLayoutListener.
     */
    public int centerX = 0;
    public int centerY = 0;
    public HashSet<ContactInfo> selectedContacts = new HashSet<>();

    public static RevealLayout getRevealLayout(ContactListActivity2 instance) {
        return instance.revealLayout;
    }

    public static TextView getTitleView(ContactListActivity2 instance) {
        return instance.titleView;
    }

    public static InputMethodManager getInputMethodManager(ContactListActivity2 instance) {
        return instance.inputMethodManager;
    }

    public static RippleView getRippleView(ContactListActivity2 instance) {
        return instance.rippleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.add_guardian));

        revealLayout = (RevealLayout) findViewById(R.id.reveal_layout);
        revealLayout.setContentShown(false);
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MeasureLayoutListener(this));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        searchEditText = (EditText) findViewById(R.id.search_field);
        searchEditText.setSingleLine(true);
        searchEditText.addTextChangedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The footer stays hidden until the first contact is picked.
        rippleView = (RippleView) findViewById(R.id.add_members_ripple);
        rippleView.setVisibility(View.GONE);
        rippleView.setOnRippleCompleteListener(new AddMembersClickHandler(this));

        for (Object guardian : FriendDbHelper.create(this).getGuardians()) {
            guardianNumbers.add(((Friend) guardian).getPrimaryContact());
        }

        getSupportLoaderManager().initLoader(CONTACTS_LOADER, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actor_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            if (!revealLayout.isContentShown()) {
                revealLayout.show(centerX, centerY, 300, new SearchExpandListener(this));
            } else {
                onBackPressed();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel.
        if (revealLayout.isContentShown()) {
            revealLayout.hide(centerX, centerY, 300, new SearchCollapseListener(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return CursorLoaderFactory.getInstance().createSearchLoader(this, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        recyclerView.setAdapter(new ContactListAdapter(this, new ContactListFactory().createContactList(this, data)));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void onContactSelected(ContactViewHolder holder, ContactInfo contact) {
        selectedContacts.add(contact);
        if (selectedContacts.size() > 0 && rippleView.getVisibility() != View.VISIBLE) {
            rippleView.setVisibility(View.VISIBLE);
            rippleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.list_slide_up));
        }
    }

    public void onContactDeselected(ContactViewHolder holder, ContactInfo contact) {
        selectedContacts.remove(contact);
        if (selectedContacts.size() == 0 && rippleView.getVisibility() != View.GONE) {
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.list_slide_down);
            slideDown.setAnimationListener(new HideAnimationListener(this));
            rippleView.startAnimation(slideDown);
        }
    }

    /**
     * Makes the row and the contact's pending flag match the selection, and locks contacts that
     * already are guardians.
     */
    public void refreshContactState(ContactViewHolder holder, ContactInfo contact) {
        boolean selected = selectedContacts.contains(contact);
        contact.setPending(selected);
        holder.setSelected(selected);
        if (guardianNumbers.contains(contact.getPrimaryContact())) {
            holder.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reloads the contacts matching the typed prefix; an empty field lists them all.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getSupportLoaderManager().restartLoader(CONTACTS_LOADER, SearchTextWatcher.searchArgs(s), this);
    }
}

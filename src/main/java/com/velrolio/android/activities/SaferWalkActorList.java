/*
 * Lets the user tick contacts for a walk and then starts the walk with them. Contacts come from a
 * search loader that onResume starts. onLoadFinished combines the loaded cursor with recent
 * contacts and the user's existing actors into an ActorRecyclerAdapter, and updateActorRow keeps
 * each row's check mark in step with selectedActors. selectActor and deselectActor grow and shrink
 * that set, sliding the start footer (rippleView) in when it becomes non-empty and out when it
 * empties. A search panel in a RevealLayout opens from the menu and closes on back. submitActors
 * turns the chosen profiles into JSON and calls SaferWalkApi.startSaferWalk, showing a progress
 * dialog.
 */
package com.velrolio.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.R;
import com.velrolio.android.customviews.RevealLayout;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseSaferActivity;
import unnamed.ActorLayoutListener;
import unnamed.SearchTextWatcher;
import unnamed.SaferWalkStartClickListener;
import unnamed.ShowSearchAnimationListener;
import unnamed.HideSearchAnimationListener;
import unnamed.HideFooterAnimationListener;
import unnamed.ShowAnimationListener;
import unnamed.SaferWalkStartResponseHandler;
import unnamed.ContactViewHolder;
import unnamed.ActorRecyclerAdapter;
import unnamed.SaferUtils;
import unnamed.ContactInfo;
import unnamed.ContactListFactory;
import unnamed.RecentContactList;
import unnamed.CursorLoaderFactory;
import unnamed.FriendDbHelper;
import unnamed.PreferenceStore;
import unnamed.SaferWalkApi;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

public class SaferWalkActorList
        extends BaseSaferActivity
        implements LoaderCallbacks
{
    /**
     * Recent contacts, reloaded from FriendDbHelper on every load result and shared by both
     * adapters.
     */
    private ArrayList contacts;
    private RevealLayout revealLayout;
    /**
     * Centre point of the search reveal and hide animations. Both stay 0 unless code outside this
     * class sets them.
     */
    public int revealY = 0;
    public int revealX = 0;
    private RecyclerView recyclerView;
    private TextView titleView;
    public AppCompatEditText searchField;
    private RecentContactList cursorAdapter;
    private ContactListFactory adapterFactory;
    /**
     * Keyed by primary contact number and filled in onLoadFinished, so it is null until the first
     * load; updateActorRow needs it set.
     */
    private HashMap existingKeys;
    private TextViewRegular emptyMessage;
    private InputMethodManager inputMethodManager;
    private RippleView rippleView;
    /**
     * Written only through setSearchActive. onLoadFinished works out its own local flag from the
     * search text instead.
     */
    private boolean searchActive = false;
    /**
     * The contacts the user has ticked, compared with ContactInfo's equals and hashCode. The
     * footer slides in when the set becomes non-empty and out when it empties.
     */
    public HashSet selectedActors;
    private ActorRecyclerAdapter recyclerAdapter;
    private ProgressDialog progressDialog;
    /**
     * Set from the editContact extra in onCreate, or through setEditMode.
     */
    private boolean editMode = false;
    /**
     * In edit mode, ownerId and saferWalkId both start as the stored walk id.
     */
    public String ownerId = "";
    public String contactName = "";
    public String contactNumber = "";
    /**
     * The walk: its id (the stored one in edit mode, the server's once a walk is started) and the
     * distance and ETA the server gave when it started.
     */
    public String saferWalkId = "";
    public String distance = "";
    public String eta = "";
    /** Measured size of the search panel (ActorLayoutListener). */
    public int searchLayoutHeight;
    public int searchLayoutWidth;
    private boolean favoriteExists = false;

    /**
     * These static accessors give code holding this activity access to its private state. Each
     * setter returns the value it stored.
     */
    public static boolean setFavoriteExists ( SaferWalkActorList instance , boolean exists )
    {
        instance.favoriteExists = exists;
        return instance.favoriteExists;
    }

    public static boolean isFavoriteExists ( SaferWalkActorList instance )
    {
        return instance.favoriteExists;
    }

    public static ProgressDialog setProgressDialog ( SaferWalkActorList instance , ProgressDialog dialog )
    {
        instance.progressDialog = dialog;
        return instance.progressDialog;
    }

    public static RevealLayout getRevealLayout ( SaferWalkActorList instance )
    {
        return instance.revealLayout;
    }

    /**
     * Static entry point to the private submitActors.
     */
    public static void submitActors ( SaferWalkActorList instance , ArrayList<MemberProfile> actors , LatLng currentLatLng , LatLng destinationPlace , String address , String subLocality )
    {
        instance.submitActors ( actors , currentLatLng , destinationPlace , address , subLocality );
    }

    private void submitActors ( ArrayList<MemberProfile> memberPojos , LatLng currentLatLng , LatLng destinationPlace , String address , String subLocality )
    {
        // A dialog that is already showing is reused, so repeated submits don't stack dialogs; a
        // dismissed or never-created one is replaced.
        if ( progressDialog == null || ! progressDialog.isShowing ( ) )
        {
            progressDialog = ProgressDialog.show( this , "" , getString ( R.string.loading_contacts ) );
        }

        JSONArray friendSet;

        try
        {
            // Each profile becomes one object with primaryContact, countryCode and name. Two
            // chosen profiles give an array of length two, in list order.
            friendSet = new JSONArray ( );

            for ( int i = 0; i < memberPojos.size ( ); i ++ )
            {
                JSONObject object = new JSONObject ( );
                object.put ( "primaryContact" , memberPojos.get ( i ).getPrimaryContact ( ) );
                object.put ( "countryCode" , memberPojos.get ( i ).getCountryCode ( ) );
                object.put ( "name" , memberPojos.get ( i ).getName ( ) );
                friendSet.put ( object );
            }

            // The response handler receives the same array, points, address texts and profiles
            // that go into the request.
            SaferWalkStartResponseHandler listener = new SaferWalkStartResponseHandler ( this , friendSet , currentLatLng , destinationPlace , subLocality , address , memberPojos );
            SaferWalkApi.startSaferWalk ( this , currentLatLng , destinationPlace , friendSet , address , subLocality , listener );
        }
        catch ( Exception e )
        {
            // A failure while building the JSON is only printed, and startSaferWalk is then not
            // reached.
            e.printStackTrace ( );
        }
    }

    public static boolean setEditMode ( SaferWalkActorList instance , boolean editMode )
    {
        instance.editMode = editMode;
        return instance.editMode;
    }

    public static boolean isEditMode ( SaferWalkActorList instance )
    {
        return instance.editMode;
    }

    public static boolean setSearchActive ( SaferWalkActorList instance , boolean searchActive )
    {
        instance.searchActive = searchActive;
        return instance.searchActive;
    }

    public static ProgressDialog getProgressDialog ( SaferWalkActorList instance )
    {
        return instance.progressDialog;
    }

    public static TextView getTitleView ( SaferWalkActorList instance )
    {
        return instance.titleView;
    }

    public static InputMethodManager getInputMethodManager ( SaferWalkActorList instance )
    {
        return instance.inputMethodManager;
    }

    public static RippleView getRippleView ( SaferWalkActorList instance )
    {
        return instance.rippleView;
    }

    public static boolean isSearchActive ( SaferWalkActorList instance )
    {
        return instance.searchActive;
    }

    private void hideRippleView ( )
    {
        // Only animates when the footer is not already gone, so repeated calls while it is hidden
        // start no animation.
        if ( rippleView.getVisibility ( ) != View.GONE )
        {
            Animation slideDown = AnimationUtils.loadAnimation ( this , R.anim.list_slide_down );
            slideDown.setAnimationListener ( new HideFooterAnimationListener( this ) );
            rippleView.startAnimation ( slideDown );
        }
    }

    private void showRippleView ( )
    {
        // The same guard in the other direction: with the footer already visible, more selections
        // start no new slide.
        if ( rippleView.getVisibility ( ) != View.VISIBLE )
        {

            Animation slideUp = AnimationUtils.loadAnimation ( this , R.anim.list_slide_up );
            slideUp.setAnimationListener ( new ShowAnimationListener ( this ) );
            rippleView.startAnimation ( slideUp );
        }
    }
    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        setContentView ( R.layout.activity_saferwalk_actor_list );
        Toolbar toolbar = (Toolbar) findViewById(R.id.walk_toolbar);

        setSupportActionBar ( toolbar );
        getSupportActionBar ( ).setTitle ( "" );
        getSupportActionBar ( ).setDisplayHomeAsUpEnabled ( true );

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setVisibility ( View.VISIBLE );
        titleView.setText(getResources( ).getString(R.string.add_followers));

        revealLayout = ( RevealLayout ) findViewById( R.id.reveal_layout );
        // The search panel starts hidden; the search menu item and back toggle it.
        revealLayout.setContentShown(false);
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ActorLayoutListener( this ) );

        inputMethodManager = ( InputMethodManager ) getSystemService ( INPUT_METHOD_SERVICE );

        searchField = (AppCompatEditText)findViewById(R.id.search_field);
        searchField.setSingleLine(true);
        searchField.addTextChangedListener(new SearchTextWatcher( this ) );

        recyclerView = ( RecyclerView ) findViewById ( R.id.actor_recycler );
        recyclerView.setLayoutManager ( new LinearLayoutManager( this ) );

        // Only the presence of editContact decides whether the ids are read. Any launch with the
        // extra, even set to false, loads the stored walk id into ownerId and saferWalkId.
        if(getIntent ( ).hasExtra ( "editContact" ))
        {
            editMode = getIntent ( ).getBooleanExtra ( "editContact" , false );
            ownerId = PreferenceStore.getSaferWalkId(this);
            saferWalkId = ownerId;
        }

        rippleView = ( RippleView ) findViewById ( R.id.start_walk_ripple );
        emptyMessage = (TextViewRegular)findViewById(R.id.empty_message);

        emptyMessage.setText(getResources().getString(R.string.sw_no_contacts));

        // Hidden until the first contact is selected.
        rippleView.setVisibility(View.GONE);
        rippleView.setOnRippleCompleteListener(new SaferWalkStartClickListener( this ) );

        adapterFactory = new ContactListFactory ( );

        // Created last in onCreate, still before onResume starts the loader whose rows check it.
        selectedActors = new HashSet ( );
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu )
    {
        getMenuInflater().inflate(R.menu.menu_actor_search, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item )
    {
        // Returns true for every item, so the superclass never sees these menu events.
        if ( item.getItemId ( ) == android.R.id.home )
        {
            onBackPressed();
        }
        else if ( item.getItemId ( ) == R.id.action_search )
        {
            // The search item toggles the panel. It reveals from (revealX, revealY) over 300 ms,
            // or closes through onBackPressed when already shown.
            if ( ! revealLayout.isContentShown( ) )
            {
                revealLayout.show ( revealX , revealY , 300 , new ShowSearchAnimationListener ( SaferWalkActorList.this ) );
            }
            else
            {
                onBackPressed();
            }
        }

        return true;
    }

    @Override
    public Loader onCreateLoader ( int id , Bundle args )
    {
        // The id is ignored and args is passed straight through; onResume passes null.
        if ( args != null )
        {
            return CursorLoaderFactory.getInstance ( ).createSearchLoader( this , args );
        }
        else
        {
            return CursorLoaderFactory.getInstance ( ).createSearchLoader( this , null );
        }
    }

    public void selectActor ( ContactViewHolder holder , ContactInfo contact )
    {
        // Adding a contact already in the set changes nothing. Any non-empty set slides the footer
        // in.
        if ( ! selectedActors.contains ( contact ) )
        {
            selectedActors.add( contact );
        }

        if ( selectedActors.size ( ) > 0 )
        {
            showRippleView ( );
        }
    }

    public void deselectActor ( ContactViewHolder holder , ContactInfo contact )
    {
        // The footer slides out once the last selected contact is removed.
        if ( selectedActors.contains ( contact ) )
        {
            selectedActors.remove( contact );
        }

        if ( selectedActors.size ( ) == 0 )
        {
            hideRippleView ( );
        }

        if ( selectedActors.size ( ) == 0 )
        {
            hideRippleView ( );
        }
    }

    public void updateActorRow ( ContactViewHolder holder , ContactInfo contact )
    {
        // Both the check mark and the contact's pending flag follow set membership, and each call
        // either sets or clears them.
        if ( selectedActors.contains ( contact ) )
        {
            contact.setPending ( true );
            holder.setChecked ( true );
        }
        else
        {
            holder.setChecked ( false );
            contact.setPending ( false );
        }

        // Skipped when the user has no existing actors. Otherwise, a contact whose primary number
        // is a key in the map is made unclickable.
        if ( existingKeys.size ( ) > 0 )
        {
            String contactName = contact.getName ( ).toLowerCase ( );

            String contactNumber = contact.getPrimaryContact ( );

            // contacts that are already actors can't be picked again
            if ( existingKeys.containsKey ( contactNumber ) )
            {
                holder.setClickable ( false );
            }
        }
    }

    @Override
    public void onLoadFinished ( Loader loader , Object data )
    {
        // The raw LoaderCallbacks signature delivers an Object; it is cast to Cursor and handled
        // by the overload below.
        onLoadFinished ( loader , ( Cursor ) data );
    }

    public void onLoadFinished ( Loader loader , Cursor data )
    {
        try
        {
            // Each load result rebuilds everything: recent contacts, the cursor-backed list, the
            // existing actors and a new recycler adapter.
            contacts = FriendDbHelper.create ( this ).getRecentContacts ( );

            boolean searchActive = false;

            // Search counts as active whenever the field holds any text, such as a single typed
            // letter.
            if ( searchField.getText ( ).length ( ) > 0 )
            {
                searchActive = true;
            }

            cursorAdapter = adapterFactory.createRecentContactList ( this , data , contacts , searchActive );
            // existingKeys is refreshed before the new adapter is attached, so rows bound through
            // it see the current actors.
            existingKeys = FriendDbHelper.create ( this ).getActorsByUser ( );
            recyclerAdapter = new ActorRecyclerAdapter ( this , cursorAdapter , contacts , searchActive );
            recyclerView.setAdapter ( recyclerAdapter );
        }
        catch ( Exception e )
        {
            // Any failure is printed and the previous adapter stays on screen.
            e.printStackTrace ( );
        }
    }

    @Override
    public void onLoaderReset ( Loader loader )
    {

    }

    @Override
    public void onBackPressed ( )
    {
        // Back first closes an open search panel toward (revealX, revealY) over 300 ms. Only when
        // the panel is closed does back leave the screen.
        if ( revealLayout.isContentShown ( ) )
        {
            revealLayout.hide( revealX , revealY , 300 , new HideSearchAnimationListener ( SaferWalkActorList.this ) );
        }
        else
        {
            super.onBackPressed ( );
        }
    }

    @Override
    protected void onResume ( )
    {
        super.onResume ( );

        // Same permission gate as the other screens. When the check passes, the loader is started
        // or reattached.
        if ( ! SaferUtils.hasPermissions ( SaferWalkActorList.this , 130 ) )
        {
            Intent intent = new Intent ( SaferWalkActorList.this , PermissionScreenActivity.class );
            startActivity ( intent );
            finish ( );
        }
        else
        {
            // initLoader reuses a loader that already exists under this id across resumes and
            // redelivers its last result, rather than creating a new loader.
            getSupportLoaderManager ( ).initLoader ( 20160609 , null , this );
        }
    }
}

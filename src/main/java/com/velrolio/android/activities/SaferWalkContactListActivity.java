/*
 * Lists the contacts attached to the current walk, read from the saferwalk actors table through
 * the content resolver. onResume and the observer's onChanged run the same query: they take the
 * newest row for the stored walk id and turn its actorJson array into Actors rows. Those rows are
 * shown through ActorsAdapter with one blank row added at the end. The edit menu opens
 * SaferWalkActorList in edit mode for result and passes success up to this screen's caller as
 * result 199. The observer lives from onCreate to onDestroy, and back and up both go through
 * onBackPressed, which starts SaferWalkActivity.
 */
package com.velrolio.android.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.velrolio.android.R;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.core.projections.Actors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OfflineAwareActivity;
import unnamed.ActorsAdapter;
import unnamed.SaferUtils;
import unnamed.ObserverFactory;
import unnamed.ChangeListener;
import unnamed.SaferwalkActorsTable;
import unnamed.PreferenceStore;

public class SaferWalkContactListActivity
        extends OfflineAwareActivity
        implements
        ChangeListener
{
    private ArrayList friendList;

    private RecyclerView recyclerView;

    private ActorsAdapter contactAdapter;

    /**
     * Registered on the actors table URI in onCreate and unregistered in onDestroy, so it lives as
     * long as this activity instance.
     */
    private ContentObserver contactObserver;

    @Override
    public void onChanged ( boolean selfChange , Uri uri )
    {
        // Matches only rows for the walk id in PreferenceStore, newest _ID first. Just the first
        // row is read, so older rows for the same walk are ignored.
        Cursor cursor = getContentResolver().query( SaferwalkActorsTable.contentUri , null , "saferwalk_id=?" , new String[]{PreferenceStore.getSaferWalkId(this)} , "_ID DESC" );

        ArrayList<Actors> actors = new ArrayList<>();

        // With no matching row nothing is parsed, and the current adapter, if any, stays.
        if ( cursor.getCount ( ) > 0 )
        {
            cursor.moveToFirst ( );

            String actorJson = cursor.getString ( cursor.getColumnIndex ( "actorJson" ) );

            try
            {
                JSONArray array = new JSONArray ( actorJson );

                if ( array.length ( ) > 0 )
                {
                    for ( int i = 0; i < array.length ( ); i ++ )
                    {
                        Actors item = new Actors ( );
                        JSONObject jsonObject = array.getJSONObject ( i );
                        // Each JSON key is stored in an Actors field: name to name, primaryContact
                        // to role, status to biography, countryCode to profile image. A missing
                        // key throws JSONException and abandons the whole update.
                        item.setName ( jsonObject.getString ( "name" ) );
                        item.setRole ( jsonObject.getString ( "primaryContact" ) );
                        item.setBiography ( jsonObject.getString ( "status" ) );
                        item.setProfileImage ( jsonObject.getString ( "countryCode" ) );
                        actors.add ( item );
                    }
                }

                // An empty array adds no rows and leaves the old adapter in place. Two entries
                // give three rows, the last one blank.
                if ( actors.size ( ) > 0 )
                {
                    // empty trailing row
                    Actors actor = new Actors ( );
                    actor.setRole ( "" );
                    actor.setName ( "" );
                    actors.add ( actor );

                    contactAdapter = new ActorsAdapter( SaferWalkContactListActivity.this , SaferWalkContactListActivity.this , actors );
                    recyclerView.setAdapter ( contactAdapter );
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace ( );
            }
        }

        // Reached after a JSON parse failure too, because that exception is caught inside the
        // branch.
        cursor.close ( );
    }

    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data )
    {
        super.onActivityResult ( requestCode , resultCode , data );

        // Request 198 is the edit launch from the menu; its success goes up as result code 199 to
        // whoever started this screen.
        if ( requestCode == 198 && resultCode == RESULT_OK )
        {
            setResult ( 199 );
        }
    }

    @Override
    public void onBackPressed ( )
    {
        // The default back handling finishes this screen first, and SaferWalkActivity is then
        // started in its place.
        super.onBackPressed ( );
        Intent intent = new Intent ( SaferWalkContactListActivity.this , SaferWalkActivity.class );
        startActivity ( intent );
        finish ( );
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        // actionBarSize from the theme, converted to pixels and 0 if the theme lacks it, is passed
        // to the offline-banner layout setup.
        TypedArray styledAttributes = getTheme ( ).obtainStyledAttributes ( new int[]{android.R.attr.actionBarSize} );
        int mActionBarSize = ( int ) styledAttributes.getDimension ( 0 , 0 );

        setContentViewWithOfflineBanner ( R.layout.activity_saferwalk_contact_list , mActionBarSize );

        Toolbar toolbar = (Toolbar) findViewById ( R.id.toolbar_contact_list );

        toolbar.setTitle ( getResources ( ).getString ( R.string.friends ) );

        setSupportActionBar ( toolbar );

        getSupportActionBar ( ).setHomeButtonEnabled ( true );
        getSupportActionBar ( ).setDisplayHomeAsUpEnabled ( true );

        // FRIEND_LIST is optional; without it friendList stays null.
        if ( getIntent ( ).hasExtra ( "FRIEND_LIST" ) )
        {
            friendList = getIntent ( ).getParcelableArrayListExtra ( "FRIEND_LIST" );
        }

        recyclerView = ( RecyclerView ) findViewById ( R.id.contact_recycler );

        recyclerView.setLayoutManager ( new LinearLayoutManager ( this ) );

        contactObserver = ObserverFactory.create ( ).createFinalObserver ( this );

        // notifyForDescendants is false, so only changes reported for this exact URI reach the
        // observer.
        getContentResolver().registerContentObserver( SaferwalkActorsTable.contentUri, false, contactObserver );
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu )
    {
        getMenuInflater().inflate(R.menu.menu_edit_contacts, menu );
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy ( )
    {
        super.onDestroy ( );

        // Unregisters the observer registered in onCreate, so the content resolver stops notifying
        // this finished activity.
        getContentResolver().unregisterContentObserver( contactObserver );
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item )
    {
        switch ( item.getItemId ( ) )
        {
            case  android.R.id.home :

                onBackPressed ( );

                break;

            case R.id.action_edit :

                // Opens the actor picker in edit mode for result; onActivityResult handles it
                // under request 198.
                startActivityForResult (
                                               new Intent ( SaferWalkContactListActivity.this , SaferWalkActorList.class )
                                                       .putExtra ( "editContact" , true ) , 198
                                       );

                break;
        }

        return super.onOptionsItemSelected ( item );
    }

    @Override
    protected void onResume ( )
    {
        super.onResume ( );

        // Same permission gate as the other screens. Otherwise the list is rebuilt the same way
        // onChanged does it, so each return to the screen shows the stored actors.
        if ( ! SaferUtils.hasPermissions ( SaferWalkContactListActivity.this , 130 ) )
        {
            Intent intent = new Intent ( SaferWalkContactListActivity.this , PermissionScreenActivity.class );
            startActivity ( intent );
            finish ( );
        }
        else
        {
            Cursor cursor = getContentResolver().query( SaferwalkActorsTable.contentUri , null , "saferwalk_id=?" , new String[]{PreferenceStore.getSaferWalkId(this)} , "_ID DESC" );

            ArrayList<Actors> actors = new ArrayList<>();

            if ( cursor.getCount ( ) > 0 )
            {
                cursor.moveToFirst ( );

                String actorJson = cursor.getString ( cursor.getColumnIndex ( "actorJson" ) );

                try
                {
                    JSONArray array = new JSONArray ( actorJson );

                    if ( array.length ( ) > 0 )
                    {
                        for ( int i = 0; i < array.length ( ); i ++ )
                        {
                            Actors item = new Actors ( );
                            JSONObject jsonObject = array.getJSONObject ( i );
                            item.setName ( jsonObject.getString ( "name" ) );
                            item.setRole ( jsonObject.getString ( "primaryContact" ) );
                            item.setBiography ( jsonObject.getString ( "status" ) );
                            item.setProfileImage ( jsonObject.getString ( "countryCode" ) );
                            actors.add ( item );
                        }
                    }

                    if ( actors.size ( ) > 0 )
                    {
                        // empty trailing row
                        Actors actor = new Actors ( );
                        actor.setRole ( "" );
                        actor.setName ( "" );
                        actors.add ( actor );

                        contactAdapter = new ActorsAdapter( SaferWalkContactListActivity.this , SaferWalkContactListActivity.this , actors );
                        recyclerView.setAdapter ( contactAdapter );
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace ( );
                }
            }

            cursor.close ( );
        }
    }
}

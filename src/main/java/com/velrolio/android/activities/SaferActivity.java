/*
 * Runs the main tabbed home screen. On creation it sends a user with no remembered device to
 * ConnectActivity. For a user with a remembered device, it starts ReconnectService if Bluetooth is
 * on, or shows a connect prompt if it is off. It then starts LocationService and links a
 * non-swiping ViewPager of SaferPagerAdapter pages to a SlidingTabLayout. While the screen is in
 * the foreground, updateRunnable is posted on the shared handler. Each resume, and a successful
 * request 233, re-checks the local contact store and starts a ContactSyncTask when it is empty.
 * Back takes two presses; the first only shows a toast and notifies the home page.
 */
package com.velrolio.android.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrolio.AppLoader;
import com.velrolio.android.R;
import com.velrolio.android.SlidingTabLayout;
import com.velrolio.android.customviews.NonSwipeViewPager;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.core.services.LocationService;

import unnamed.LocationMapBaseActivity;
import unnamed.BatteryPollingRunnable;
import unnamed.ActivityTitleProvider;
import unnamed.SaferPageChangeListener;
import unnamed.FragmentVisibilityToggle;
import unnamed.SaferV3IntentHandler;
import unnamed.ProgressHider;
import unnamed.SaferPagerAdapter;
import unnamed.HomeFragment;
import unnamed.ObjectCallback;
import unnamed.SaferUtils;
import unnamed.NotificationHelper;
import unnamed.ContactSyncTask;
import unnamed.FriendDbHelper;
import unnamed.SaferSyncAdapter;
import unnamed.PreferenceStore;
import unnamed.KeyboardFocusHelper;

public class SaferActivity
        extends LocationMapBaseActivity
{

    /**
     * viewPager and pagerAdapter are public and are built in onCreate; onBackPressed asks
     * pagerAdapter which page is on screen.
     */
    public NonSwipeViewPager viewPager;
    public SaferPagerAdapter pagerAdapter;
    public ObjectCallback connectionListener = new SaferV3IntentHandler(this);
    SlidingTabLayout tabLayout;
    /**
     * Set by the first back press and by setBackPressedOnce. While it is true, the next back press
     * goes to the default handling.
     */
    private boolean backPressedOnce = false;
    /**
     * Posted on every resume and removed on every pause, so no pending run of it outlives the
     * foreground period.
     */
    Runnable updateRunnable = new BatteryPollingRunnable(this);
    /**
     * Created in onCreate. onResume and onPause rely on it being non-null, which the activity
     * lifecycle order guarantees.
     */
    private Handler handler;
    private InputMethodManager inputMethodManager;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private TextViewRegular emptyText;
    private ListView listView;

    /**
     * These static accessors give private views and state to code that holds a SaferActivity. The
     * view fields stay null until onCreate has looked them up.
     */
    public static Handler getHandler ( SaferActivity instance )
    {
        return instance.handler;
    }

    /**
     * Stores the back-press flag and returns the value just written.
     */
    public static boolean setBackPressedOnce ( SaferActivity instance , boolean currentStatus )
    {
        instance.backPressedOnce = currentStatus;
        return instance.backPressedOnce;
    }

    public static LinearLayout getContentLayout ( SaferActivity instance )
    {
        return instance.contentLayout;
    }

    public static RelativeLayout getEmptyLayout ( SaferActivity instance )
    {
        return instance.emptyLayout;
    }

    public static TextViewRegular getEmptyText ( SaferActivity instance )
    {
        return instance.emptyText;
    }

    /**
     * The search header, results panel and recent-places panel of the home page; HomeFragment
     * shows them again when it leaves walk mode.
     */
    public static View getWalkHeader ( SaferActivity instance )
    {
        // Looked up on every call rather than cached; findViewById returns null if the current
        // layout has no such id.
        return instance.findViewById ( R.id.searchHeaderLayout );
    }

    public static View getWalkFooter ( SaferActivity instance )
    {
        return instance.findViewById ( R.id.resultsPanel );
    }

    public static View getWalkOverlay ( SaferActivity instance )
    {
        return instance.findViewById ( R.id.recentSelectedPanel );
    }

    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data )
    {
        super.onActivityResult ( requestCode , resultCode , data );

        // A successful request 203 replaces this screen with SaferWalkActivity, and finish()
        // closes the home screen.
        if ( requestCode == 203 && resultCode == RESULT_OK )
        {
            startActivity ( new Intent ( this , SaferWalkActivity.class ) );
            finish ( );
        }

        if ( requestCode == 233 && resultCode == RESULT_OK )
        {
            // A successful request 233 repeats the empty-store check from onResume. The cursor is
            // only counted and then closed at once, and a ContactSyncTask runs only when the count
            // is zero or less.
            FriendDbHelper friendDbHelper = FriendDbHelper.create ( this );
            Cursor storeContacts = friendDbHelper.getContactsCursor();
            int contactCount = storeContacts.getCount();
            storeContacts.close();
            if(contactCount<=0)
            {
                new ContactSyncTask(this).execute();
            }
        }
    }

    @Override
    public void onBackPressed ( )
    {
        if ( backPressedOnce )
        {
            super.onBackPressed ( );
        }
        else
        {
            // a second press within two seconds leaves the screen
            backPressedOnce = true;

            Toast.makeText ( this , R.string.click_back_again , Toast.LENGTH_SHORT ).show ( );

            // ProgressHider runs 2000 ms later through a new Handler created on this thread's
            // looper.
            new Handler ( ).postDelayed ( new ProgressHider ( this ) , 2000 );

            // The first press also goes to the page on screen, through handleBackPress, when that
            // page is a HomeFragment; other pages get no callback.
            if ( pagerAdapter.getCurrentFragment ( ) instanceof HomeFragment )
            {
                HomeFragment fragment = ( HomeFragment ) pagerAdapter.getCurrentFragment ( );
                fragment.handleBackPress ( );
            }
        }
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        // An expedited sync is requested before any other setup, including the redirect below.
        SaferSyncAdapter.requestExpeditedSync(this);

        if ( !NotificationHelper.hasLastDevice ( SaferActivity.this ) )
        {
            // CLEAR_TOP closes any activities above an existing ConnectActivity in its task, and
            // fromTab=true is passed to it.
            Intent intent = new Intent ( SaferActivity.this , ConnectActivity.class );
            intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK |
                                      Intent.FLAG_ACTIVITY_CLEAR_TOP );
            intent.putExtra ( "fromTab" , true );
            startActivity ( intent );
            finish ( );
        }

        // With a remembered device, ReconnectService is started only when the Bluetooth adapter is
        // on; otherwise the connect prompt is shown.
        if ( NotificationHelper.hasLastDevice ( SaferActivity.this ) )
        {
            BluetoothAdapter bluetoothAdapter = NotificationHelper.getBluetoothAdapter( SaferActivity.this );
            if ( bluetoothAdapter.isEnabled ( ) )
            {
                startService ( new Intent ( SaferActivity.this , ReconnectService.class ) );
            }
            else
            {
                NotificationHelper.showConnectPrompt ( SaferActivity.this );
            }
        }

        handler = new Handler ( );

        AppLoader.getInstance ( ).initWithId ( "Safer Home Screen" );

        // Stores the profile-completed flag as the string "true" and records this screen as the
        // current state.
        PreferenceStore.setProfileCompleted ( this , String.valueOf ( true ) );

        PreferenceStore.setCurrentState ( this , "SaferHomeActivity" );

        setContentView ( R.layout.activity_safer );

        Intent saferLocation = new Intent ( this , LocationService.class );
        // Starts on every creation of this screen. If the service is already running, startService
        // only delivers the intent to it again.
        startService ( saferLocation );

        contentLayout = ( LinearLayout ) findViewById ( R.id.content_layout );
        emptyLayout = ( RelativeLayout ) findViewById ( R.id.empty_layout );
        emptyText = ( TextViewRegular ) findViewById ( R.id.empty_text );
        listView = (ListView)findViewById(R.id.device_list);

        viewPager = ( NonSwipeViewPager ) findViewById ( R.id.main_pager );
        // Keeps two pages alive on each side of the current one. With three or fewer tabs, no page
        // is torn down when switching.
        viewPager.setOffscreenPageLimit ( 2 );
        pagerAdapter = new SaferPagerAdapter ( this , getSupportFragmentManager ( ) );
        viewPager.setAdapter ( pagerAdapter );

        tabLayout = ( SlidingTabLayout ) findViewById ( R.id.sliding_tabs );

        tabLayout.setDistributeEvenly ( true );

        tabLayout.setBackgroundColor ( ContextCompat.getColor ( this , R.color.tab_background ) );

        tabLayout.setCustomTabColorizer ( new ActivityTitleProvider ( this ) );

        tabLayout.setSelectedIndicatorColors ( ContextCompat.getColor ( this , R.color.walk_path ) );

        tabLayout.setViewPager ( viewPager );

        // Page changes are observed through the tab layout's listener, not set on the pager
        // directly.
        tabLayout.setOnPageChangeListener ( new SaferPageChangeListener ( this ) );

        inputMethodManager = ( InputMethodManager ) getSystemService ( INPUT_METHOD_SERVICE );

        LinearLayout mainRoot = ( LinearLayout ) findViewById ( R.id.main_root );

        new KeyboardFocusHelper ( mainRoot , inputMethodManager ).setCallback ( new FragmentVisibilityToggle ( this ) );
    }

    @Override
    protected void onPause ( )
    {
        super.onPause ( );

        handler.removeCallbacks(updateRunnable );
    }

    @Override
    protected void onResume ( )
    {
        super.onResume ( );

        handler.post ( updateRunnable );

        // Each resume first runs the permission check with argument 130. If it fails,
        // PermissionScreenActivity replaces this screen; otherwise the contact store gets the same
        // empty check as in onActivityResult.
        if ( !SaferUtils.hasPermissions ( SaferActivity.this , 130 ) )
        {
            Intent intent = new Intent ( SaferActivity.this , PermissionScreenActivity.class );
            startActivity ( intent );
            finish ( );
        }
        else
        {
            FriendDbHelper friendDbHelper = FriendDbHelper.create ( this );
            Cursor storeContacts = friendDbHelper.getContactsCursor();
            int contactCount = storeContacts.getCount();
            storeContacts.close();
            if(contactCount<=0)
            {
                new ContactSyncTask(this).execute();
            }
        }
    }
}

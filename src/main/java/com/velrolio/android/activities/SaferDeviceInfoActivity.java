/*
 * Shows one device-related page, chosen by an int extra. The three static launchers start this
 * activity with fragment 0, 1 or 2, and onCreate maps that value to DeviceSettingsFragment,
 * FindSaferFragment or ConnectionStateFragment in the container. ReconnectService is started
 * whenever a device is remembered, with no Bluetooth check of the kind SaferActivity makes. On
 * each resume, a failed permission check hands over to PermissionScreenActivity.
 */
package com.velrolio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.velrolio.android.R;
import com.velrolio.bleconnection.services.ReconnectService;

import unnamed.BaseSaferActivity;
import unnamed.ConnectionStateFragment;
import unnamed.DeviceSettingsFragment;
import unnamed.FindSaferFragment;
import unnamed.SaferUtils;
import unnamed.NotificationHelper;

public class SaferDeviceInfoActivity
        extends BaseSaferActivity
{
    /**
     * The launchers differ only in the index they put under the "fragment" extra.
     */
    public static void showFragmentZero ( Context context )
    {
        Intent intent = new Intent ( context , SaferDeviceInfoActivity.class );
        intent.putExtra ( "fragment" , 0 );
        context.startActivity ( intent );
    }

    public static void showFragmentOne ( Context context )
    {
        Intent intent = new Intent ( context , SaferDeviceInfoActivity.class );
        intent.putExtra ( "fragment" , 1 );
        context.startActivity ( intent );
    }

    public static void showFragmentTwo ( Context context )
    {
        Intent intent = new Intent ( context , SaferDeviceInfoActivity.class );
        intent.putExtra ( "fragment" , 2 );
        context.startActivity ( intent );
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        setContentView ( R.layout.activity_safer_device_info );

        if ( NotificationHelper.hasLastDevice ( SaferDeviceInfoActivity.this ) )
        {
            startService ( new Intent ( SaferDeviceInfoActivity.this , ReconnectService.class ) );
        }

        // Without the extra, the container is left as the layout defines it. The -1 default
        // applies only when the extra holds no int.
        if ( getIntent ( ).hasExtra ( "fragment" ) )
        {
            Fragment fragment = null;

            switch ( getIntent ( ).getIntExtra ( "fragment" , -1 ) )
            {
                case 0:
                    fragment = new DeviceSettingsFragment();
                    break;
                case 1:
                    fragment = new FindSaferFragment();
                    break;
                case 2:
                    fragment = new ConnectionStateFragment ( );
                    break;
                default:
                    break;
            }

            // replace swaps out whatever the container holds, including a fragment the fragment
            // manager restored itself.
            getSupportFragmentManager().beginTransaction().replace(R.id.device_info_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item )
    {
        switch (item.getItemId())
        {
            // The up arrow acts like back; the item is still passed on to the superclass
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Same check with argument 130 as the other screens. On failure, PermissionScreenActivity
        // is launched and this screen is finished.
        if ( ! SaferUtils.hasPermissions ( SaferDeviceInfoActivity.this , 130 ) )
        {
            Intent intent = new Intent ( SaferDeviceInfoActivity.this , PermissionScreenActivity.class );
            startActivity ( intent );
            finish ( );
        }
    }
}

/*
 * Handles the server's reply to the code check. It closes the spinner first. On status "success"
 * it stores the user id and access code, lets the fragment save settings and profile from the
 * reply, then starts a fresh task: the connect screen when the hardware has Bluetooth LE, or the
 * login screen otherwise. Any other status shows the server's reason, or a generic error, in a
 * snackbar with an OK action.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velrolio.android.activities.ConnectActivity;
import com.velrolio.android.activities.LoginActivity;

import org.json.JSONObject;

class OtpVerifyResponseListener implements JsonResponseCallback
{
    final OtpTextWatcher owner;

    final ProgressDialog progressDialog;

    OtpVerifyResponseListener( OtpTextWatcher owner , ProgressDialog progressDialog )
    {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse( JSONObject jsonResponse )
    {
        // Any exception, such as a missing key read with getString, is only printed; the user
        // stays on the code screen with whatever was stored before it.
        try
        {
            Log.d( "EnterCodeFragment" , jsonResponse.optString( "status" ) );
            if( progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if ( jsonResponse.has( "status" ) && jsonResponse.getString( "status" ).equals
                    ( "success" ) )
            {
                // accessCode is read before anything is stored, so a reply without it stores
                // nothing. A reply without user._id throws after accessCode is read but before
                // either value is saved.
                String accessCode = jsonResponse.getString( "accessCode" );
                PreferenceStore.setId( owner.fragment.getActivity() ,
                        jsonResponse.getJSONObject( "user" ).getString( "_id" )
                );
                PreferenceStore.setAccessCode( owner.fragment.getActivity() , accessCode );
                // When saveRalrolorSettings returns false, the profile is not saved and no screen
                // opens. The spinner is already gone, so the user stays on this screen.
                if ( owner.fragment.saveRalrolorSettings( jsonResponse ) )
                {
                    owner.fragment.saveUserProfile( jsonResponse );
                    if ( owner.fragment.getActivity().getPackageManager().hasSystemFeature
                            ( PackageManager.FEATURE_BLUETOOTH_LE ) )
                    {
                        Intent intent = new Intent( owner.fragment.getActivity() , ConnectActivity
                                .class );
                        // NEW_TASK with CLEAR_TASK drops every activity below, so back cannot
                        // return to the code screen; finish() then closes the current activity
                        // too.
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK );
                        intent.putExtra( "fromTab" , false );
                        owner.fragment.getActivity().startActivity( intent );
                    }
                    else
                    {
                        Intent intent = new Intent( owner.fragment.getActivity() , LoginActivity
                                .class );
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK );
                        owner.fragment.getActivity().startActivity( intent );
                    }
                    owner.fragment.getActivity().finish();
                }
            }
            else
            {
                if ( jsonResponse.has( "reason" ) )
                {
                    String reason = jsonResponse.getString( "reason" );
                    SaferUtils.showSnackbarWithAction( ( BaseActivity ) owner.fragment.getActivity
                                    () ,
                            reason , owner.fragment.getString( R.string.ok )
                    );
                }
                else
                {
                    SaferUtils.showSnackbarWithAction( ( BaseActivity ) owner.fragment.getActivity
                            () , owner.fragment.getString( R.string.something_went_wrong_errror ) ,
                            owner.fragment
                                    .getString
                                            ( R.string.ok ) );
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}

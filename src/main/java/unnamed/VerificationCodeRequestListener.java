/*
 * Handles the server's JSON reply to a verification-code request made by
 * PhoneVerificationFragment. It dismisses the fragment's progress dialog first. On status
 * "success" it saves the fragment's number, country code and ISO code in PreferenceStore, keeps
 * the returned code as the session id and opens code entry. Otherwise it shows the server's
 * reason, or a generic error, in a snackbar.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Reply to the first verification-code request: stores the number and moves on to code entry.
 */
class VerificationCodeRequestListener implements JsonResponseCallback
{
    final PhoneVerificationFragment fragment;

    VerificationCodeRequestListener( PhoneVerificationFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse( JSONObject jsonResponse )
    {
        try
        {
            Log.d( "PhoneVerification" , jsonResponse.optString( "status" ) );
            // The null and isShowing checks let a reply arrive whether or not the dialog is
            // currently up.
            if ( fragment.progressDialog != null && fragment.progressDialog.isShowing() )
            {
                fragment.progressDialog.dismiss();
            }
            // The has() guard sends a reply without a status to the error branches instead of
            // throwing.
            if ( jsonResponse.has( "status" ) && jsonResponse.getString( "status" ).equals( "success" ) )
            {
                PreferenceStore.setPrimaryContact( fragment.getActivity() , fragment.primaryContact );
                PreferenceStore.setCountryCode( fragment.getActivity() , fragment.countryCode );
                PreferenceStore.setCode( fragment.getActivity() , fragment.countryIso );
                // A success reply without verificationCode throws here, after the three
                // preferences are already saved, so the session id and code entry are skipped.
                String verificationCode = jsonResponse.getString( "verificationCode" );
                PreferenceStore.setSessionId( verificationCode );
                fragment.showCodeEntry( verificationCode );
            }
            else if ( jsonResponse.has( "reason" ) )
            {
                SaferUtils.showSnackbarWithAction( fragment.getActivity() , jsonResponse.getString( "reason" ) ,
                        fragment.getString( R.string.ok ) );
            }
            else
            {
                SaferUtils.showSnackbarWithAction( fragment.getActivity() ,
                        fragment.getString( R.string.something_went_wrong_errror ) , fragment.getString( R.string.ok ) );
            }
        }
        catch ( Exception e )
        {
            // JSON errors end here, as do calls such as getString on a fragment no longer
            // attached; only a stack trace is printed and the user sees nothing.
            e.printStackTrace();
        }
    }
}

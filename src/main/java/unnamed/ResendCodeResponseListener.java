/*
 * Handles the reply to a resend. On status "success" it stores the contact and country code and
 * replaces the fragment's verificationCode with the one from the reply, so OtpTextWatcher compares
 * later typing with the new code. Otherwise it shows the server's reason, or a generic error, in a
 * snackbar with an OK action.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

class ResendCodeResponseListener implements JsonResponseCallback
{
    final ResendCodeClickListener owner;

    ResendCodeResponseListener( ResendCodeClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onResponse( JSONObject jsonResponse )
    {
        try
        {
            Log.d( "EnterCodeFragment" , jsonResponse.optString( "status" ) );
            if ( jsonResponse.has( "status" ) && jsonResponse.getString( "status" ).equals
                    ( "success" ) )
            {
                PreferenceStore.setPrimaryContact( owner.fragment.getActivity() , owner.fragment
                        .primaryContact );

                PreferenceStore.setCountryCode( owner.fragment.getActivity() , owner.fragment
                        .countryCode );

                // The new code also goes to PreferenceStore.setSessionId. If "verificationCode" is
                // missing, getString throws after contact and country code are already stored, and
                // the old code stays in use.
                owner.fragment.verificationCode = jsonResponse.getString( "verificationCode" );
                PreferenceStore.setSessionId( owner.fragment.verificationCode );

            }
            else
            {
                if ( jsonResponse.has( "reason" ) )
                {
                    String reason = jsonResponse.getString( "reason" );
                    SaferUtils.showSnackbarWithAction( ( BaseActivity ) owner.fragment
                                    .getActivity() , reason ,
                            owner.fragment.getString( R.string.ok ) );
                }
                else
                {
                    SaferUtils.showSnackbarWithAction
                            ( ( BaseActivity ) owner.fragment
                                    .getActivity() , owner.fragment
                                    .getString( R.string.something_went_wrong_errror ) , owner
                                    .fragment.getString
                                    ( R.string.ok ) );
                }
            }
        }
        catch ( Exception e )
        {
            // Exceptions are only printed, so a reply that fails here gives the user no message.
            e.printStackTrace();
        }


    }
}

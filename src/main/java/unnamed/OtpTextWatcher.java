/*
 * Watches the fifth code box. When all five boxes together give five characters, it shows the
 * check icon, toggles the soft keyboard and checks the code. If the device is online and the code
 * matches the fragment's verificationCode, it starts ApiClient3.verifyCode behind a non-cancelable
 * spinner, and OtpVerifyResponseListener takes the reply. A mismatch or a missing connection
 * instead shows a snackbar whose action only dismisses it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OtpTextWatcher implements TextWatcher
{
    final VerificationCodeFragment fragment;

    OtpTextWatcher( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 )
    {

    }

    @Override
    public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 )
    {

        // Empty boxes are skipped, so s holds the filled boxes in order. For example, boxes "4",
        // "", "2", "1", "9" give "4219", length 4, and nothing further happens.
        StringBuilder s = new StringBuilder( "" );
        if ( !( fragment.otpDigit1.getText().toString().equals( "" ) ) )
        {
            s.append( fragment.otpDigit1.getText().toString() );
        }

        if ( !( fragment.otpDigit2.getText().toString().equals( "" ) ) )
        {
            s.append( fragment.otpDigit2.getText().toString() );
        }

        if ( !( fragment.otpDigit3.getText().toString().equals( "" ) ) )
        {
            s.append( fragment.otpDigit3.getText().toString() );
        }

        if ( !( fragment.otpDigit4.getText().toString().equals( "" ) ) )
        {
            s.append( fragment.otpDigit4.getText().toString() );
        }

        if ( !( fragment.otpDigit5.getText().toString().equals( "" ) ) )
        {
            s.append( fragment.otpDigit5.getText().toString() );
        }

        // Only a five-character result with the last box filled reaches the check. This watcher is
        // attached to box five only, so typing the fifth digit, or SmsCodeReceiver filling box
        // five, is what triggers it.
        if ( 5 == s.length() && !( fragment.otpDigit5.getText().toString().equals( "" ) ) )
        {
            fragment.checkIcon.setVisibility( View.VISIBLE );
            InputMethodManager imm = ( InputMethodManager ) fragment.getActivity().getSystemService( Context
                    .INPUT_METHOD_SERVICE );
            imm.toggleSoftInput( 1 , 0 );
            if ( fragment.connectivityChecker.isConnected() )
            {
                // The typed code is compared locally with the fragment's code, which
                // ResendCodeResponseListener replaces after a resend; only a match is sent to the
                // server.
                if ( s.toString().equals( fragment.verificationCode ) )
                {

                    // setCancelable(false) keeps the user from backing out of the spinner;
                    // OtpVerifyResponseListener receives it and dismisses it when the reply
                    // arrives.
                    final ProgressDialog progressDialog = new ProgressDialog( fragment.getActivity() );
                    progressDialog.setMessage( fragment.getString( R.string.login_message ) );
                    progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
                    progressDialog.setIndeterminate( true );
                    progressDialog.setCancelable( false );
                    progressDialog.show();
                    ApiClient3.verifyCode( fragment.getActivity() , String.valueOf( fragment.primaryContact ) , fragment
                                    .verificationCode ,
                            String.valueOf( fragment.countryCode ) , new OtpVerifyResponseListener( this , progressDialog ) );

                }
                else
                {
                    // Each snackbar is stored in fragment.snackbar because its action listener
                    // dismisses whatever that field holds.
                    fragment.snackbar = Snackbar.make( fragment.getActivity().findViewById( android.R.id.content ) ,
                            R.string
                                    .wrong_code , Snackbar.LENGTH_LONG )
                            .setAction( fragment.getString( R.string.retry ) , new SnackbarDismissListener( this ) )
                            .setActionTextColor( Color.WHITE );
                    fragment.snackbar.show();

                }
            }
            else
            {
                fragment.snackbar = Snackbar.make( fragment.getActivity().findViewById( android.R.id
                                .content ) , fragment
                                .getString( R.string.no_internet_message )
                        , Snackbar.LENGTH_LONG )
                        .setAction( fragment.getString( R.string.retry ) , new SnackbarRetryDismissListener
                                ( this ) ).setActionTextColor( Color.WHITE );
                fragment.snackbar.show();

            }

        }
    }

    @Override
    public void afterTextChanged( Editable editable )
    {

    }
}

/*
 * Resend tap handler. When online, it locks the resend label, restarts the countdown and asks
 * ApiClient3 to send a new code to the same contact and country code, with
 * ResendCodeResponseListener taking the reply. When offline, it shows a no-internet alert instead.
 */
package unnamed;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener
{
    final VerificationCodeFragment fragment;

    ResendCodeClickListener( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        if ( fragment.resendConnectivityChecker.isConnected() )
        {
            // Turning off focus and clicks stops further taps from reaching this listener while
            // the request and the countdown run.
            fragment.resendView.setFocusableInTouchMode( false );
            fragment.resendView.setFocusable( false );
            fragment.resendView.setClickable( false );
            fragment.countdownTimer.start();
            ApiClient3.sendVerificationCode( fragment.getActivity() , fragment.primaryContact
                    , fragment.countryCode , new ResendCodeResponseListener( this ) );
        }
        else
        {
            SaferUtils.showAlertDialogWithMessage( fragment.getActivity() , "" , fragment
                    .getActivity().getResources().getString( R.string.no_internet_message ) , new
                    ResendErrorDismissListener( this ) );
        }
    }
}

package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete-key handler for the third code box, stepping back to box two.
 */
class OtpThirdKeyListener implements View.OnKeyListener
{
    final VerificationCodeFragment fragment;

    OtpThirdKeyListener( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey( View v , int keyCode , KeyEvent event )
    {

        // Only key-down counts, so one press acts once. A press on an already empty box moves
        // focus to box two; otherwise box three is emptied. Returning false keeps normal key
        // handling.
        if ( keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            if ( fragment.otpDigit3.getText().toString().equals( "" ) )
            {
                fragment.otpDigit2.requestFocus();
            }
            else
            {
                fragment.otpDigit3.setText( "" );
            }
        }
        return false;
    }
}

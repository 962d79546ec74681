/*
 * Delete-key handler for the second code box that lets the user step backwards through the code.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class OtpSecondKeyListener implements View.OnKeyListener
{
    final VerificationCodeFragment fragment;

    OtpSecondKeyListener( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey( View v , int keyCode , KeyEvent event )
    {
        // Only key-down counts, so one press acts once. A press on an already empty box moves
        // focus back to box one; otherwise box two is emptied and keeps focus. Returning false
        // keeps normal key handling.
        if ( keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            if ( fragment.otpDigit2.getText().toString().equals( "" ) )
            {
                fragment.otpDigit1.requestFocus();
            }
            else
            {
                fragment.otpDigit2.setText( "" );
            }
        }
        return false;
    }
}

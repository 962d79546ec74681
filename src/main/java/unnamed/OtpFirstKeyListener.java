/*
 * Delete-key handler for the first code box; it empties that box.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class OtpFirstKeyListener implements View.OnKeyListener
{
    final VerificationCodeFragment fragment;

    OtpFirstKeyListener( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey( View view , int keyCode , KeyEvent event )
    {
        // There is no action check, so both key-down and key-up clear it. Returning false lets the
        // box still handle the key itself.
        if ( keyCode == KeyEvent.KEYCODE_DEL )
            fragment.otpDigit1.setText( "" );
        return false;
    }
}

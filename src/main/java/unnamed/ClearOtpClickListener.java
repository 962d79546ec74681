/*
 * Resets the five-box code entry: it empties every box, puts the cursor back in the first one and
 * hides the check icon.
 */
package unnamed;

import android.view.View;

class ClearOtpClickListener implements View.OnClickListener
{
    final VerificationCodeFragment fragment;

    ClearOtpClickListener( VerificationCodeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        fragment.otpDigit1.setText( "" );
        fragment.otpDigit2.setText( "" );
        fragment.otpDigit3.setText( "" );
        fragment.otpDigit4.setText( "" );
        // Emptying the fifth box fires OtpTextWatcher, but with fewer than five characters
        // collected that watcher takes no action.
        fragment.otpDigit5.setText( "" );
        fragment.otpDigit1.requestFocus();
        fragment.checkIcon.setVisibility( View.INVISIBLE );
    }
}

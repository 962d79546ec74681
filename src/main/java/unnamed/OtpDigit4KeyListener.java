/*
 * Backspace handling for the fourth code digit: on key-down, an empty field moves focus back to
 * the third digit, otherwise the field is cleared. Returning false leaves the event to normal key
 * processing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class OtpDigit4KeyListener implements View.OnKeyListener {
    final VerificationCodeFragment fragment;

    OtpDigit4KeyListener(VerificationCodeFragment verificationCodeFragment) {
        this.fragment = verificationCodeFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.fragment.otpDigit4.getText().toString().equals("")) {
                this.fragment.otpDigit3.requestFocus();
            } else {
                this.fragment.otpDigit4.setText("");
            }
        }
        return false;
    }
}

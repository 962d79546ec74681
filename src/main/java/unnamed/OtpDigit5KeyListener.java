/*
 * Backspace handling for the fifth code digit: on key-down, an empty field moves focus back to the
 * fourth digit, otherwise the field is cleared. Returning false leaves the event to normal key
 * processing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class OtpDigit5KeyListener implements View.OnKeyListener {
    final VerificationCodeFragment fragment;

    OtpDigit5KeyListener(VerificationCodeFragment resentOTPcodeActivity) {
        this.fragment = resentOTPcodeActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.fragment.otpDigit5.getText().toString().equals("")) {
                this.fragment.otpDigit4.requestFocus();
            } else {
                this.fragment.otpDigit5.setText("");
            }
        }
        return false;
    }
}

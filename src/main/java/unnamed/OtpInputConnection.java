/*
 * Wraps an input connection for EditTextOTP so that a one-character backward delete from the
 * keyboard arrives as DEL key events instead of a text deletion. Code that watches for the DEL key
 * then also sees backspaces that the keyboard sends through deleteSurroundingText. All other
 * deletions pass straight to the wrapped connection.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.velrolio.android.customviews.EditTextOTP;

public class OtpInputConnection extends InputConnectionWrapper
{
    final EditTextOTP otp;

    public OtpInputConnection(EditTextOTP otp, InputConnection target, boolean mutable)
    {
        super(target, mutable);
        this.otp = otp;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
        boolean result;
        // A single backward delete is sent as a DEL key press and release
        if (beforeLength == 1 && afterLength == 0)
        {
            // && short-circuits: if the press is not accepted, the release is never sent and false
            // is returned.
            result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                     sendKeyEvent( new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL) );
        }
        else
        {
            // Multi-character deletes and forward deletes are left unchanged.
            result = super.deleteSurroundingText(beforeLength, afterLength);
        }

        return result;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_DEL)
        {
        }
        // Every event is forwarded to the wrapped connection, whether it is DEL or not.
        return super.sendKeyEvent(event);
    }
}

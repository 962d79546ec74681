/*
 * Handles message 0 from FocusClearThread by clearing focus on the helper's last focused view and
 * dropping that reference; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler {
    final KeyboardFocusHelper owner;

    FocusHandler(KeyboardFocusHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (owner.focusedView != null) {
                    owner.focusedView.clearFocus();
                    owner.focusedView = null;
                }
                break;
        }
    }
}

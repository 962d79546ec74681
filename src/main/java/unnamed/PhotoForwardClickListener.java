/*
 * Forwards a tap to EmailRegisterFragment.photoPicker, the static view from the most recent
 * onCreateView, so the shown photo opens the same source dialog.
 */
package unnamed;

import android.view.View;

class PhotoForwardClickListener implements View.OnClickListener {
    final EmailRegisterFragment fragment;

    PhotoForwardClickListener(EmailRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EmailRegisterFragment.photoPicker.performClick();
    }
}

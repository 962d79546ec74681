/*
 * Posted 2 s after a decline was refused with a reason; clears and hides the row's status text and
 * shows its action buttons again.
 */
package unnamed;

import android.view.View;

class ClearDeclineStatusRunnable implements Runnable {
    final DeclineResponseCallback parent;

    ClearDeclineStatusRunnable(DeclineResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.holder.statusText.setText("");
        this.parent.parent.holder.statusText.setVisibility(View.GONE);
        this.parent.parent.holder.actionContainer.setVisibility(View.VISIBLE);
    }
}

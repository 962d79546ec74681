/*
 * Posted 2 s after a decline reply that was refused without a reason or could not be parsed;
 * empties and hides the status text and restores the actions.
 */
package unnamed;

import android.view.View;

class ClearDeclineErrorRunnable implements Runnable {
    final DeclineResponseCallback parent;

    ClearDeclineErrorRunnable(DeclineResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.holder.statusText.setText("");
        this.parent.parent.holder.statusText.setVisibility(View.GONE);
        this.parent.parent.holder.actionContainer.setVisibility(View.VISIBLE);
    }
}

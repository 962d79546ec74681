/*
 * Posted 2 s after an accept reply that was refused without a reason or could not be parsed;
 * empties and hides the status text and shows the actions again.
 */
package unnamed;

import android.view.View;

class ClearAcceptErrorRunnable implements Runnable {
    final AcceptResponseCallback parent;

    ClearAcceptErrorRunnable(AcceptResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.holder.statusText.setText("");
        this.parent.parent.holder.statusText.setVisibility(View.GONE);
        this.parent.parent.holder.actionContainer.setVisibility(View.VISIBLE);
    }
}

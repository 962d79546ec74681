/*
 * A click listener that does nothing. Setting it keeps the view clickable while its clicks have no
 * effect.
 */
package unnamed;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BleScanFragment owner;

    NoOpClickListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(View view) {

    }
}

/*
 * Turns a touch release into a click. On ACTION_UP it calls performClick and consumes the event.
 * Every other action returns false, so the view's own touch handling still receives it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchClickListener implements View.OnTouchListener {
    final BleScanFragment owner;

    TouchClickListener(BleScanFragment bleScanFragment) {
        this.owner = bleScanFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            view.performClick();
            return true;
        } else {
            return false;
        }
    }
}

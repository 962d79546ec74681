/*
 * Classifies flings for SwipeGestureListener into one of four directions and calls the owner's
 * matching hook.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeGestureListener owner;

    SwipeGestureDetectorListener(SwipeGestureListener owner) {
        this.owner = owner;
    }

    /**
     * Returning true on onDown makes GestureDetector keep tracking the gesture; otherwise onFling
     * would not be called.
     */
    @Override public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The axis with the larger movement wins, and it must exceed 100 px of travel and 100
            // px/s of speed. Example: dx -150, dy 40 and vx -800 call onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        owner.onSwipeRight();
                    }
                    else {
                        owner.onSwipeLeft();
                    }
                }
            }
            else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                if (diffY > 0) {
                    owner.onSwipeDown();
                }
                else {
                    owner.onSwipeUp();
                }
            }
            // Any fling handled without an exception returns true, even one below the thresholds.
            // An exception is printed, and false is returned.
            result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

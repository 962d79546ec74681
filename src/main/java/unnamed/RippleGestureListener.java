/*
 * Gesture listener for a RippleView. It claims single taps by returning true. On a long press it
 * starts the ripple at the press point and marks the view as long-pressed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrolio.android.customviews.RippleView;

public class RippleGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final RippleView view;

    public RippleGestureListener(RippleView view)
    {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // Returning true reports the tap as consumed, and no ripple starts here.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent ev)
    {
        super.onLongPress(ev);
        view.animateRipple(ev);
        // Set after animateRipple, so the ripple has already started when the flag turns on.
        RippleView.setLongPressed(view, true);
    }
}

/*
 * Pre-draw listener for a SlidingRelativeLayout. Before the next draw it removes the layout's
 * registered pre-draw listener and applies the Y fraction the layout has stored. Once that
 * registered listener is gone, this step is not repeated on later draws.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.velrolio.android.customviews.SlidingRelativeLayout;

public class SlidingLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final SlidingRelativeLayout layout;

    public SlidingLayoutPreDrawListener(SlidingRelativeLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw()
    {
        // Unregister the layout's pre-draw listener and apply the stored Y fraction
        layout.getViewTreeObserver().removeOnPreDrawListener(SlidingRelativeLayout.getPreDrawListener(layout));
        layout.setYFraction(SlidingRelativeLayout.getStoredYFraction(layout));
        // Returning true lets the pending draw go ahead with the new fraction applied.
        return true;
    }
}

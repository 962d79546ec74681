/*
 * Invalidates a RippleView when run, so the view redraws on the next frame. It does nothing else.
 */
package unnamed;

import com.velrolio.android.customviews.RippleView;

public class RippleRedrawTask implements Runnable
{
    final RippleView view;

    public RippleRedrawTask(RippleView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.invalidate();
    }
}

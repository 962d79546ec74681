/*
 * Wraps an optional animation listener. At start it marks the layout's content as shown through
 * RevealLayout.setContentShown. It forwards every callback to the wrapped listener when there is
 * one.
 */
package unnamed;

import android.view.animation.Animation;

import com.velrolio.android.customviews.RevealLayout;

public class RevealShowListener implements Animation.AnimationListener
{
    final RevealLayout layout;
    final Animation.AnimationListener listener;

    public RevealShowListener(RevealLayout layout, Animation.AnimationListener listener)
    {
        this.layout   = layout;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (listener != null) listener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        if (listener != null) listener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The flag is set before forwarding, so the wrapped onAnimationStart runs with the content
        // already marked shown.
        RevealLayout.setContentShown(layout, true);
        if (listener != null) listener.onAnimationStart(animation);
    }
}

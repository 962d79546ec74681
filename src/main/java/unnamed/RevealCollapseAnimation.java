/*
 * Shrinks a RevealLayout's clip radius from its current value to zero over the course of the
 * animation. The framework calls initialize before the first frame, so the collapse starts from
 * whatever radius the clip has at that moment, not at construction time.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.velrolio.android.customviews.RevealLayout;

public class RevealCollapseAnimation extends Animation
{
    final RevealLayout layout;
    float startRadius;

    public RevealCollapseAnimation(RevealLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // Read here rather than in the constructor, so a reveal that is only partly open collapses
        // from its live radius.
        startRadius = layout.getClipRadius();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Scales the starting radius linearly. For example, 100 becomes
        // 50 at 0.5, then 40 at 0.6. It reaches 0 at 1.
        layout.setClipRadius(startRadius * (1 - interpolatedTime));
    }
}

/*
 * Grows a RevealLayout's clip radius linearly from zero to the radius passed in, in step with the
 * animation's interpolated time.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.velrolio.android.customviews.RevealLayout;

public class RevealExpandAnimation extends Animation
{
    final RevealLayout layout;
    final float radius;

    public RevealExpandAnimation(RevealLayout layout, float radius)
    {
        super();
        this.layout = layout;
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // For example, a radius of 200 gives 100 at time 0.5 and 200 at time 1.
        layout.setClipRadius( radius * interpolatedTime );
    }
}

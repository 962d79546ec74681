package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.velrolio.android.customviews.RevealLayout;

public class RevealCollapseAnimation extends Animation
{
    final RevealLayout layout;

    public RevealCollapseAnimation(RevealLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Scales the current radius each frame, so the shrink compounds. For example, 100 becomes
        // 50 at 0.5, then 20 at 0.6. It reaches 0 at 1.
        layout.setClipRadius(layout.getClipRadius() * (1 - interpolatedTime));
    }
}

/*
 * Runs animation progress backwards: 0 maps to 1, 0.25 to 0.75 and 1 to 0, so an animation plays
 * from its end back to its start.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.velrolio.android.CircleIndicator;

public class ReverseInterpolator implements Interpolator {

    final CircleIndicator indicator;

    public ReverseInterpolator(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public float getInterpolation(float input) {
        return Math.abs(1.0f - input);
    }
}

/*
 * An AnimatedCircleView that fills with secondaryColor and shows ic_step_pair. getDrawable is
 * called during the base constructor, so it must not rely on fields set in this constructor.
 */
package unnamed;

import android.content.Context;

public class SecondaryCircleView extends AnimatedCircleView
{
    public SecondaryCircleView(Context context, int size, int strokeWidth, int secondaryColor)
    {
        super(context, size, strokeWidth, secondaryColor);
    }

    @Override
    protected int getCircleColor()
    {
        return secondaryColor;
    }

    @Override
    protected int getDrawable()
    {
        return R.drawable.ic_step_pair;
    }
}

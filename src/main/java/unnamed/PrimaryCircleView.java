/*
 * An AnimatedCircleView that fills with primaryColor and shows ic_step_check. Both values come
 * from the abstract hooks that the base class reads, and getDrawable is called during the base
 * constructor, before this constructor's body runs.
 */
package unnamed;

import android.content.Context;

public class PrimaryCircleView extends AnimatedCircleView
{
    public PrimaryCircleView(Context context, int size, int strokeWidth, int primaryColor)
    {
        super(context, size, strokeWidth, primaryColor);
    }

    @Override
    protected int getCircleColor()
    {
        return primaryColor;
    }

    @Override
    protected int getDrawable()
    {
        return R.drawable.ic_step_check;
    }
}

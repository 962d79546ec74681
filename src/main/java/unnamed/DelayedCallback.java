/*
 * Runnable posted by AnimatedCircleView.startAnimation. It reports completion with a null result
 * and skips the call when the callback is null.
 */
package unnamed;

class DelayedCallback implements Runnable
{
    final AnimatedCircleView circle;
    final ObjectCallback callback;

    DelayedCallback(AnimatedCircleView circle, ObjectCallback callback)
    {
        this.circle   = circle;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback != null) callback.onObjectResult(null);
    }
}

package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A full-size layer of the loading circle. Sizes derive from the square's side: the circle's
 * radius is a tenth of it and the stroke 12/700 of it. Reaching a step is reported to the
 * LoadingAnimator through setState.
 */
public abstract class BaseProgressView extends View {
    protected final int size;
    protected final int primaryColor;
    protected final int secondaryColor;
    protected float center;
    protected float baseRadius;
    protected int strokeWidth;
    private LoadingAnimator stateListener;

    public BaseProgressView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context);
        this.size = size;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.center = size / 2;
        this.baseRadius = size / 10;
        this.strokeWidth = 12 * size / 700;
    }

    public void setStateListener(LoadingAnimator stateListener) {
        this.stateListener = stateListener;
    }

    public void setState(ProgressState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}

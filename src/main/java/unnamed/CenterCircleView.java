package unnamed;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The finished top circle, filled, moving down to the middle of the square where the result is
 * shown.
 */
public class CenterCircleView extends BackCircleView {

    public CenterCircleView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context, size, primaryColor, secondaryColor);
        circleY = baseRadius;
    }

    public void startTranslateCenter() {
        translate(baseRadius, center, 500, new AccelerateDecelerateInterpolator(), ProgressState.MAIN_CIRCLE_TRANSLATED_CENTER);
    }
}

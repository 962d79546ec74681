package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The track the loading arcs run on: a thin ring at the top of the square.
 */
public class TrackCircleView extends BaseProgressView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrackCircleView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context, size, primaryColor, secondaryColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(primaryColor);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center, baseRadius, baseRadius - strokeWidth / 2f, paint);
    }
}

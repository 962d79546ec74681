/*
 * Draws the percentage as grey, centred text whose size and place are derived from the view size
 * given at construction. setPercent stores the value and invalidates, so onDraw repaints with it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The percentage done, written under the top circle.
 */
public class PercentCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private int percent;

    public PercentCircleView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 14f);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: with size 280, the text is 20 px high, centred at x 140, with its baseline at y
        // 84.
        canvas.drawText(percent + "%", size / 2f, size / 10f * 3, paint);
    }
}

/*
 * Row of tab views that draws its own selection highlight and bottom border. setScrollPosition,
 * called by the page-change listener, stores the selected index and the fraction of the way to the
 * next tab, then redraws. onDraw interpolates the indicator's edges and blends its color between
 * the two tabs. Colors come from the custom ColorProvider when one is set, otherwise from the
 * default SimpleColorProvider, whose colors setCustomTabColors replaces.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
    private static final float DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0.0F;
    private static final float SELECTED_INDICATOR_THICKNESS_DIPS = 1.5F;

    private final SimpleColorProvider defaultColorProvider;
    private final int defaultBottomBorderColor;
    private final Paint bottomBorderPaint;
    private final Paint indicatorPaint;
    private ColorProvider colorProvider;
    private final int bottomBorderThickness;
    private final float selectedIndicatorThickness;
    private Paint highlightPaint;
    private int selectedPosition;
    private float positionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips its own onDraw by default; this enables the custom drawing below.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;
        // The border uses the theme's foreground color at alpha 38 of 255.
        this.defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 38);
        this.defaultColorProvider = new SimpleColorProvider();
        this.defaultColorProvider.setColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        // With 0 dips, the border is 0 px thick at any density, so its rectangle has no height.
        this.bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(defaultBottomBorderColor);
        // For example, density 2 gives a 3 px indicator.
        this.selectedIndicatorThickness = SELECTED_INDICATOR_THICKNESS_DIPS * density;
        this.indicatorPaint = new Paint();
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1; for example, ratio 0.25 with reds 200 and 100 gives 0.25*200 +
     * 0.75*100 = 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setSelectedIndicatorColor(int color) {
        highlightPaint = new Paint();
        highlightPaint.setColor(color);
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(ColorProvider customTabColorizer) {
        this.colorProvider = customTabColorizer;
        invalidate();
    }

    public void setCustomTabColors(int... colors) {
        // Clearing the custom provider makes onDraw fall back to the default provider, which now
        // holds these colors.
        colorProvider = null;
        defaultColorProvider.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final ColorProvider provider;
        if(colorProvider != null)
            provider = colorProvider;
        else
            provider = defaultColorProvider;
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = provider.colorAt(selectedPosition);
            // Interpolates only when partway toward a next tab that exists; the last tab has no
            // next tab.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = provider.colorAt(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor goes first, so its weight grows with positionOffset: near 0 the
                    // current color shows, near 1 the next one.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // For example, offset 0.5, current left 0 and next left 200 give left 100.
                left =
                    (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int)
                    (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }
            indicatorPaint.setColor(color);

            // Fill the selected tab's background, then draw the indicator line along its top edge.
            canvas.drawRect(left, 0, right, height, highlightPaint);
            canvas.drawRect(left, 0, right,
                    selectedIndicatorThickness, indicatorPaint);
        }
        // The bottom border spans the full width whether or not there are tabs.
        canvas.drawRect(0,
                height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }
}

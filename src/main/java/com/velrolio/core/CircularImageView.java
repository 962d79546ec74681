/*
 * Draws the view's drawable clipped to a circle inside a border ring, with an optional drop shadow
 * on the border paint. The constructor applies styled attributes through setBorderWidth,
 * setBorderColor and addShadow. Each onDraw converts the drawable to a bitmap, sizes it to the
 * smaller canvas side and stores that side in diameter. onMeasure uses diameter when the parent
 * gives no size, so that fallback is 0 until the first draw with a drawable.
 */
package com.velrolio.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrolio.android.R;

public class CircularImageView extends ImageView {
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private int diameter;
    private int borderWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        // default style attribute
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
        // When the border attribute is false, borderWidth stays 0 and the border paint keeps its
        // initial colour, so the image circle drawn afterwards fully covers the border circle.
        if(attributes.getBoolean(R.styleable.CircularImageView_border, true)) {
            // The default width is 4dp in pixels, rounded by adding 0.5 before truncation: at
            // density 1.5, 4 * 1.5 + 0.5 = 6.5 becomes 6.
            this.setBorderWidth(attributes.getDimensionPixelOffset(R.styleable.CircularImageView_border_width, ((int)(4 * this.getContext().getResources().getDisplayMetrics().density + 0.5f))));
            this.setBorderColor(attributes.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
        }

        if(attributes.getBoolean(R.styleable.CircularImageView_shadow, false)) {
            this.addShadow();
        }
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);
        // Only UNSPECIFIED falls back to the last drawn diameter; EXACTLY and AT_MOST both take
        // the parent's size unchanged.
        if(mode != MeasureSpec.EXACTLY && mode != MeasureSpec.AT_MOST) {
            measureSpec = this.diameter;
        }

        return measureSpec;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);
        if(mode != MeasureSpec.EXACTLY && mode != MeasureSpec.AT_MOST) {
            measureSpec = this.diameter;
        }

        // Height is always 2 pixels more than the chosen size: an EXACTLY spec of 100 yields 102.
        return measureSpec + 2;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap result;
        if(drawable == null) {
            result = null;
        }
        else if(drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable)drawable).getBitmap();
        }
        else {
            // Drawables that report -1 or 0 as intrinsic size are rendered at the view's size
            // instead, at least 1px per side.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, this.getWidth());
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, this.getHeight());
            Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rendered);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            result = rendered;
        }

        return result;
    }

    public void addShadow() {
        // Hardware-accelerated drawing has not always rendered shadow layers on shapes, so the
        // view is switched to a software layer before the shadow is set.
        this.setLayerType(LAYER_TYPE_SOFTWARE, this.borderPaint);
        this.borderPaint.setShadowLayer(4f, 0f, 2f, Color.BLACK);
    }

    public void onDraw(Canvas canvas) {
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        if(this.bitmap != null) {
            this.diameter = canvas.getWidth();
            if(canvas.getHeight() < this.diameter) {
                this.diameter = canvas.getHeight();
            }

            // Scaling to a square with diameter-long sides and anchoring the shader at the canvas
            // origin puts the image under both circles; non-square bitmaps are stretched.
            BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(this.bitmap, this.diameter, this.diameter, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapPaint.setShader(shader);
            // Integer division happens before the float cast: diameter 101 with border 8 gives
            // (101 - 16) / 2 = 42, not 42.5.
            float innerRadius = ((float)((this.diameter - this.borderWidth * 2) / 2));
            // outer circle draws the border (and shadow), inner circle the image
            canvas.drawCircle(((float)this.borderWidth) + innerRadius, ((float)this.borderWidth) + innerRadius, ((float)((this.diameter - this.borderWidth * 2) / 2)) + (((float)this.borderWidth)) - 4f, this.borderPaint);
            // With diameter 100 and border 8, both circles are centred at (50, 50): the border
            // circle has radius 42 + 8 - 4 = 46 and this image circle 42 - 4 = 38, leaving an
            // 8-pixel border ring.
            canvas.drawCircle(((float)this.borderWidth) + innerRadius, ((float)this.borderWidth) + ((float)((this.diameter - this.borderWidth * 2) / 2)), ((float)((this.diameter - this.borderWidth * 2) / 2)) - 4f, this.bitmapPaint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
    }

    public void setBorderColor(int color) {
        if(this.borderPaint != null) {
            this.borderPaint.setColor(color);
        }

        this.invalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        this.requestLayout();
        this.invalidate();
    }
}

package com.velrolio.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.RippleCallback;
import unnamed.RippleGestureListener;
import unnamed.RippleRedrawTask;
import unnamed.RippleStyle;

/**
 * A RelativeLayout that draws a ripple from the touch point on a tap or a long press and tells its
 * RippleCallback when the ripple has finished.
 */
public class RippleView extends RelativeLayout {

    private static final int FRAME_RATE = 10;
    private static final int RIPPLE_ALPHA = 90;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private GestureDetector gestureDetector;
    private RippleCallback onCompletionListener;
    private RippleStyle rippleType = RippleStyle.SIMPLE;
    private int rippleDuration = 400;
    private int rippleColor = Color.WHITE;
    private boolean animationRunning;
    private boolean longPressed;
    private int timer;
    private float radiusMax;
    private float x = -1;
    private float y = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timer++;
            if (timer * FRAME_RATE >= rippleDuration) {
                animationRunning = false;
                timer = 0;
                handler.post(new RippleRedrawTask(RippleView.this));
                if (onCompletionListener != null) {
                    onCompletionListener.onRipple(RippleView.this);
                }
            } else {
                invalidate();
                handler.postDelayed(this, FRAME_RATE);
            }
        }
    };

    public RippleView(Context context) {
        super(context);
        init(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
        paint.setAlpha(RIPPLE_ALPHA);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
        setClickable(true);
    }

    /** Called by the gesture listener after it started a ripple on a long press. */
    public static void setLongPressed(RippleView view, boolean longPressed) {
        view.longPressed = longPressed;
    }

    public void setOnRippleCompleteListener(RippleCallback listener) {
        this.onCompletionListener = listener;
    }

    public void setRippleDuration(int rippleDuration) {
        this.rippleDuration = rippleDuration;
    }

    public void setRippleType(RippleStyle rippleType) {
        this.rippleType = rippleType;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (animationRunning) {
            float progress = ((float) timer * FRAME_RATE) / rippleDuration;
            paint.setColor(rippleColor);
            paint.setAlpha((int) (RIPPLE_ALPHA - RIPPLE_ALPHA * progress));
            if (rippleType == RippleStyle.RECTANGLE) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            } else {
                canvas.drawCircle(x, y, radiusMax * progress, paint);
                if (rippleType == RippleStyle.DOUBLE && progress > 0.4f) {
                    canvas.drawCircle(x, y, radiusMax * (progress - 0.4f), paint);
                }
            }
        }
    }

    /** Starts a ripple from the event's point unless one is already running. */
    public void animateRipple(MotionEvent event) {
        if (animationRunning) {
            return;
        }
        x = event.getX();
        y = event.getY();
        radiusMax = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        timer = 0;
        animationRunning = true;
        invalidate();
        handler.postDelayed(tick, FRAME_RATE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event) && !longPressed) {
            animateRipple(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            longPressed = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}

package com.velrolio.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import unnamed.RevealCollapseAnimation;
import unnamed.RevealExpandAnimation;
import unnamed.RevealHideListener;
import unnamed.RevealShowListener;

/**
 * A FrameLayout that shows its top child only inside a circle around a centre point. show() grows
 * the circle from the point until it covers the layout; hide() shrinks it back to nothing.
 */
public class RevealLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private float clipRadius;
    private int clipCenterX;
    private int clipCenterY;
    private boolean contentShown = true;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the content shown or hidden without touching the running animation's radius. */
    public static void setContentShown(RevealLayout layout, boolean shown) {
        layout.contentShown = shown;
    }

    public boolean isContentShown() {
        return contentShown;
    }

    /** Shows or hides the content at once. */
    public void setContentShown(boolean shown) {
        contentShown = shown;
        clipRadius = shown ? getMaxRadius(clipCenterX, clipCenterY) : 0;
        invalidate();
    }

    public float getClipRadius() {
        return clipRadius;
    }

    public void setClipRadius(float radius) {
        clipRadius = radius;
        invalidate();
    }

    public void show(int x, int y, int duration, Animation.AnimationListener listener) {
        clipCenterX = x;
        clipCenterY = y;
        clearAnimation();
        Animation animation = new RevealExpandAnimation(this, getMaxRadius(x, y));
        animation.setDuration(duration);
        animation.setAnimationListener(new RevealShowListener(this, listener));
        startAnimation(animation);
    }

    public void hide(int x, int y, int duration, Animation.AnimationListener listener) {
        clipCenterX = x;
        clipCenterY = y;
        clearAnimation();
        Animation animation = new RevealCollapseAnimation(this);
        animation.setDuration(duration);
        animation.setAnimationListener(new RevealHideListener(this, listener));
        startAnimation(animation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentShown && getAnimation() == null) {
            clipRadius = getMaxRadius(clipCenterX, clipCenterY);
        }
    }

    /** Distance from the point to the farthest corner. */
    private float getMaxRadius(int x, int y) {
        int dx = Math.max(x, getWidth() - x);
        int dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (indexOfChild(child) != getChildCount() - 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        clipPath.reset();
        clipPath.addCircle(clipCenterX, clipCenterY, clipRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }
}

/*
 * Composes a square loading indicator from several circle, arc and percent child views driven by a
 * LoadingAnimator. The children depend on the measured width, so they are created only in
 * onSizeChanged. startLoading records a pending start, and runPendingAnimations carries it out
 * once the view has a non-zero size. Colours come from XML attributes and are handed to each child
 * when it is created. stopAnimation, completeAnimation and setPercent forward to the animator and
 * the percent view, which exist only after the first size change.
 */
package com.velrolio.android.animatedcircleloadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velrolio.android.R;

import unnamed.ArcProgressView;
import unnamed.ArcView;
import unnamed.BackCircleView;
import unnamed.CenterCircleView;
import unnamed.PrimaryCircleView;
import unnamed.SecondaryCircleView;
import unnamed.LoadingAnimator;
import unnamed.ObjectCallback;
import unnamed.PercentCircleView;
import unnamed.TrackCircleView;

public class AnimatedCircleLoadingView extends FrameLayout {
    private BackCircleView backCircle;
    private TrackCircleView trackCircle;
    private ArcView arcView;
    private ArcProgressView tickView;
    private CenterCircleView centerCircle;
    private SecondaryCircleView crossView;
    private PrimaryCircleView checkView;
    private PercentCircleView percentCircle;
    private LoadingAnimator animationController;

    private int fillColor;
    private int strokeColor;
    /**
     * Set by startLoading and cleared once the animator actually starts, so a start requested
     * before layout is not lost.
     */
    private boolean pendingStart;
    /**
     * When set, the next run at a non-zero size adds the percent view as a child and starts the
     * animator.
     */
    private boolean pendingKnobAdd;

    /**
     * Kept separately so it can be passed to each child view's constructor.
     */
    private final Context context;

    public ObjectCallback successCallback;
    public ObjectCallback failureCallback;

    public AnimatedCircleLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Index 0 of the styleable is the fill colour and index 1 the stroke colour. Each falls back
     * to a fixed grey when its attribute is absent, and the array is recycled after reading.
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.AnimatedCircleLoadingView);
        int defaultColor = Color.parseColor("#F1F1F1");
        fillColor = array.getColor(0, defaultColor);
        defaultColor = Color.parseColor("#BDBDBD");
        strokeColor = array.getColor(1, defaultColor);
        array.recycle();
    }

    private void runPendingAnimations() {
        // At zero width or height the children and animator have not been built yet, so requests
        // stay pending until onSizeChanged calls this again.
        if (getWidth() != 0 && getHeight() != 0) {
            if (pendingStart) {
                animationController.start();
                pendingStart = false;
            }
            if (pendingKnobAdd) {
                addView(percentCircle);
                animationController.start();
                pendingKnobAdd = false;
            }
        }
    }

    private void setupViews() {
        createChildViews();
        addChildViews();
        setupAnimator();
    }

    private void createChildViews() {
        // The view's width is the size every child is built for; onMeasure makes the height match
        // it.
        int actionBarSize = getWidth();
        this.backCircle = new BackCircleView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.trackCircle = new TrackCircleView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.arcView = new ArcView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.tickView = new ArcProgressView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.centerCircle = new CenterCircleView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.crossView = new SecondaryCircleView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        this.checkView = new PrimaryCircleView(this.context, actionBarSize, this.fillColor, this.strokeColor);
        // The percent view gets no colours and is not added by addChildViews.
        this.percentCircle = new PercentCircleView(this.context, actionBarSize);
    }

    private void addChildViews() {
        // addView order sets drawing order in the FrameLayout: later children draw on top, so
        // checkView is topmost.
        addView(this.backCircle);
        addView(this.arcView);
        addView(this.tickView);
        addView(this.centerCircle);
        addView(this.crossView);
        addView(this.checkView);
    }

    private void setupAnimator() {
        // Each size change builds a new animator that holds the newly created children.
        this.animationController = new LoadingAnimator(this);
        this.animationController.setViews(this.backCircle, this.trackCircle,
                this.arcView, this.tickView, this.centerCircle, this.crossView,
                this.checkView, this.percentCircle);
    }

    public void startLoading() {
        this.pendingStart = true;
        // If the view is already sized the animator starts now; otherwise the flag waits for
        // onSizeChanged.
        runPendingAnimations();
    }

    public void stopAnimation() {
        // The null check lets this be called before the first size change without effect.
        if (this.animationController != null)
            this.animationController.stop();
    }

    public void completeAnimation() {
        this.animationController.complete();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the view square: the height follows the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Children are rebuilt for the new size in place of the old ones, and then any start
        // requested earlier runs.
        removeAllViews();
        setupViews();
        runPendingAnimations();
    }

    public void setFailureCallback(ObjectCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    public void setPercent(int percent) {
        if (this.percentCircle != null) {
            this.percentCircle.setPercent(percent);
            // At exactly 100 the animator is stopped, and lower values leave it running. Before
            // the first size change nothing happens, because percentCircle is still null.
            if (percent == 100) {
                this.animationController.stop();
            }
        }
    }

    public void setSuccessCallback(ObjectCallback successCallback) {
        this.successCallback = successCallback;
    }
}

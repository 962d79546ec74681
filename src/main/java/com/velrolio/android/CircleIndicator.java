/*
 * Draws a row of dots that follows a ViewPager, one dot per page. setViewPager rebuilds the dots
 * from the adapter's count, registers the indicator as a page listener, and runs onPageSelected
 * for the current item. After that, each page change retargets two shared animators: one onto the
 * dot being left and one onto the dot being entered. Sizes, margins, animators and dot drawables
 * come from XML attributes when given, and initAnimators fills in defaults.
 */
package com.velrolio.android;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ReverseInterpolator;

/**
 * Default indicator showing the current view.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * -1 means no size was given; initAnimators replaces any negative value with 5 dp.
     */
    private int itemWidth = -1;
    private int itemHeight = -1;
    private int itemMargin = -1;

    private int inAnimatorRes = R.animator.scale_with_alpha;
    /**
     * 0 means there is no separate out animator, so initAnimators loads the in animator again and
     * plays it through ReverseInterpolator.
     */
    private int outAnimatorRes = 0;
    private int normalDotRes = R.drawable.white_radius;
    private int selectedDotRes = R.drawable.white_radius;

    private Animator inAnimator;
    private Animator outAnimator;

    private int currentPosition = 0;
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    public void onPageSelected(int position) {
        // Returns when the pager has no adapter or no pages, so getChildAt is never reached while
        // the row is empty.
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            return;
        }
        // Each animator is one shared instance, so a running one is ended, jumping to its final
        // values, before it is given a new target.
        if (outAnimator.isRunning()) {
            outAnimator.end();
        }
        if (inAnimator.isRunning()) {
            inAnimator.end();
        }

        // The dot being left gets selectedDotRes and plays the out animation. The dot at position
        // gets normalDotRes and plays the in animation, then becomes currentPosition.
        View currentView = getChildAt(currentPosition);
        currentView.setBackgroundResource(selectedDotRes);
        outAnimator.setTarget(currentView);
        outAnimator.start();

        View selectedView = getChildAt(position);
        selectedView.setBackgroundResource(normalDotRes);
        inAnimator.setTarget(selectedView);
        inAnimator.start();
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        readAttributes(context, attrs);
        initAnimators(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            // Indexes 0 to 6 are positions in R.styleable.CircleIndicator and must keep that order.
            itemWidth = typedArray.getDimensionPixelSize(0, -1);
            itemHeight = typedArray.getDimensionPixelSize(1, -1);
            itemMargin = typedArray.getDimensionPixelSize(2, -1);
            inAnimatorRes = typedArray.getResourceId(3, R.animator.scale_with_alpha);
            outAnimatorRes = typedArray.getResourceId(4, 0);
            normalDotRes = typedArray.getResourceId(5, R.drawable.white_radius);
            // When no selected drawable is given, it falls back to the normal one, so both states
            // look alike.
            selectedDotRes = typedArray.getResourceId(6, normalDotRes);
            typedArray.recycle();
        }
    }

    private void initAnimators(Context context) {
        itemWidth = itemWidth < 0 ? dpToPx(5) : itemWidth;
        itemHeight = itemHeight < 0 ? dpToPx(5) : itemHeight;
        itemMargin = itemMargin < 0 ? dpToPx(5) : itemMargin;

        // A resource id of 0 from the attributes is replaced by the same defaults the fields start
        // with.
        inAnimatorRes = inAnimatorRes == 0 ? R.animator.scale_with_alpha : inAnimatorRes;
        inAnimator = AnimatorInflater.loadAnimator(context, inAnimatorRes);

        if (outAnimatorRes == 0) {
            outAnimator = AnimatorInflater.loadAnimator(context, inAnimatorRes);
            outAnimator.setInterpolator(new ReverseInterpolator(this));
        } else {
            outAnimator = AnimatorInflater.loadAnimator(context, outAnimatorRes);
        }

        normalDotRes = normalDotRes == 0 ? R.drawable.white_radius : normalDotRes;
        selectedDotRes = selectedDotRes == 0 ? normalDotRes : selectedDotRes;
    }

    private void createIndicators(ViewPager viewPager) {
        removeAllViews();
        if (viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        animateDot(normalDotRes, inAnimator);
        // The first dot gets normalDotRes and the in animator; every other dot gets selectedDotRes
        // and the out animator. Because animateDot ends and retargets the one shared animator each
        // time, only the last dot added keeps its out animation running.
        for (int i = 1; i < count; i++) {
            animateDot(selectedDotRes, outAnimator);
        }
    }

    private void animateDot(int ResId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
        }
        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(ResId);
        // addView with a width and height creates the layout params, and the margins are then set
        // on them. With 5 dp margins, neighbouring dots sit 10 dp apart.
        addView(Indicator, itemWidth, itemHeight);
        LayoutParams params = (LayoutParams) Indicator.getLayoutParams();
        params.leftMargin = itemMargin;
        params.rightMargin = itemMargin;
        Indicator.setLayoutParams(params);
        animator.setTarget(Indicator);
        animator.start();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPosition = 0;
        createIndicators(viewPager);
        // Removing first keeps repeated setViewPager calls from registering this indicator twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        // currentPosition is the first dot, which createIndicators highlighted, so this moves the
        // highlight from it to the current item's dot.
        onPageSelected(this.viewPager.getCurrentItem());
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing first means a listener passed twice is still registered only once.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public int dpToPx(float dips) {
        // Rounds to the nearest pixel: at density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, cast to 8.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


}

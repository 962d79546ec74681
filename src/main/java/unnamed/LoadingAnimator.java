/*
 * Drives the loading circle as a state machine. setViews must run before start, because it wires
 * the views and makes backCircle, tickView and centerCircle report to onStateChanged. Each
 * reported state shows the next view and starts its animation. loading and pendingResult let a
 * result that arrives before the arcs turn wait until they do.
 */
package unnamed;

import com.velrolio.android.animatedcircleloadingview.AnimatedCircleLoadingView;

/**
 * Runs the loading circle: the circle moves to the top, its border closes, arcs turn round it
 * until stop() (success) or complete() (failure), then it moves to the middle and shows the check
 * or the pair icon, and the view's success or failure callback runs.
 */
public class LoadingAnimator {
    private final AnimatedCircleLoadingView parent;
    private BackCircleView backCircle;
    private TrackCircleView trackCircle;
    private ArcView arcView;
    private ArcProgressView tickView;
    private CenterCircleView centerCircle;
    private SecondaryCircleView crossView;
    private PrimaryCircleView checkView;
    private PercentCircleView percentCircle;
    private boolean loading;
    /**
     * Holds a result asked for while loading is false, and is null when none waits. It is replayed
     * once MAIN_CIRCLE_DRAWN_TOP sets loading.
     */
    private Boolean pendingResult;
    private boolean finishedOk;

    public LoadingAnimator(AnimatedCircleLoadingView parent) {
        this.parent = parent;
    }

    public void setViews(BackCircleView backCircle, TrackCircleView trackCircle, ArcView arcView,
            ArcProgressView tickView, CenterCircleView centerCircle, SecondaryCircleView crossView,
            PrimaryCircleView checkView, PercentCircleView percentCircle) {
        this.backCircle = backCircle;
        this.trackCircle = trackCircle;
        this.arcView = arcView;
        this.tickView = tickView;
        this.centerCircle = centerCircle;
        this.crossView = crossView;
        this.checkView = checkView;
        this.percentCircle = percentCircle;
        // Only these three views report back, so only their states move the animation forward.
        backCircle.setStateListener(this);
        tickView.setStateListener(this);
        centerCircle.setStateListener(this);
        hideAll();
    }

    private void hideAll() {
        backCircle.hide();
        trackCircle.hide();
        arcView.hide();
        tickView.hide();
        centerCircle.hide();
        crossView.hide();
        checkView.hide();
    }

    public void start() {
        // A stop or complete that arrives from here until the arcs start is stored, not run.
        loading = false;
        arcView.stopRotation();
        hideAll();
        backCircle.show();
        backCircle.startTranslateTop();
    }

    /** Loading succeeded. */
    public void stop() {
        finish(true);
    }

    /** Loading failed. */
    public void complete() {
        finish(false);
    }

    /**
     * Example: complete() before the arcs start stores pendingResult = false. At
     * MAIN_CIRCLE_DRAWN_TOP, loading becomes true and finish(false) runs. The centre circle then
     * moves down, and the cross runs failureCallback.
     */
    private void finish(boolean ok) {
        if (!loading) {
            // Ends as soon as the loop is reached.
            pendingResult = ok;
            return;
        }
        loading = false;
        // Cleared so a replayed result does not fire a second time.
        pendingResult = null;
        // Read at MAIN_CIRCLE_TRANSLATED_CENTER to choose between the check and the cross.
        finishedOk = ok;
        arcView.stopRotation();
        arcView.hide();
        tickView.hide();
        centerCircle.show();
        centerCircle.startTranslateCenter();
    }

    void onStateChanged(ProgressState state) {
        switch (state) {
            case MAIN_CIRCLE_TRANSLATED_TOP:
                tickView.show();
                tickView.startAnimation();
                break;
            case MAIN_CIRCLE_DRAWN_TOP:
                backCircle.hide();
                arcView.show();
                arcView.startRotation();
                // Set before the replay so that finish passes its guard instead of storing the
                // result again.
                loading = true;
                if (pendingResult != null) {
                    finish(pendingResult);
                }
                break;
            case MAIN_CIRCLE_TRANSLATED_CENTER:
                centerCircle.hide();
                if (finishedOk) {
                    checkView.show();
                    checkView.startAnimation(parent.successCallback);
                } else {
                    crossView.show();
                    crossView.startAnimation(parent.failureCallback);
                }
                break;
        }
    }
}

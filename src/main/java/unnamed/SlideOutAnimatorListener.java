/*
 * An animator listener for SlideOutClickListener that dismisses its dialog when the slide-out
 * ends. Start and repeat are ignored. A cancelled animator still reaches onAnimationEnd, so
 * cancelling also dismisses the dialog.
 */
package unnamed;

import android.animation.Animator;

class SlideOutAnimatorListener implements Animator.AnimatorListener {
    final SlideOutClickListener parent;

    SlideOutAnimatorListener(SlideOutClickListener slideOutClickListener) {
        parent = slideOutClickListener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        parent.dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}

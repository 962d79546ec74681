/*
 * When the animation this listener watches finishes, it clears whatever animation is still
 * attached to the scan fragment's four scan rings and its scan button. Repeat and start events are
 * ignored.
 */
package unnamed;

import android.view.animation.Animation;

class AnimationEndClearListener implements Animation.AnimationListener {
    final BleScanFragment owner;

    AnimationEndClearListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.scanRing0.clearAnimation();
        owner.scanRing1.clearAnimation();
        owner.scanRing2.clearAnimation();
        owner.scanRing3.clearAnimation();
        owner.scanButton.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}

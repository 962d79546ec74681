/*
 * On click, slides the given layout down over 250 ms with a fast-out-slow-in curve. Only
 * translationY changes, from 0 (the resting position) to the value SaferUtils.dpToPx returns for
 * 190. When it ends, SlideOutAnimatorListener only dismisses the dialog, with no further action.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.RelativeLayout;

class SlideOutClickListener implements View.OnClickListener {
    final BleScanFragment owner;
    final RelativeLayout layout;
    final Dialog dialog;

    SlideOutClickListener(BleScanFragment bleScanFragment, RelativeLayout relativeLayout, Dialog dialog) {
        owner = bleScanFragment;
        layout = relativeLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setProperty(View.TRANSLATION_Y);
        objectAnimator.setDuration(250L);
        objectAnimator.setTarget(layout);
        objectAnimator.setFloatValues(0.0f, SaferUtils.dpToPx(owner.getActivity(), 190));
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.start();
        // The animator and its listener are built per click, so each click starts a new slide from
        // translationY 0.
        objectAnimator.addListener(new SlideOutAnimatorListener(this));
    }
}

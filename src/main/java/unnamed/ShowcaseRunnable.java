/*
 * Shows a material-style tutorial around the share icon with the safer_places text, once the
 * fragment's views exist. Until then it retries every 500 ms on the handler. It clicks the back
 * button first.
 */
package unnamed;

import android.os.Handler;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

class ShowcaseRunnable implements Runnable {
    private final HomeFragment owner;
    private final Handler handler;

    ShowcaseRunnable(HomeFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Wait until the fragment's views exist before showing the tutorial
        if (this.owner.viewCreated) {
            this.owner.backButtonView.performClick();
            // The highlight radius comes from the share_width dimension, read in pixels through
            // getDimension.
            new ShowcaseView.Builder(this.owner.getActivity()).setTarget(new ViewTarget(this.owner.shareIcon)).setContentText(this.owner.getString(R.string.safer_places)).withMaterialShowcase().replaceEndButton(R.layout.icon).setStyle(R.style.ShowcaseTheme).setShowcaseRadius(this.owner.getResources().getDimension(R.dimen.share_width)).build().setButtonText(this.owner.getString(R.string.got_it));
        } else {
            this.handler.postDelayed(this, 500);
        }
    }
}

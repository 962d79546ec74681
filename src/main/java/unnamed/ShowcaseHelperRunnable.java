/*
 * Shows a material-style tutorial on customScrollView with the supplied ViewHelper once the
 * fragment reports its views created. Until then it re-posts itself on the given handler every 500
 * ms. Before building the tutorial it triggers the back button's click handler.
 */
package unnamed;

import android.os.Handler;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.amlcurran.showcaseview.ViewHelper;

class ShowcaseHelperRunnable implements Runnable {
    private final HomeFragment owner;
    private final ViewHelper helper;
    private final Handler handler;

    ShowcaseHelperRunnable(HomeFragment owner, ViewHelper helper, Handler handler) {
        this.owner = owner;
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Wait until the fragment's views exist before showing the tutorial
        if (this.owner.viewCreated) {
            this.owner.backButtonView.performClick();
            new ShowcaseView.Builder(this.owner.getActivity()).setTarget(new ViewTarget(this.owner.getActivity().findViewById(R.id.customScrollView))).withMaterialShowcase().setViewHelper(this.owner.getActivity().findViewById(R.id.customScrollView), this.helper).replaceEndButton(R.layout.icon).setStyle(R.style.ShowcaseTheme).build().setButtonText(this.owner.getString(R.string.got_it));
        } else {
            // There is no retry limit; each run posts itself again until viewCreated is true.
            this.handler.postDelayed(this, 500);
        }
    }
}

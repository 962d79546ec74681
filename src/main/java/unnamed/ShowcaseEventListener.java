/*
 * Ties one showcase to the next: only the callback that reports the showcase fully hidden has a
 * body.
 */
package unnamed;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Showcase callbacks. Only onShowcaseViewDidHide acts: it chains to the share tutorial.
 */
class ShowcaseEventListener implements OnShowcaseEventListener {
    private final HomeFragment owner;

    ShowcaseEventListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Uses the did-hide callback rather than onShowcaseViewHide, so the share tutorial starts
        // only after this one is reported hidden.
        this.owner.showTutorialForShare();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }
}

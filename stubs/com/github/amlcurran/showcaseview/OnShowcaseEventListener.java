// Stand-in for the ShowcaseView fork the app uses (com.github.amlcurran.showcaseview): not served (Central has only 5.4.3, which lacks ViewHelper and MaterialShowcaseDrawer.TYPE).
package com.github.amlcurran.showcaseview;

public interface OnShowcaseEventListener {
    OnShowcaseEventListener NONE = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {
        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        }

        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {
        }
    };

    void onShowcaseViewHide(ShowcaseView showcaseView);

    void onShowcaseViewDidHide(ShowcaseView showcaseView);

    void onShowcaseViewShow(ShowcaseView showcaseView);
}

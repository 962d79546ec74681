/*
 * Animation listener that switches the home screen between the collapsed search prompt and the
 * open search field around the results-panel slide started by showResultsPanel. It reads
 * home.searchActive at both start and end. When true, it slides the card back in, hides the search
 * panel, restores the prompt, reloads recent places and shows the search tutorial. When false, it
 * hides the suggestions and the header, then opens the text field with the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class PanelAnimationListener implements Animation.AnimationListener {
    final HomeFragment home;

    PanelAnimationListener(HomeFragment homeFragment) {
        home = homeFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(home.searchActive)
        {
            home.cardContainer.setVisibility(View.VISIBLE);
            home.animateViewIn(home.cardContainer);
            home.hideSearchPanel();
        }
        else {
            home.suggestionsPanel.setVisibility(View.GONE);
            home.animateViewOut(home.searchHeader);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        home.resultsPanel.clearAnimation();
        // After the animation is cleared, the panel is laid out again at its current size. The top
        // margin is 0 while search is active and 20 otherwise, matching resetToSearchState.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                home.resultsPanel.getWidth(), home.resultsPanel.getHeight());
        if(home.searchActive)
        {
            params.setMargins(20, 0, 20, 0);
        }
        else {
            params.setMargins(20, 20, 20, 0);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        home.resultsPanel.setLayoutParams(params);
        if(home.searchActive)
        {
            home.backButtonView.setVisibility(View.GONE);
            home.cancelView.setVisibility(View.INVISIBLE);
            home.searchEditText.setVisibility(View.GONE);
            home.searchPromptView.setVisibility(View.VISIBLE);
            home.nextView.setVisibility(View.GONE);
            home.suggestionsPanel.setVisibility(View.GONE);
            // Reloading may show the suggestions panel again, which is hidden on the line just
            // above.
            home.loadRecentPlaces();
            home.showTutorialForSearch();
        }
        else {
            home.searchEditText.setVisibility(View.VISIBLE);
            home.searchEditText.requestFocus();
            home.inputMethodManager.showSoftInput(home.searchEditText, InputMethodManager.SHOW_IMPLICIT);
            home.searchPromptView.setVisibility(View.GONE);
            home.nextView.setVisibility(View.GONE);
            home.searchHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * Restores the home screen's search UI. With no active search it only hides the results panel and
 * shows the tab layout. Otherwise it cancels any running places search and gives the results panel
 * 20-pixel side margins, centred horizontally. It then animates the card and header back, clears
 * and hides the search field and suggestions, and reloads recent places.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

class ResetViewRunnable implements Runnable {
    private final HomeFragment owner;

    ResetViewRunnable(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.searchActive) {
            this.owner.hideResultsPanel();
            this.owner.tabLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Uses the panel's current size; before the panel has been laid out both values are 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.owner.resultsPanel.getWidth(), this.owner.resultsPanel.getHeight());
        lp.setMargins(20, 0, 20, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (!(this.owner.placesSearchTask == null || this.owner.placesSearchTask.isCancelled())) {
            this.owner.placesSearchTask.cancel(true);
            Log.d(this.owner.logTag, "netProcess cancel");
        }
        this.owner.resultsPanel.setLayoutParams(lp);
        this.owner.animateViewIn(this.owner.cardContainer);
        this.owner.animateViewIn(this.owner.searchHeader);
        this.owner.hideSearchPanel();
        this.owner.backButtonView.setVisibility(View.GONE);
        this.owner.cancelView.setVisibility(View.INVISIBLE);
        this.owner.searchPromptView.setVisibility(View.VISIBLE);
        this.owner.searchEditText.setVisibility(View.GONE);
        this.owner.searchEditText.setText("");
        this.owner.clearTextButton.setVisibility(View.GONE);
        this.owner.suggestionsPanel.setVisibility(View.GONE);
        this.owner.tabLayout.setVisibility(View.VISIBLE);
        this.owner.searchProgress.setVisibility(View.GONE);
        this.owner.loadRecentPlaces();
    }
}

/*
 * Listens to the results panel's transition animation. At the start it hides the keyboard, cancels
 * any running places search and hides the suggestions and back button. At the end it pins the
 * panel in place, resets the search field, shows the navigation controls and reloads recent
 * places.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class MapAnimationListener implements Animation.AnimationListener {
    private final HomeFragment owner;

    MapAnimationListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.resultsPanel.clearAnimation();
        // After clearAnimation, new layout params with the panel's current size centre it in its
        // parent, so the panel stays where the animation left it.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(this.owner.resultsPanel.getWidth(), this.owner.resultsPanel.getHeight());
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.owner.resultsPanel.setLayoutParams(layout);
        this.owner.animateViewIn(this.owner.searchHeader);
        this.owner.searchEditText.setText("");
        this.owner.searchEditText.setVisibility(View.GONE);
        this.owner.clearTextButton.setVisibility(View.GONE);
        this.owner.nextView.setVisibility(View.VISIBLE);
        this.owner.backButtonView.setVisibility(View.VISIBLE);
        this.owner.cancelView.setVisibility(View.VISIBLE);
        this.owner.firstBackPending = true;
        this.owner.loadRecentPlaces();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the token comes from whichever view
        // currently has focus.
        this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.getActivity().getCurrentFocus().getWindowToken(), 2);
        // Cancels only a task that exists and is not already cancelled.
        if (!(this.owner.placesSearchTask == null || this.owner.placesSearchTask.isCancelled())) {
            this.owner.placesSearchTask.cancel(true);
            Log.d(this.owner.logTag, "netProcess cancel");
        }
        this.owner.suggestionsPanel.setVisibility(View.GONE);
        this.owner.backButtonView.setVisibility(View.GONE);
    }
}

/*
 * When the search collapse animation ends, returns the screen to its normal state: it hides the
 * reveal layout, shows the title, clears the search text, hides the keyboard and restarts the
 * activity's loader.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velrolio.android.activities.ContactListActivity2;

/**
 * Animation listener for collapsing search view
 */
public class SearchCollapseListener implements Animation.AnimationListener {

	final ContactListActivity2 activity;
	
	public SearchCollapseListener(ContactListActivity2 contactListActivity2) {
		this.activity = contactListActivity2;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ContactListActivity2.getRevealLayout(activity).setVisibility(View.GONE);	// hide reveal layout
        ContactListActivity2.getTitleView(activity).setVisibility(View.VISIBLE);	// show title 
        activity.searchEditText.setText("");	// clean search layout
        ContactListActivity2.getInputMethodManager(activity).hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);	// hide keyboard
        // The restart comes after the text is cleared, with no arguments and the activity as the
        // loader callbacks, so the list reloads once the search field is already empty.
        activity.getSupportLoaderManager().restartLoader(20160609, null, activity);	// reload cursor loader
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}

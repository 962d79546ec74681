/*
 * Drives the search view's expand animation: at the start the title is hidden and the reveal
 * layout is shown, and at the end the search field takes focus and the soft keyboard is requested.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.velrolio.android.activities.ContactListActivity2;

/**
 * Animation listener for expanding the search view
 */
public class SearchExpandListener implements Animation.AnimationListener {

	final ContactListActivity2 activity;
	
	public SearchExpandListener(ContactListActivity2 contactListActivity2) {
		this.activity = contactListActivity2;
	}

	@Override
	public void onAnimationEnd(Animation animation) {	// show keyboard on animation end
        // Focus comes first because showSoftInput acts only for the view that currently has input
        // focus.
        activity.searchEditText.requestFocus();
        ContactListActivity2.getInputMethodManager(activity).showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		ContactListActivity2.getTitleView(activity).setVisibility(View.GONE);	// hide title when animation starts
        ContactListActivity2.getRevealLayout(activity).setVisibility(View.VISIBLE);		// show reveal layout
	}
}

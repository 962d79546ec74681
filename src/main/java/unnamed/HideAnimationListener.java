/*
 * Animation listener for the activity's ripple view: when the hide animation ends, it sets the
 * view to GONE, so the view stops taking space and touches; start and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velrolio.android.activities.ContactListActivity2;

/**
 * Hide animation listener to remove ripple view on hide
 */
public class HideAnimationListener implements Animation.AnimationListener{

	final ContactListActivity2 activity;
	
	public HideAnimationListener(ContactListActivity2 contactListActivity2) {
		this.activity = contactListActivity2;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ContactListActivity2.getRippleView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}

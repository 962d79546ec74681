/*
 * After each global layout pass, copies the reveal layout's measured height into the activity's
 * centerY and its measured width into centerX; the listener does not remove itself, so later
 * passes update both values.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.velrolio.android.activities.ContactListActivity2;

/**
 * Layout measure done listener for the reveal animation
 */
public class MeasureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ContactListActivity2 activity;
	
	public MeasureLayoutListener(ContactListActivity2 contactListActivity2) {
		this.activity = contactListActivity2;
	}

	@Override
	public void onGlobalLayout() {
        activity.centerY = ContactListActivity2.getRevealLayout(activity).getMeasuredHeight();
        activity.centerX = ContactListActivity2.getRevealLayout(activity).getMeasuredWidth();		
	}
}

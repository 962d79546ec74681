/*
 * Replaces the login screen with a new EmailRegisterFragment. The fragment is stored on the
 * activity, AppLoader gets the EMAIL_SIGN_UP id, and the fragment slides into the sign-up
 * container. The header, Facebook, Google and footer views are then hidden.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velrolio.AppLoader;
import com.velrolio.R;
import com.velrolio.android.activities.LoginActivity;

public class EmailRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	public EmailRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		// The fragment is stored before the transaction because the replace call below reads it
		// back through getPreviousFragment. Changing this order would place a stale or null
		// fragment.
		LoginActivity.setPreviousFragment(activity, new EmailRegisterFragment());
		AppLoader.getInstance().initWithId(AnalyticsEvent.EMAIL_SIGN_UP);
		
		FragmentTransaction fragmentTx = activity.getSupportFragmentManager().beginTransaction() ;
		// Creates an enter animation upon fragment replacing.
		fragmentTx.setCustomAnimations(R.anim.slide_in_up, 0);
		fragmentTx.replace(R.id.sign_up_fragment_container, LoginActivity.getPreviousFragment(activity));
		fragmentTx.commit();
		// Records on the activity that a fragment now covers the login views; it is set right
		// after commit, while the replace may still be pending.
		LoginActivity.setFragmentShown(activity, true);
		
		// Hide the login screen views.
		LoginActivity.getHeaderText(activity).setVisibility(View.GONE);
		LoginActivity.getFacebookLayout(activity).setVisibility(View.GONE);
		LoginActivity.getGoogleLayout(activity).setVisibility(View.GONE);
		LoginActivity.getFooterText(activity).setVisibility(View.GONE);
	}
}

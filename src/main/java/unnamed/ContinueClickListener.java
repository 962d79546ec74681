/*
 * Handles the login screen's continue tap. If ConnectionChecker reports a connection, AppLoader
 * gets the FACEBOOK_SIGN_UP id and the activity's Facebook button is clicked. Otherwise a
 * no-connectivity snackbar is shown and nothing else happens.
 */
package unnamed;

import android.view.View;

import com.velrolio.AppLoader;
import com.velrolio.R;
import com.velrolio.android.activities.LoginActivity;

public class ContinueClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	public ContinueClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		
		if(new ConnectionChecker(activity).isConnected()) {
			AppLoader.getInstance().initWithId(AnalyticsEvent.FACEBOOK_SIGN_UP);
			LoginActivity.getFacebookButton(activity).performClick();
		} else {
			SaferUtils.showSnackbar(activity, activity.getString(R.string.no_connectivity));
		}
	}
}

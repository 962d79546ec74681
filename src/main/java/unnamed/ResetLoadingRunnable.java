/*
 * Sets LoginActivity's back-pressed-once flag to false when run; it holds the activity reference
 * until then.
 */
package unnamed;

import com.velrolio.android.activities.LoginActivity;

public class ResetLoadingRunnable implements Runnable {
	final LoginActivity activity;
	
	public ResetLoadingRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// reset the flag.
		LoginActivity.setBackPressedOnce(activity, false);
	}
}

/*
 * Forwards each lifecycle callback of the activity to an AnalyticsTracker built in onCreate,
 * always after the superclass call has run. The tracker is created once per activity instance, and
 * Android calls onCreate before every other callback here, so the field is set when they use it.
 * Save and restore pass only the bundle; the others also pass the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseSaferActivity extends BaseActivity{

	private AnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = new AnalyticsTracker(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		tracker.onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		tracker.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tracker.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		tracker.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		tracker.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		tracker.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		tracker.onStop(this);
	}
}

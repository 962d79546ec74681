package unnamed;

import com.velrolio.android.activities.SaferActivity;

/**
 * Hides the activity's progress indicator whenever it is run or posted.
 */
public class ProgressHider implements Runnable {
    final SaferActivity activity;

    public ProgressHider(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public void run() {
        SaferActivity.setProgressVisible(this.activity, false);
    }
}

package unnamed;

import com.velrolio.android.activities.SaferActivity;

/**
 * Clears the activity's back-pressed flag, so a later back press asks again.
 */
public class ProgressHider implements Runnable {
    final SaferActivity activity;

    public ProgressHider(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public void run() {
        SaferActivity.setBackPressedOnce(this.activity, false);
    }
}

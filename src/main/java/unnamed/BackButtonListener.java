/*
 * Click listener that makes a view act like the back key by forwarding clicks to
 * SosSMSActivity.onBackPressed.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.activities.SosSMSActivity;

public class BackButtonListener implements View.OnClickListener {

    final SosSMSActivity activity;

    public BackButtonListener(SosSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Touch listener that always returns false, so it consumes nothing and every touch continues to
 * the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryTouchListener implements View.OnTouchListener {
    final SaferWalkSummary summary;

    public SummaryTouchListener(SaferWalkSummary summary) {
        this.summary = summary;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

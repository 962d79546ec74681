/*
 * Click listener that hides the walk summary's overlay view by setting it to GONE, which also
 * frees its layout space.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryHideListener implements View.OnClickListener {
    final SaferWalkSummary summary;

    public SummaryHideListener(SaferWalkSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        SaferWalkSummary.getOverlay(summary).setVisibility(View.GONE);

    }
}

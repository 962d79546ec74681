/*
 * Click listener that closes the walk summary's dialog, which it reaches through
 * SaferWalkSummary.getDialog.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryCloseListener implements View.OnClickListener{
    final SaferWalkSummary summary;

    public SummaryCloseListener(SaferWalkSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        SaferWalkSummary.getDialog(summary).dismiss();
    }
}

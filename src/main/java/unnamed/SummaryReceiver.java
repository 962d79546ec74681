/*
 * Broadcast receiver that, for the activity's summary action, closes any progress dialog. When
 * that broadcast carries a listSummary extra, it reuses the same intent to open the summary screen
 * and finishes this activity. Other actions change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryReceiver
  extends BroadcastReceiver
{
  final SaferWalkActivity activity;
  
  public SummaryReceiver(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(SaferWalkActivity.getSummaryAction(this.activity)))
    {
      if ((SaferWalkActivity.getProgressDialog(this.activity) != null) && (SaferWalkActivity.getProgressDialog(this.activity).isShowing())) {
        SaferWalkActivity.getProgressDialog(this.activity).dismiss();
      }
      if (intent.hasExtra("listSummary"))
      {
        // setFlags replaces any flags the broadcast carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.activity, SaferWalkSummary.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
    }
  }
}

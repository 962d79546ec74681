/*
 * Confirm-button handler for a dialog: it closes the dialog first, then asks the activity to
 * cancel the current walk through cancelWalk.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final SaferWalkActivity activity;
  
  public ExitConfirmListener(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i)
  {
    dialogInterface.dismiss();
    SaferWalkActivity.cancelWalk(this.activity);
  }
}

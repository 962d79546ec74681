/*
 * Dialog button handler that only closes the dialog it was clicked in. The stored activity
 * reference and the button index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class DismissDialogListener2
  implements DialogInterface.OnClickListener
{
  final SaferWalkActivity activity;
  
  public DismissDialogListener2(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i)
  {
    dialogInterface.dismiss();
  }
}

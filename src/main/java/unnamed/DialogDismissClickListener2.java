/*
 * Button handler that only dismisses its dialog; it serves as the feedback dialog's cancel button,
 * and the owner reference is never read.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
  final FeedbackDialogClickListener owner;

  DialogDismissClickListener2(FeedbackDialogClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

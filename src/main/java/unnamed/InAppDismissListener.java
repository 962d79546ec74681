/*
 * Holds one InAppMessage and, whenever its dialog is dismissed, reports that message to
 * InAppManager.onInAppDismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.moe.pushlibrary.models.InAppMessage;

final class InAppDismissListener implements DialogInterface.OnDismissListener {
  final InAppManager handler;
  final InAppMessage message;

  InAppDismissListener(InAppManager handler2, InAppMessage message) {
    this.handler = handler2;
    this.message = message;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.handler.onInAppDismissed(this.message);
  }
}

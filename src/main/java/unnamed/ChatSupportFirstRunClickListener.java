/*
 * Button handler for the first-run chat explanation dialog; any button opens Mobihelp support for
 * the activity held by the owning listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralrolor.mobihelp.Mobihelp;

class ChatSupportFirstRunClickListener implements DialogInterface.OnClickListener {
  final ChatSupportClickListener owner;

  ChatSupportFirstRunClickListener(ChatSupportClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Mobihelp.showSupport(this.owner.activity);
  }
}

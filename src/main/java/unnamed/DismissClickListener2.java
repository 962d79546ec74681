/*
 * Close-button handler for the members-only dialog built by DeviceSearchClickHandler; a click just
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final DeviceSearchClickHandler owner;

	DismissClickListener2(DeviceSearchClickHandler deviceSearchClickHandler) {
		this.owner = deviceSearchClickHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}
}

/*
 * Cancel-button handler of the pair-new-device dialog; it only closes the dialog and leaves the
 * device and connection untouched.
 */
package unnamed;

import android.content.DialogInterface;

class DismissBluetoothDialogListener implements DialogInterface.OnClickListener
{
    final PairingRippleListener owner;

    DismissBluetoothDialogListener( PairingRippleListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog , int which )
    {
        dialog.dismiss();
    }
}

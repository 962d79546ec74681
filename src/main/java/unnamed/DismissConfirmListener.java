/*
 * OK-button handler of the disconnect message dialog; closing that dialog is its whole effect.
 */
package unnamed;

import android.content.DialogInterface;

class DismissConfirmListener implements DialogInterface.OnClickListener
{
    final ShowConfirmDialogListener2 owner;

    DismissConfirmListener( ShowConfirmDialogListener2 owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog , int which )
    {
        dialog.dismiss();
    }
}

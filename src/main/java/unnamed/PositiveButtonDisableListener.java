/*
 * Disables the rename dialog's positive button as soon as the dialog appears and keeps it in
 * actionButton. AlertDialog.getButton returns null until the dialog is created, which is why this
 * runs in onShow.
 */
package unnamed;

import android.content.DialogInterface;

class PositiveButtonDisableListener implements DialogInterface.OnShowListener
{
    final RenameClickListener owner;

    PositiveButtonDisableListener( RenameClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onShow( final DialogInterface dialog )
    {
        owner.owner.actionButton = owner.owner.renameDialog.getButton( DialogInterface.BUTTON_POSITIVE );
        owner.owner.actionButton.setEnabled( false );
    }
}

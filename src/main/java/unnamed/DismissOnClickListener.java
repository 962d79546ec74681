/*
 * Cancel-button handler of the rename dialog; it closes the dialog without saving anything.
 */
package unnamed;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener
{
    final RenameClickListener owner;

    DismissOnClickListener( RenameClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog , int which )
    {
        dialog.dismiss();
    }
}

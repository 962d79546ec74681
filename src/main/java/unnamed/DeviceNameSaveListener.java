/*
 * Save-button handler of the rename dialog. It writes the typed name to the deviceName column of
 * the rows in BleDeviceFeaturesTable whose mac equals owner.owner.macAddress.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

class DeviceNameSaveListener implements DialogInterface.OnClickListener
{
    final RenameClickListener owner;

    final EditText nameInput;

    final AlertDialog.Builder dialogBuilder;

    DeviceNameSaveListener( RenameClickListener owner , EditText nameInput , AlertDialog.Builder dialogBuilder )
    {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick( DialogInterface dialogInterface , int which )
    {
        dialogInterface.dismiss();
        // An empty name saves nothing; the builder is shown again instead, which creates and opens
        // a fresh rename dialog.
        if ( TextUtils.isEmpty( nameInput.getText().toString() ) )
        {
            dialogBuilder.show();
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put( "deviceName" , nameInput.getText().toString() );
            // The "mac=?" placeholder is bound to the address through the selection arguments, so
            // the address is not spliced into the query text.
            owner.owner.getActivity().getContentResolver().update( BleDeviceFeaturesTable.contentUri , values , "mac=?" ,
                    new String[] { owner.owner.macAddress } );
        }
    }
}

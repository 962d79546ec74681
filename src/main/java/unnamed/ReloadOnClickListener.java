/*
 * Dialog button handler that closes its dialog and opens the pairing popup unless one is already
 * on screen.
 */
package unnamed;

import android.content.DialogInterface;

class ReloadOnClickListener implements DialogInterface.OnClickListener
{
    final DeviceSettingsFragment fragment;

    ReloadOnClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialog , int pos )
    {
        dialog.dismiss();
        // DismissPopupClickListener resets pairingDialog to null, which lets this check pass
        // again.
        if ( fragment.pairingDialog == null )
            fragment.showPairingDialog();
    }
}

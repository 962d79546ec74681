/*
 * Closes the pairing popup and clears fragment.pairingDialog, so that ReloadOnClickListener's null
 * check lets a new popup open later.
 */
package unnamed;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener
{
    final DeviceSettingsFragment fragment;

    DismissPopupClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        fragment.pairingDialog.dismiss();
        fragment.pairingDialog = null;
    }
}

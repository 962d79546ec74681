/*
 * Tap handler that shows the device-disconnect message in a dialog whose only button, OK, closes
 * it through DismissConfirmListener; the tap does nothing else.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ShowConfirmDialogListener2 implements View.OnClickListener
{
    final DeviceSettingsFragment fragment;

    ShowConfirmDialogListener2( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        new AlertDialog.Builder( fragment.getActivity() ).setMessage( fragment.getString( R.string.device_disconnect_message ) )
                .setPositiveButton( fragment.getString( R.string.ok_capital ) , new DismissConfirmListener( this ) ).show();
    }
}

/*
 * Action of the wrong-code snackbar; it dismisses the snackbar that OtpTextWatcher stored in
 * fragment.snackbar.
 */
package unnamed;

import android.view.View;

class SnackbarDismissListener implements View.OnClickListener
{
    final OtpTextWatcher owner;

    SnackbarDismissListener( OtpTextWatcher owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View view )
    {
        owner.fragment.snackbar.dismiss();

    }
}

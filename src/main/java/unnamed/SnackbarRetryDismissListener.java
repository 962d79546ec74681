/*
 * Action of the no-internet snackbar from OtpTextWatcher; it dismisses fragment.snackbar and does
 * not retry the check.
 */
package unnamed;

import android.view.View;

class SnackbarRetryDismissListener implements View.OnClickListener
{
    final OtpTextWatcher owner;

    SnackbarRetryDismissListener( OtpTextWatcher owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View view )
    {
        owner.fragment.snackbar.dismiss();
    }
}

/*
 * OK-button handler of the no-internet alert from ResendCodeClickListener; it only closes the
 * alert, and the resend label stays tappable.
 */
package unnamed;

import android.content.DialogInterface;

class ResendErrorDismissListener implements DialogInterface.OnClickListener
{
    final ResendCodeClickListener owner;

    ResendErrorDismissListener( ResendCodeClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog , int which )
    {
        dialog.dismiss();
    }
}

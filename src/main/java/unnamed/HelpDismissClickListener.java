/*
 * Closes the help dialog held in the fragment's dialog field. The button sits inside that dialog,
 * so showDialog has set the field before any click can arrive.
 */
package unnamed;

import android.view.View;

class HelpDismissClickListener implements View.OnClickListener
{
    final HelpFragment owner;

    HelpDismissClickListener(HelpFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.dialog.dismiss();
    }
}

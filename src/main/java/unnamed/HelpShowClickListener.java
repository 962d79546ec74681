/*
 * Opens the help dialog by calling the owning fragment's showDialog.
 */
package unnamed;

import android.view.View;

class HelpShowClickListener implements View.OnClickListener
{
    final HelpFragment owner;

    HelpShowClickListener(HelpFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.showDialog();
    }
}

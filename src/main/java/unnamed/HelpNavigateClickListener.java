/*
 * Replaces whatever is in R.id.container with a new BleScanFragment, entering with fragment_enter
 * and using no exit animation. The transaction is not added to the back stack, so Back does not
 * return here through it.
 */
package unnamed;

import android.view.View;

class HelpNavigateClickListener implements View.OnClickListener
{
    final HelpFragment owner;

    HelpNavigateClickListener(HelpFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, 0)
                                .replace(R.id.container, new BleScanFragment())
                                .commit();
    }
}

/*
 * Finishes closing the search bar when its hide animation ends: the reveal layout is hidden, the
 * title is shown again, the query is cleared and the keyboard is dismissed.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velrolio.android.activities.SaferWalkActorList;

public class HideSearchAnimationListener implements Animation.AnimationListener {
    final SaferWalkActorList actorList;

    public HideSearchAnimationListener(SaferWalkActorList saferWalkActorList) {
        this.actorList = saferWalkActorList;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SaferWalkActorList.getRevealLayout(this.actorList).setVisibility(View.GONE);
        SaferWalkActorList.getTitleView(this.actorList).setVisibility(View.VISIBLE);
        this.actorList.searchField.setText("");
        SaferWalkActorList.getInputMethodManager(this.actorList).hideSoftInputFromWindow(this.actorList.searchField.getWindowToken(), 0);
        // Restarting the loader with the actor list as its callbacks reloads the list now that the
        // search text is empty, so filtered results are replaced.
        this.actorList.getSupportLoaderManager().restartLoader(20160609, null, this.actorList);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

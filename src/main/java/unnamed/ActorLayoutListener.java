/*
 * Copies the reveal layout's measured height and width into the actor list's search-layout fields
 * on every global layout pass, so the stored size follows the layout's latest measurement.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.velrolio.android.activities.SaferWalkActorList;

public class ActorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SaferWalkActorList actorList;

    public ActorLayoutListener(SaferWalkActorList saferWalkActorList) {
        this.actorList = saferWalkActorList;
    }

    @Override
    public void onGlobalLayout() {
        this.actorList.searchLayoutHeight = SaferWalkActorList.getRevealLayout(this.actorList).getMeasuredHeight();
        this.actorList.searchLayoutWidth = SaferWalkActorList.getRevealLayout(this.actorList).getMeasuredWidth();
    }
}

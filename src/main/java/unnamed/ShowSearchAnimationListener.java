/*
 * Drives the opening of the search bar. When the reveal animation starts, the title is hidden and
 * the reveal layout is shown; when it ends, the search field takes focus and the keyboard is
 * requested.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.velrolio.android.activities.SaferWalkActorList;

public class ShowSearchAnimationListener implements Animation.AnimationListener {
    final SaferWalkActorList actorList;

    public ShowSearchAnimationListener(SaferWalkActorList saferWalkActorList) {
        this.actorList = saferWalkActorList;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.actorList.searchField.requestFocus();
        // The field is focused first so the keyboard, requested with SHOW_IMPLICIT, sends its
        // input to the search field.
        SaferWalkActorList.getInputMethodManager(this.actorList).showSoftInput(this.actorList.searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SaferWalkActorList.getTitleView(this.actorList).setVisibility(View.GONE);
        SaferWalkActorList.getRevealLayout(this.actorList).setVisibility(View.VISIBLE);
    }
}

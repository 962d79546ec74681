package unnamed;

import com.velrolio.android.activities.ProfileActivity;

/**
 * Scrolls the profile scroll view back to the top-left corner.
 */
class ScrollToPositionRunnable implements Runnable {
  final MapLayoutListener owner;

  ScrollToPositionRunnable(MapLayoutListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ProfileActivity.getScrollView(this.owner.activity).smoothScrollTo(0, 0, 400);
  }
}

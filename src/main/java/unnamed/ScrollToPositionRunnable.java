package unnamed;

import com.velrolio.android.activities.ProfileActivity;

/**
 * Reveals the profile's content from the top-left corner over 400 ms (ProfileActivity hides it
 * until the first layout).
 */
class ScrollToPositionRunnable implements Runnable {
  final MapLayoutListener owner;

  ScrollToPositionRunnable(MapLayoutListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ProfileActivity.getScrollView(this.owner.activity).show(0, 0, 400, null);
  }
}

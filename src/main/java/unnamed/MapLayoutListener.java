/*
 * Waits for the first layout of the profile scroll view and removes itself so that it runs once.
 * It then posts ScrollToPositionRunnable 50 ms later to reveal the content.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.velrolio.android.activities.ProfileActivity;

public class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ProfileActivity activity;

  public MapLayoutListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // removeOnGlobalLayoutListener exists only from API 16; older devices use the deprecated
    // removeGlobalOnLayoutListener spelling.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ProfileActivity.getScrollView(this.activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      ProfileActivity.getScrollView(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    ProfileActivity.getScrollView(this.activity).postDelayed(new ScrollToPositionRunnable(this), 50L);
  }
}

package unnamed;

import android.view.View;

/**
 * An implementation of the {@link ViewListener} interface that does nothing when a view is clicked.
 */
class NoOpViewListener implements ViewListener {

  /**
   * Clicks are ignored on purpose, so this can stand in wherever a listener must not be null.
   */
  @Override
  public void onViewClick(View view) {
    // NO-OP.
  }
}

/*
 * A single-method callback that tells its implementer which view was clicked.
 */
package unnamed;

import android.view.View;

public interface ViewListener {
    void onViewClick(View view);
}

/*
 * Callback for a tapped effect row, giving the clicked view and the row's adapter position.
 */
package unnamed;

import android.view.View;

public interface OnEffectSelectedListener {
    void onItemSelected(View view, int position);
}

/*
 * Supplies a color for a list position, but colorAt ignores the position and always resolves the
 * same title color resource against the held activity.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import com.velrolio.android.activities.SaferActivity;

public class ActivityTitleProvider implements ColorProvider {
    final SaferActivity activity;

    public ActivityTitleProvider(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public int colorAt(int position) {
        return ContextCompat.getColor(this.activity, R.color.safer_title_one);
    }
}

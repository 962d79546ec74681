package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.Window;
import android.view.WindowManager;

import com.velrolio.android.activities.ProfileActivity;

/**
 * Palette callback that colours the profile toolbar's collapsed scrim with the palette's muted
 * colour. On Lollipop and later it also colours the status bar with the dark muted colour. When
 * the palette lacks those colours, colorPrimary and colorPrimaryDark are used instead.
 */
public class ProfileToolbarColorizer implements Palette.PaletteAsyncListener {

    final ProfileActivity activity;
    final CollapsingToolbarLayout toolbarLayout;

    public ProfileToolbarColorizer(final ProfileActivity activity, final CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public void onGenerated(final Palette palette) {
        toolbarLayout.setContentScrimColor(palette.getMutedColor(ContextCompat.getColor(activity, R.color.colorPrimary)));

        // setStatusBarColor exists only from API 21 on, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // This flag must be set for the window to draw the status bar colour set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(palette.getDarkMutedColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark)));
        }
    }
}

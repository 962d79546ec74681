package unnamed;

import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.Window;
import android.view.WindowManager;

import com.velrolio.android.activities.ProfileActivity;

public class ProfileToolbarColorizer implements PaletteListener {

    final ProfileActivity activity;
    final CollapsingToolbarLayout toolbarLayout;

    public ProfileToolbarColorizer(final ProfileActivity activity, final CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public void onGenerated(final PaletteColors palette) {
        // The theme's primary color is passed in as the default value.
        toolbarLayout.setContentScrimColor(palette.getColor(ContextColors.getColor(activity, R.color.colorPrimary)));

        // setStatusBarColor and this window flag exist only from Lollipop; older versions keep
        // their status bar as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // Without this flag, the status bar color set below does not take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(palette.getDarkColor(ContextColors.getColor(activity, R.color.colorPrimaryDark)));
        }
    }
}

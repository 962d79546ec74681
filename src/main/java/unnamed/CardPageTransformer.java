/*
 * Fades the background layer that matches each pager page. The page view's tag picks the layer,
 * and the page's offset from center sets that layer's alpha.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

class CardPageTransformer implements ViewPager.PageTransformer {
    final OnboardingFragment fragment;
    final LayerDrawable layers;

    CardPageTransformer(OnboardingFragment fragment, LayerDrawable layers) {
        this.fragment = fragment;
        this.layers = layers;
    }

    @Override public void transformPage(View view, float position) {
        // The view must carry an Integer tag, which IntroPagerAdapter.isViewFromObject sets.
        int pageIndex = (Integer) view.getTag();
        Drawable drawableToAnimate = layers.getDrawable(pageIndex);
        if (position <= -1F || position >= 1F) {
            drawableToAnimate.setAlpha(0);
        }
        else if (position == 0F) {
            drawableToAnimate.setAlpha(255);
        }
        else {
            // Alpha falls linearly with distance from center. For example, position 0.5 or -0.5
            // gives 255 - 127.5, which the int cast turns into 127.
            drawableToAnimate.setAlpha((int) (255 - Math.abs(position * 255)));
        }
    }
}

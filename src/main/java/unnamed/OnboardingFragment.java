/*
 * Builds the onboarding screen: a three-page pager of IntroFragments over a stacked background
 * image whose layers fade as pages move, plus a page indicator and a get-started button.
 * currentPage is shared state. AutoSlideRunnable, OnboardingPageListener and
 * OnboardingSwipeListener each read or write it and move the pager to match. onCreateView creates
 * the handler and runnable that onResume posts and onPause removes, so it must run first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.velrolio.android.CircleIndicator;
import com.velrolio.android.customviews.NonSwipeViewPager;
import com.velrolio.android.fragments.IntroFragment;

import java.lang.reflect.Field;

public class OnboardingFragment extends Fragment {

    /**
     * Package-visible so the runnable and listeners can change its page; assigned in onCreateView.
     */
    NonSwipeViewPager pager = null;
    /**
     * One background per layer. The fixed counts of 3 and the page index 2 used elsewhere assume
     * exactly three entries.
     */
    int[] imageResIds = {
            R.drawable.slide_1,
            R.drawable.slide_2,
            R.drawable.slide_3
    };
    /**
     * Index of the page shown, kept between 0 and 2.
     */
    int currentPage = 0;
    Handler handler;
    private View rootView;
    private Button nextButton;
    private boolean paused = false;
    private Runnable slideRunnable;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_library);

        // The array is sized 3 on its own, not from imageResIds.length, so the two must change
        // together.
        Drawable[] drawables = new Drawable[3];
        for (int i = 0; i < imageResIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[i]);
            // Each bitmap is scaled to the available screen height reported by
            // SaferUtils.getAvailableScreenSize.
            bitmap = BitmapScaler.scaleToHeight(bitmap,
                    SaferUtils.getAvailableScreenSize(getActivity(), false, false).y);
            drawables[i] = new BitmapDrawable(getResources(), bitmap);
        }
        final LayerDrawable layers = new LayerDrawable(drawables);
        imageView.setImageDrawable(layers);

        pager = (NonSwipeViewPager) rootView.findViewById(R.id.pager);
        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(this, getChildFragmentManager());
        // Slide i takes the i-th entry of slide_texts and slide_titles, so each array needs at
        // least three entries. The index i becomes the fragment's position, which
        // IntroPagerAdapter maps to a layer.
        for (int i = 0; i < 3; i++) {
            introPagerAdapter.addFragment(IntroFragment.newInstance(
                    getResources().getStringArray(R.array.slide_texts)[i],
                    getResources().getStringArray(R.array.slide_titles)[i], i));
        }
        pager.setAdapter(introPagerAdapter);
        CircleIndicator circleIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        circleIndicator.setViewPager(pager);

        // Layer 2 starts opaque because page 0 is tagged with layer 2; the other layers stay
        // hidden until CardPageTransformer fades them in.
        layers.getDrawable(0).setAlpha(0);
        layers.getDrawable(1).setAlpha(0);
        layers.getDrawable(2).setAlpha(255);

        Animation slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);

        nextButton = (Button) rootView.findViewById(R.id.action_button);
        nextButton.setTypeface(SaferUtils.getRobotoRegularFont(getActivity()));
        nextButton.setText(R.string.get_started);
        nextButton.startAnimation(slideInLeft);
        nextButton.setOnClickListener(new OnboardingNextClickListener(this));
        pager.setPageTransformer(true, new CardPageTransformer(this, layers));
        // Keeps currentPage in step with the page the pager actually selects.
        pager.setOnPageChangeListener(new OnboardingPageListener(this));

        // swap in a slower scroller for page changes
        try {
            // Replaces ViewPager's private scroller field named "mScroller" by reflection. If the field is
            // missing or cannot be set, the exception is swallowed and the default scroll speed
            // stays.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            SlowScroller mScroller = new SlowScroller(this, pager.getContext());
            mScrollerField.set(pager, mScroller);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored) {
        }

        // A Handler built here uses the main thread's looper, so AutoSlideRunnable runs on the UI
        // thread.
        handler = new Handler();
        slideRunnable = new AutoSlideRunnable(this);
        // Touches on the pager go to a gesture detector that turns horizontal flings into single
        // page steps.
        pager.setOnTouchListener(new OnboardingSwipeListener(this, getActivity()));
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // The first auto-advance comes after 4000 ms, and AutoSlideRunnable then re-posts itself
        // with the same delay.
        handler.postDelayed(slideRunnable, 4000L);
    }

    @Override public void onPause() {
        super.onPause();
        // Removing pending posts stops the cycle while paused; the next onResume starts it again.
        handler.removeCallbacks(slideRunnable);
    }
}

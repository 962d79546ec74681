/*
 * Runs two custom views inside a plain Activity. RippleView reports completion to its listener
 * only after its animation time passes, and RevealLayout's show and hide change its clip radius
 * and whether its content is shown. attach gives each view an exact 200x200 size so that centres
 * and radii are known.
 */
package com.velrolio.android.customviews;

import com.velrolio.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import unnamed.RippleCallback;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class RippleRevealTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The view is measured and laid out directly at exactly 200x200, so its size is set before any
     * touch or reveal without waiting for a layout pass.
     */
    private void attach(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void rippleReportsCompletionAfterATap() {
        RippleView ripple = new RippleView(activity);
        attach(ripple);
        final List<RippleView> completed = new ArrayList<>();
        ripple.setOnRippleCompleteListener(new RippleCallback() {
            @Override
            public void onRipple(RippleView rippleView) {
                completed.add(rippleView);
            }
        });

        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        // Nothing is reported on the up event itself; completion depends on the animation time.
        assertTrue(completed.isEmpty());

        // A second of simulated time lets the ripple finish, after which exactly one callback
        // names this same view.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, completed.size());
        assertSame(ripple, completed.get(0));
    }

    @Test
    public void revealShowAndHideChangeWhatIsShown() {
        RevealLayout reveal = new RevealLayout(activity);
        reveal.addView(new FrameLayout(activity));
        attach(reveal);
        reveal.setContentShown(false);
        assertFalse(reveal.isContentShown());
        // Hidden content has a clip radius of zero.
        assertEquals(0f, reveal.getClipRadius(), 0f);

        reveal.show(100, 100, 300, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(reveal.isContentShown());
        // The circle reaches the corners: hypot(100, 100).
        assertEquals(141.42f, reveal.getClipRadius(), 0.01f);

        // Hiding from the same centre shrinks the circle back to a radius of zero and marks the
        // content not shown.
        reveal.hide(100, 100, 300, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(reveal.isContentShown());
        assertEquals(0f, reveal.getClipRadius(), 0f);
    }
}

/*
 * Get-started handler. It reports AnalyticsEvent.GET_STARTED through AppLoader, then replaces the
 * R.id.contents container with a PhoneVerificationFragment that fades in, without adding a
 * back-stack entry.
 */
package unnamed;

import android.view.View;

import com.velrolio.AppLoader;

class OnboardingNextClickListener implements View.OnClickListener {
    final OnboardingFragment fragment;

    OnboardingNextClickListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        AppLoader.getInstance().handleNotification(AnalyticsEvent.GET_STARTED);
        fragment.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, 0)
                .replace(R.id.contents, new PhoneVerificationFragment())
                .commit();
    }
}

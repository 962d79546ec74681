/*
 * Drives the resend-code countdown in VerificationCodeFragment, keeping minutes in pinLength and
 * seconds in failedAttempts and writing zero-padded mm:ss text into resendView on each tick. When
 * the timer finishes it restores the resend label, resets the counters to 2:00, replaces the
 * fragment's timer with a new unstarted 120-second one, and makes resendView clickable again.
 */
package unnamed;

import android.os.CountDownTimer;

class OtpCountdownTimer extends CountDownTimer {
    final VerificationCodeFragment fragment;

    public OtpCountdownTimer(VerificationCodeFragment verificationCodeFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = verificationCodeFragment;
    }

    public void resetTimer() {
        this.fragment.pinLength = 2;
        this.fragment.failedAttempts = 0;
    }

    @Override
    public void onFinish() {
        this.fragment.resendView.setText(R.string.global_phrase_resend_verification_code);
        resetTimer();
        this.fragment.countdownTimer = new OtpCountdownTimer(this.fragment, 120000L, 1000L);
        this.fragment.resendView.setFocusableInTouchMode(true);
        this.fragment.resendView.setFocusable(true);
        this.fragment.resendView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Skips ticks while the fragment has no activity, since getResources needs one; skipped
        // ticks do not decrement the counters.
        if (this.fragment.getActivity() != null) {
            // Example from 2:00: seconds go from 0 to -1, wrap to 59, minutes drop to 1, and the
            // text reads 01:59. From 00:00 the minutes reach -1 and the timer cancels without
            // calling onFinish.
            this.fragment.failedAttempts--;
            if (this.fragment.failedAttempts == -1) {
                this.fragment.failedAttempts = 59;
                VerificationCodeFragment verificationCodeFragment = this.fragment;
                verificationCodeFragment.pinLength--;
            }
            if (this.fragment.failedAttempts / 10 == 0) {
                this.fragment.mobileNumber = "0" + String.valueOf(this.fragment.failedAttempts);
            } else {
                this.fragment.mobileNumber = String.valueOf(this.fragment.failedAttempts);
            }
            if (this.fragment.pinLength / 10 == 0) {
                this.fragment.countryName = "0" + String.valueOf(this.fragment.pinLength);
            } else {
                this.fragment.countryName = String.valueOf(this.fragment.pinLength);
            }
            if (this.fragment.pinLength == -1) {
                cancel();
                return;
            }
            this.fragment.dialCode = this.fragment.getResources().getString(R.string.global_phrase_resend_code_in) + " " + this.fragment.countryName + ":" + this.fragment.mobileNumber;
            this.fragment.resendView.setText(this.fragment.dialCode);
        }
    }
}

/*
 * Dialog button handler: whatever button index it receives, it copies the coupon code given at
 * construction to the clipboard through PushUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Copies the coupon code of a push dialog.
 */
final class CouponCopyClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final String couponCode;

    CouponCopyClickListener(Activity activity, String couponCode) {
        this.activity = activity;
        this.couponCode = couponCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushUtils.copyToClipboard(activity, couponCode, null);
    }
}

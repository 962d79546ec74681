/*
 * Forwards a stored install referrer as the INSTALL_REFERRER_MOE user attribute and clears it. It
 * then sends interaction data through MoEController and returns whether that succeeded. deliver
 * cancels the scheduled data sync only on a TRUE result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.moe.pushlibrary.internal.MoEService;

public class ReferrerCallback implements MoeCallback {

    final MoEService moeService;

    public ReferrerCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    public Boolean fetchReferrer(Context context, Void voidParam) {
        String referrerData = AppUtils.getReferrer(context);
        if (!TextUtils.isEmpty(referrerData)) {
            MoEService.setUserAttribute(moeService,
                    "INSTALL_REFERRER_MOE",
                    referrerData,
                    context);
            // Cleared only after setUserAttribute, so the same referrer is not forwarded again on
            // a later run.
            AppUtils.clearReferrer(context);
        }
        // Runs whether or not a referrer was present.
        return MoEController.sendInteractionData(context);
    }

    @Override
    public Object execute(Context context, Object voidParam) {
        return fetchReferrer(context, (Void) voidParam);
    }

    public void onReferrerResult(Context context, Boolean result) {
        if (result != null && result == Boolean.TRUE) {
            MoEController.cancelDataSync(context);
        }
    }

    @Override
    public void deliver(Context context, Object result) {
        onReferrerResult(context, (Boolean) result);

    }
}

/*
 * A sync adapter for the provider authority, with static helpers that register a fixed account and
 * schedule periodic and expedited syncs for it. getSyncAccount registers the account on first use
 * and then calls setupSync. setupSync adds a periodic sync, turns on automatic sync and requests
 * an immediate one. Those helpers call getSyncAccount again and by then find the account.
 * onPerformSync runs on the adapter's worker thread and hands the work to MemberRequests.sync.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class SaferSyncAdapter extends AbstractThreadedSyncAdapter {
    public final String tag = SaferSyncAdapter.class.getSimpleName();
    ContentResolver mContentResolver;
    Context context;

    public SaferSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        this.context = context;
    }

    /**
     * Create an entry for this application in the system account list, if it isn't already there.
     *
     * @param context Context
     */
    public static Account getSyncAccount(Context context) {
        // Get an instance of the Android account manager
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Create the account type and default account
        Account newAccount = new Account(
                "SAFER", "leafwearables.com");

        // A null password is taken to mean the account is not yet registered; it is then added
        // with an empty password, and setupSync runs only after that registration. setupSync must
        // come after the add, because its helpers call back into this method.
        if (accountManager.getPassword(newAccount) == null) {
            if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
                return null;
            }
            setupSync(newAccount, context);
        }
        return newAccount;
    }

    private static void setupSync(Account account, Context context) {
        // The interval is 3*60*60 = 10800 s (three hours) and the flex is 3600 s, so each run may
        // start within the last hour of its period.
        addPeriodicSync(context, 3 * 60 * 60, 1 * 60 * 60);
        ContentResolver.setSyncAutomatically(account, "com.velrolio.android.provider", true);
        requestExpeditedSync(context);
    }

    public static void addPeriodicSync(Context context, int intervalInSeconds, int flexTimeInSeconds) {

        Account account = getSyncAccount(context);

        // SyncRequest with a flex window needs KitKat; older releases use addPeriodicSync, which
        // takes no flex time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ContentResolver.requestSync(new SyncRequest.Builder().syncPeriodic(intervalInSeconds, flexTimeInSeconds).setSyncAdapter(account, "com.velrolio.android.provider").setExtras(new Bundle()).build());
        } else {
            ContentResolver.addPeriodicSync(account, "com.velrolio.android.provider", new Bundle(), intervalInSeconds);
        }
    }

    public static void ensureAccount(Context context) {

        getSyncAccount(context);
    }

    public static void requestExpeditedSync(Context context) {
        Bundle extras = new Bundle();
        // Expedited together with manual marks the request as user-initiated, so it is not held
        // back by the auto-sync setting or by backoff.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(getSyncAccount(context), "com.velrolio.android.provider", extras);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.d(tag, "onPerformSync");
        // The account, extras, provider client and syncResult are not read; each run delegates to
        // MemberRequests.sync with a FriendSyncHandler wrapping this adapter.
        MemberRequests.sync(context, new FriendSyncHandler(this));
    }
}

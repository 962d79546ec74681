/*
 * Builds CursorLoaders over the friends, contacts and device-connection tables with fixed
 * selections and sort orders. getInstance returns a new instance on each call, and the factory
 * holds no state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

public class CursorLoaderFactory {

    private CursorLoaderFactory() {
    }

    public static CursorLoaderFactory getInstance() {
        return new CursorLoaderFactory();
    }

    public Loader createFriendsLoader(Context context) {
        Loader loader;
        String selection = "category=? AND isPending=?";
        // Picks memberward rows whose isPending text is exactly 'true', in ascending _id order.
        loader = new CursorLoader(context, FriendsTable.contentUri, null, selection, new String[]{"memberward","true"}, "_id ASC");
        return loader;
    }

    public Loader createSearchLoader(Context context, Bundle args){
        CursorLoader loader;
        if(args != null){
            // Appends % for a prefix match: "ann" gives LIKE 'ann%'. All-digit queries search
            // primaryContact and others search name; an empty query counts as digits-only and
            // matches every non-null primaryContact.
            String query = args.getString("SearchQuery") + "%";
            String clause = TextUtils.isDigitsOnly(args.getString("SearchQuery")) ? "primaryContact LIKE ?":"name LIKE ?";
            loader = new CursorLoader(context,ContactsTable.contentUri,null,clause,new String[]{query},"name COLLATE NOCASE ASC");
        }else {
            // Without args, every contact is returned, sorted by name regardless of case.
            loader = new CursorLoader(context,ContactsTable.contentUri,null,null,null,"name COLLATE NOCASE ASC");
        }
        return loader;

    }

    public Loader createGuardiansLoader(Context context) {

        // NOT IN drops rows whose isPending is 'true' and also rows whose isPending is NULL; no
        // sort order is given.
        String selection = "category='guardian' AND isPending NOT IN ('true') ";
        return new CursorLoader(context, FriendsTable.contentUri, null, selection, null,  null);
    }

    public Loader createDeviceLoader(Context context) {
        // Selects the connection row whose mac equals the value from
        // NotificationHelper.getLastDeviceMac.
        return new CursorLoader(context, BleDeviceConnectionTable.contentUri, null, "mac=?", new String[]{ NotificationHelper.getLastDeviceMac(context)}, null);
    }
}

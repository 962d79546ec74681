/*
 * Checks the friend queries of FriendDbHelper against rows written straight into the content
 * provider. Each test fills FriendsTable or SaferwalkRecentContactTable through the resolver and
 * then reads them back through the helper. The provider must be registered and both tables emptied
 * before the helper is created, which setUp does in that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.velrolio.AppTestRunner;
import com.velrolio.core.projections.Friend;
import com.velrolio.core.providers.SaferProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FriendDbHelperTest {
    private ContentResolver resolver;
    private FriendDbHelper helper;

    @Before
    public void setUp() {
        // Registers a SaferProvider under this authority so the resolver calls below reach it
        // instead of finding no provider.
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both tables are cleared so that rows left by an earlier test cannot change the sizes
        // asserted below.
        resolver.delete(FriendsTable.contentUri, null, null);
        resolver.delete(SaferwalkRecentContactTable.contentUri, null, null);
        helper = FriendDbHelper.create(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes one friends row with every column as a string, isPending included; a null argument
     * stores a null column, which the last test relies on.
     */
    private void insertFriend(String memberId, String category, String name, String localName,
                              String countryCode, String primaryContact, String isPending) {
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("category", category);
        values.put("name", name);
        values.put("localName", localName);
        values.put("countryCode", countryCode);
        values.put("primaryContact", primaryContact);
        values.put("isPending", isPending);
        resolver.insert(FriendsTable.contentUri, values);
    }

    @Test
    public void guardiansSkipPendingAndOthersAndLabelFallsBack() {
        // Five rows: three guardians that are not pending, one pending guardian (m4) and one row
        // in another category (m5). Only m1 to m3 are expected back, in insertion order.
        insertFriend("m1", "guardian", "Ann", "Mum", "1", "5550001", "false");
        insertFriend("m2", "guardian", "Bob", null, "1", "5550002", "false");
        insertFriend("m3", "guardian", null, null, "44", "5550003", "false");
        insertFriend("m4", "guardian", "Pending", null, "1", "5550004", "true");
        insertFriend("m5", "friend", "Other", null, "1", "5550005", "false");

        ArrayList guardians = helper.getGuardians();

        assertEquals(3, guardians.size());
        // getAvatarUrl is expected to give localName when it is set (m1), else name (m2), else a
        // plus sign, the country code, a space and the number (m3 gives +44 5550003), while
        // getPrimaryContact stays the bare number.
        assertEquals("Mum", ((Friend) guardians.get(0)).getAvatarUrl());
        assertEquals("Bob", ((Friend) guardians.get(1)).getAvatarUrl());
        assertEquals("+44 5550003", ((Friend) guardians.get(2)).getAvatarUrl());
        assertEquals("5550003", ((Friend) guardians.get(2)).getPrimaryContact());
    }

    @Test
    public void recentContactsAreTheFourMostUsed() {
        // Each contact is named after its count, so the names run c3, c9, c1, c7, c5. The four
        // highest counts are 9, 7, 5 and 3, so c9 should come first, c3 last, and c1 should be
        // dropped.
        int[] counts = {3, 9, 1, 7, 5};
        for (int i = 0; i < counts.length; i++) {
            ContentValues values = new ContentValues();
            values.put("contactName", "c" + counts[i]);
            values.put("primaryContact", "555000" + i);
            values.put("countryCode", "1");
            values.put("count", counts[i]);
            resolver.insert(SaferwalkRecentContactTable.contentUri, values);
        }

        ArrayList contacts = helper.getRecentContacts();

        assertEquals(4, contacts.size());
        assertEquals("c9", ((ContactInfo) contacts.get(0)).getName());
        assertEquals("c3", ((ContactInfo) contacts.get(3)).getName());
    }

    @Test
    public void friendWithoutPendingFlagIsFoundByNumber() {
        // isPending is null here, so the number lookup must not depend on the pending flag being
        // set.
        insertFriend("m1", "guardian", "Ann", null, "1", "5550001", null);

        Friend friend = helper.getFriendByPrimaryContact("5550001");

        assertEquals("Ann", friend.getDisplayName());
        assertEquals("5550001", friend.getPrimaryContact());
    }
}

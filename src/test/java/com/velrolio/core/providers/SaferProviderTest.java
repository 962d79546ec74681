/*
 * Mounts SaferProvider under its authority and works it through the ContentResolver. Inserting
 * into a table returns a row Uri that a query can read back, deleting by a row Uri removes only
 * that row, and inserting on a row Uri returns null. setUp empties the SOS table first, so counts
 * see only the rows the test inserts.
 */
package com.velrolio.core.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velrolio.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.SaferwalkFavoritesTable;
import unnamed.SosTable;

@RunWith(AppTestRunner.class)
public class SaferProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under this authority so resolver calls on the table Uris reach
        // it.
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Empties the SOS table before each test, so the counts below see only the rows the test
        // inserts.
        resolver.delete(SosTable.contentUri, null, null);
    }

    @Test
    public void insertReturnsRowUriAndQueryReadsTheRowBack() {
        ContentValues values = new ContentValues();
        values.put("sosId", "sos-1");
        values.put("srcAddress", "Main Street");
        Uri row = resolver.insert(SosTable.contentUri, values);

        // The returned Uri is the table Uri followed by "/" and the new row's id.
        assertTrue(row.toString().startsWith(SosTable.contentUri + "/"));
        Cursor cursor = resolver.query(SosTable.contentUri, null, "sosId=?", new String[]{"sos-1"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Main Street", cursor.getString(cursor.getColumnIndex("srcAddress")));
        cursor.close();
    }

    @Test
    public void rowUriDeleteRemovesOnlyThatRow() {
        ContentValues values = new ContentValues();
        values.put("sosId", "a");
        Uri first = resolver.insert(SosTable.contentUri, values);
        values.put("sosId", "b");
        resolver.insert(SosTable.contentUri, values);

        // Deleting by the row Uri reports exactly one deleted row, and the row inserted second is
        // left.
        assertEquals(1, resolver.delete(first, null, null));
        Cursor cursor = resolver.query(SosTable.contentUri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void insertOnRowUriTouchesNoTable() {
        ContentValues values = new ContentValues();
        values.put("nickname", "Home");
        // The Uri names one row of the favourites table rather than the table, and insert returns
        // null for it.
        assertNull(resolver.insert(Uri.withAppendedPath(SaferwalkFavoritesTable.contentUri, "1"), values));
    }
}

package com.moe.pushlibrary.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the SDK's tables (inapps, events, interactions, userattributes) under
 * content://&lt;package&gt;.moengage.provider/&lt;table&gt;[/&lt;id&gt;].
 */
public class MoEProvider extends ContentProvider {

    static final List<String> TABLES = Arrays.asList("inapps", "events", "interactions", "userattributes");

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !TABLES.contains(segments.get(0)))
            throw new IllegalArgumentException("Unknown URI " + uri);
        return segments.get(0);
    }

    /**
     * A row URI (table/id) narrows the selection to that row.
     */
    private static String selection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2)
            return selection;
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String limit = uri.getQueryParameter("limit");
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection),
                selectionArgs, null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.moe." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0)
            return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "moe.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE inapps (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, payload TEXT,"
                    + " expiry INTEGER DEFAULT 0, msgclicked INTEGER DEFAULT 0, max_times INTEGER DEFAULT 0,"
                    + " delay INTEGER DEFAULT 0, show_count INTEGER DEFAULT 0, gtime INTEGER DEFAULT 0,"
                    + " type INTEGER DEFAULT 0, content TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, details TEXT, gtime INTEGER)");
            db.execSQL("CREATE TABLE interactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, details TEXT, gtime INTEGER)");
            db.execSQL("CREATE TABLE userattributes (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

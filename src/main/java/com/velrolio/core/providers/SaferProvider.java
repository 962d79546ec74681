/*
 * Exposes fourteen SQLite tables through one content provider, turning each incoming URI into a
 * table name and, for "/#" paths, a row id. A static UriMatcher turns the URI into an integer
 * code, and each of getType, insert, bulkInsert, query, update and delete switches on that code.
 * Collection paths act on the caller's selection alone, while single-row paths put an "_id" test
 * built from the last path segment in front of it. Successful writes notify the content resolver,
 * so cursors returned by query can refresh. onCreate must run first, since it alone assigns
 * dbHelper, which every data method uses.
 */
package com.velrolio.core.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.core.projections.Friend;

import unnamed.DatabaseHelper;
import unnamed.FriendDbHelper;
import unnamed.ProfileDownloadHandler;
import unnamed.CoreUtils;

/**
 * Content provider for authority "com.velrolio.android.provider". Each table has a collection path
 * and a "/#" single-row path, mapped to the codes below. Every call works through the database
 * obtained from the shared DatabaseHelper instance.
 */
public class SaferProvider extends ContentProvider {
    /**
     * Log tag shared by bulkInsert, insert and query.
     */
    private static final String TAG = "SaferProvider";

    // used for the UriMatcher
    private static final int FRIENDS = 1;
    /**
     * Each table gets a collection code and a single-row code. The values only need to differ from
     * each other and from UriMatcher.NO_MATCH (-1), because every switch names the constants. The
     * grouping by tens is only layout, and saferwalkLocation and saferwalkFavorites share the
     * twenties.
     */
    private static final int FRIEND_ID = 2;
    private static final int SAFERWALK = 11;
    private static final int SAFERWALK_ID = 12;
    private static final int SAFERWALK_LOCATION = 21;
    private static final int SAFERWALK_LOCATION_ID = 22;
    /**
     * In this pair the single-row code is the lower number. Nothing depends on that order, because
     * the switches compare by constant, not by value.
     */
    private static final int SAFERWALK_FAVORITES_ID = 23;
    private static final int SAFERWALK_FAVORITES = 24;
    private static final int SOS = 31;
    private static final int SOS_ID = 32;
    private static final int SOS_POST_LOCATION = 41;
    private static final int SOS_POST_LOCATION_ID = 42;
    private static final int SOS_GET_LOCATION = 51;
    private static final int SOS_GET_LOCATION_ID = 52;
    private static final int BLE_CONNECTION = 71;
    private static final int BLE_CONNECTION_ID = 72;
    private static final int SAFERWALK_ACTORS = 81;
    private static final int SAFERWALK_ACTORS_ID = 82;
    private static final int SAFERWALK_RECENT_CONTACT = 91;
    private static final int SAFERWALK_RECENT_CONTACT_ID = 92;
    private static final int CONTACTS = 101;
    private static final int CONTACTS_ID = 102;
    private static final int BLE_DEVICE = 111;
    private static final int BLE_DEVICE_ID = 112 ;
    private static final int BLE_DEVICE_CONNECTION = 121;
    private static final int BLE_DEVICE_CONNECTION_ID = 122;
    private static final int BLE_DEVICE_FEATURES = 131;
    private static final int BLE_DEVICE_FEATURES_ID = 132;

    /**
     * Built with NO_MATCH as the root code, so any URI not registered in the static block matches
     * -1 and reaches the default branch of each switch. It is static and filled once, so every
     * provider instance shares the same table.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Stays null until onCreate runs. Each CRUD method asks it for a database on every call rather
     * than caching one.
     */
    private DatabaseHelper dbHelper;
    static {
        sUriMatcher.addURI("com.velrolio.android.provider", "friends", FRIENDS);
        sUriMatcher.addURI("com.velrolio.android.provider", "friends/#", FRIEND_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalk", SAFERWALK);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalk/#", SAFERWALK_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkLocation", SAFERWALK_LOCATION);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkLocation/#", SAFERWALK_LOCATION_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "sos", SOS);
        sUriMatcher.addURI("com.velrolio.android.provider","sos/#", SOS_ID) ;
        sUriMatcher.addURI("com.velrolio.android.provider", "sosPostLocation", SOS_POST_LOCATION);
        sUriMatcher.addURI("com.velrolio.android.provider", "sosPostLocation/#", SOS_POST_LOCATION_ID );
        sUriMatcher.addURI("com.velrolio.android.provider", "sosGetLocation", SOS_GET_LOCATION);
        sUriMatcher.addURI("com.velrolio.android.provider", "sosGetLocation/#", SOS_GET_LOCATION_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkFavorites", SAFERWALK_FAVORITES);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkFavorites/#", SAFERWALK_FAVORITES_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleConnection", BLE_CONNECTION);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleConnection/#", BLE_CONNECTION_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkActors", SAFERWALK_ACTORS);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkActors/#", SAFERWALK_ACTORS_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkRecentContact", SAFERWALK_RECENT_CONTACT);
        sUriMatcher.addURI("com.velrolio.android.provider", "saferwalkRecentContact/#", SAFERWALK_RECENT_CONTACT_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "contacts", CONTACTS);
        sUriMatcher.addURI("com.velrolio.android.provider", "contacts/#", CONTACTS_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDevice", BLE_DEVICE);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDevice/#", BLE_DEVICE_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDeviceConnection", BLE_DEVICE_CONNECTION);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDeviceConnection/#", BLE_DEVICE_CONNECTION_ID);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDeviceFeatures", BLE_DEVICE_FEATURES);
        sUriMatcher.addURI("com.velrolio.android.provider", "bleDeviceFeatures/#", BLE_DEVICE_FEATURES_ID);

    }

    /**
     * The system calls this once, on the main thread, before any query or write reaches the
     * provider.
     */
    @Override
    public boolean onCreate() {
        // Only takes the helper here. The database itself is opened on demand by the
        // getWritableDatabase or getReadableDatabase call inside each method.
        dbHelper = DatabaseHelper.getInstance(getContext());
        // Returning true reports that the provider loaded, even though no database has been opened
        // yet.
        return true;
    }

    /**
     * Appends Given Id at the end of the URI and Notifies Change.
     * Throws an SQLException if the id is not positive.
     */
    private Uri appendIdAndNotify(long id, Uri uri){
        // Both SQLiteDatabase.insert and insertWithOnConflict return -1 on failure and a row id
        // otherwise. With id 5 on .../friends, the result is .../friends/5, which is also the URI
        // notified. With -1, the SQLException propagates: out of insert to the caller, or into
        // bulkInsert's catch.
        if (id > 0) {
            Uri newUri = ContentUris.withAppendedId(uri, id);
            // Notifies the new row's URI, not the collection. Observers of the collection URI
            // receive it only if they registered for descendants, which cursors set up through
            // setNotificationUri do.
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri ;
        }
        throw new SQLException(
                "Problem while inserting into uri: " + uri);
    }
    /**
     * Writes every row of one call inside a single transaction. Only FRIENDS and CONTACTS are
     * handled. Any other code, including single-row URIs, leaves the switch untouched, commits an
     * empty transaction and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        // The writable database is opened before the try, so a failure to open it propagates
        // instead of being caught below.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int inserted = 0;
        try {
            // Started inside the try and paired with endTransaction in the finally block, so the
            // transaction closes on every path out of the method.
            db.beginTransaction();
            switch (sUriMatcher.match(uri)) {

                // For each friend row that carries a non-empty "photo", the stored friend with the
                // same "primaryContact" decides whether the image must be fetched. Rows without a
                // photo go straight to the insert.
                case FRIENDS:
                    long id = 0;
                    Friend friend = null;
                    for (ContentValues val : values) {
                        if(!TextUtils.isEmpty(val.getAsString("photo"))){
                            // A FriendDbHelper is created for each row that has a photo, using the
                            // provider's context.
                            FriendDbHelper friendDbHelper = FriendDbHelper.create(getContext()) ;
                            friend = friendDbHelper.getFriendByPrimaryContact(val.getAsString("primaryContact"));
                            // The image counts as already synced only when the stored friend's
                            // getNotes value equals the incoming photo string and getOnline is
                            // true. If either condition fails, the download branch runs.
                            if(friend.getNotes().equals(val.getAsString("photo")) && friend.getOnline()){
                                // Written into the same ContentValues that is inserted next, so
                                // the stored row records the sync flag as the string "true".
                                val.put("isImageSynced", "true");
                            }else{
                                // Starts the download with the row's values, the string "profiles"
                                // and a handler bound to this provider. The insert below still
                                // runs at once on the same values.
                                CoreUtils.downloadImage(getContext(), val, "profiles", new ProfileDownloadHandler(this)) ;
                            }
                        }
                        // CONFLICT_REPLACE deletes any existing row that clashes on a unique or
                        // primary key and inserts the new one. Syncing the same friend again
                        // therefore replaces the old row rather than failing.
                        id = db.insertWithOnConflict("friends", null, val,SQLiteDatabase.CONFLICT_REPLACE);
                        Log.d(TAG, "No of Row inserted:" + id);
                       // The returned URI is discarded. The call is kept for its change
                       // notification and for its throw on -1, which sends control to the catch
                       // block.
                       appendIdAndNotify(id, uri);
                       // Counted only after the insert and notification succeed, so this equals
                       // the number of rows written so far.
                       inserted++;
                    }
                    break;

                // Same pattern as friends without the photo handling: each row is replaced on key
                // conflict, notified and counted.
                case CONTACTS:
                    long contactId = 0;
                    for (ContentValues val : values) {
                        contactId = db.insertWithOnConflict("contacts", null, val,SQLiteDatabase.CONFLICT_REPLACE);
                        Log.d(TAG, "Contact inserted No :" + contactId);
                        appendIdAndNotify(contactId, uri);
                        inserted++;
                    }
                    break;
            }
            // Reached only if every row succeeded. Without this mark, endTransaction rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so the result matches the rolled-back database: a partly failed batch reports
            // 0 rows, never the count reached before the failure.
            inserted = 0;
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. It runs
            // on both the normal and the exception path.
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * Maps each code to a MIME type. Collection codes get a "vnd.android.cursor.dir/" prefix and
     * single-row codes get "vnd.android.cursor.item/" with the same suffix, so .../sos gives the
     * dir form and .../sos/3 the item form.
     */
    @Override
    public String getType(Uri uri) {
        String contentType;
        switch (sUriMatcher.match(uri)) {
            case FRIENDS:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.friends";
                break;
            case FRIEND_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.friends";
                break;
            case SAFERWALK:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.saferwalk";
                break;
            case SAFERWALK_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.saferwalk";
                break;
            case SAFERWALK_LOCATION:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.saferwalkLocation";
                break;
            case SAFERWALK_LOCATION_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.saferwalkLocation";
                break;
            case SAFERWALK_FAVORITES:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.saferwalkFavorites";
                break;
            case SAFERWALK_FAVORITES_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.saferwalkFavorites";
                break;
            case SOS:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.sos" ;
                break;
            case SOS_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.sos" ;
                break;
            case SOS_POST_LOCATION:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.sosPostLocation" ;
                break;
            case SOS_POST_LOCATION_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.sosPostLocation" ;
                break;
            case SOS_GET_LOCATION:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.sosGetLocation" ;
                break;
            case SOS_GET_LOCATION_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.sosGetLocation" ;
                break;
            // The bleConnection types carry an extra ".bleconnection" segment in the suffix,
            // unlike the other tables. Keep it unchanged if callers compare these strings.
            case BLE_CONNECTION:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.bleconnection.bleConnection" ;
                break;
            case BLE_CONNECTION_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.bleconnection.bleConnection" ;
                break;
            case SAFERWALK_ACTORS:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.saferwalkActors" ;
                break;
            case SAFERWALK_ACTORS_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.saferwalkActors" ;
                break;
            case SAFERWALK_RECENT_CONTACT:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.saferwalkRecentContact" ;
                break;
            case SAFERWALK_RECENT_CONTACT_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.saferwalkRecentContact" ;
                break;
            case CONTACTS:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.contacts" ;
                break;
            case CONTACTS_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.contacts" ;
                break;
            case BLE_DEVICE:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.bleDevice";
                break;
            case BLE_DEVICE_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.bleDevice";
                break;
            case BLE_DEVICE_CONNECTION:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.bleDeviceConnection";
                break;
            case BLE_DEVICE_CONNECTION_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.bleDeviceConnection";
                break;
            case BLE_DEVICE_FEATURES:
                contentType = "vnd.android.cursor.dir/vnd.com.safer.android.bleDeviceFeatures";
                break;
            case BLE_DEVICE_FEATURES_ID:
                contentType = "vnd.android.cursor.item/vnd.com.safer.android.bleDeviceFeatures";
                break;
            // Unregistered URIs get null rather than an exception.
            default:
                contentType = null;
        }
        return contentType;
    }

    /**
     * Accepts only collection URIs. A single-row URI such as .../contacts/4, or an unknown URI,
     * reaches the default branch and returns null without writing. Each handled case passes the
     * new id to appendIdAndNotify, which builds the returned URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriToReturn = null;
        // Starts at 0, so the log in the default branch always prints 0.
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case FRIENDS:
                // friends, saferwalkActors and saferwalkRecentContact use CONFLICT_REPLACE, so a
                // row with a clashing key replaces the stored one and yields a fresh id.
                id = db.insertWithOnConflict("friends", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SAFERWALK:
                // Plain insert: a constraint clash makes it return -1 rather than replace, and
                // appendIdAndNotify then throws SQLException to the caller.
                id = db.insert("saferwalk", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SAFERWALK_LOCATION:
                id = db.insert("saferwalkLocation", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SAFERWALK_FAVORITES:
                id = db.insert("saferwalkFavorites", null, values) ;
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SOS:
                id = db.insert("sos", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SOS_POST_LOCATION:
                id = db.insert("sosPostLocation", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SOS_GET_LOCATION:
                id = db.insert("sosGetLocation", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case BLE_CONNECTION:
                id = db.insert("bleConnection",  null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SAFERWALK_ACTORS:
                id = db.insertWithOnConflict("saferwalkActors", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case SAFERWALK_RECENT_CONTACT:
                id = db.insertWithOnConflict("saferwalkRecentContact", null, values, SQLiteDatabase.CONFLICT_REPLACE) ;
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case CONTACTS:
                // contacts uses a plain insert here, while bulkInsert writes the same table with
                // CONFLICT_REPLACE. A duplicate key therefore fails through this path but replaces
                // through bulk inserts.
                id = db.insert("contacts", null, values) ;
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case BLE_DEVICE:
                id = db.insert("bleDevice", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case BLE_DEVICE_CONNECTION:
                id = db.insert("bleDeviceConnection", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            case BLE_DEVICE_FEATURES:
                id = db.insert("bleDeviceFeatures", null, values);
                uriToReturn = appendIdAndNotify(id, uri);
                break;
            // Logs only. No notification is sent and the null uriToReturn is returned.
            default:
                Log.e(TAG , "NO URI FOUND");
                Log.d(TAG, "Insert ID :" + id);
                break;
        }

        return uriToReturn;
    }

    /**
     * Collection cases pass the caller's selection straight through. Single-row cases write the id
     * into the clause and join any caller selection with AND. Unlike insert and update, an
     * unregistered URI throws IllegalArgumentException here.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;

        switch (sUriMatcher.match(uri)) {
            case FRIENDS:
                // SQLiteDatabase.delete with a null or empty selection removes every row of the
                // table and returns how many were removed.
                rowsDeleted = db.delete("friends", selection , selectionArgs);
                break;

            case FRIEND_ID:
                // The id is written into the SQL text rather than bound as an argument, so
                // selectionArgs bind only to placeholders in the caller's selection. The matcher
                // accepts only digits for this segment.
                String friendIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    // Example: .../friends/9 with selection "online = ?" becomes "_id = 9 AND
                    // online = ?", and the single value in selectionArgs fills that one
                    // placeholder.
                    friendIDDelete = friendIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("friends", friendIDDelete, selectionArgs);
                break;

            case SAFERWALK:
                rowsDeleted = db.delete("saferwalk", selection , selectionArgs);
                break;

            case SAFERWALK_ID:
                String saferwalkIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    saferwalkIDDelete = saferwalkIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("saferwalk", saferwalkIDDelete, selectionArgs);
                break;

            case SOS:
                rowsDeleted = db.delete("sos", selection , selectionArgs);
                break;

            case SOS_ID:
                String sosIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sosIDDelete = sosIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("sos", sosIDDelete, selectionArgs);
                break;

            case BLE_CONNECTION:
                rowsDeleted = db.delete("bleConnection", selection , selectionArgs);
                break;

            case BLE_CONNECTION_ID:
                String bleConnIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    bleConnIDDelete = bleConnIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("bleConnection", bleConnIDDelete, selectionArgs);
                break;

            case SAFERWALK_ACTORS:
                rowsDeleted = db.delete("saferwalkActors", selection , selectionArgs);
                break;

            case SAFERWALK_ACTORS_ID:
                String saferwalkActorsIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    saferwalkActorsIDDelete = saferwalkActorsIDDelete + " AND " + selection ;
                }
                rowsDeleted = db.delete("saferwalkActors", saferwalkActorsIDDelete, selectionArgs);
                break;

            case SAFERWALK_RECENT_CONTACT:
                rowsDeleted = db.delete("saferwalkRecentContact", selection , selectionArgs);
                break;

            case SAFERWALK_RECENT_CONTACT_ID:
                String saferwalkRecentContactIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    saferwalkRecentContactIDDelete = saferwalkRecentContactIDDelete + " AND " + selection ;
                }
                rowsDeleted = db.delete("saferwalkRecentContact", saferwalkRecentContactIDDelete, selectionArgs);
                break;

            case CONTACTS:
                rowsDeleted = db.delete("contacts", selection , selectionArgs) ;
                break;

            case CONTACTS_ID:
                String contactsIdDelete = "_id" + " = " + uri.getLastPathSegment() ;
                if(!TextUtils.isEmpty(selection)){
                    contactsIdDelete = contactsIdDelete + " AND " + selection ;
                }
                rowsDeleted = db.delete("contacts", contactsIdDelete, selectionArgs);
                break;

            case BLE_DEVICE:
                rowsDeleted = db.delete("bleDevice", selection, selectionArgs);
                break;

            case BLE_DEVICE_ID:
                String bleDeviceIdDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    bleDeviceIdDelete = bleDeviceIdDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("bleDevice", bleDeviceIdDelete, selectionArgs);
                break;

            case BLE_DEVICE_CONNECTION:
                rowsDeleted = db.delete("bleDeviceConnection", selection, selectionArgs);
                break;

            case BLE_DEVICE_CONNECTION_ID:
                String devConnIdDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    devConnIdDelete = devConnIdDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("bleDeviceConnection", devConnIdDelete, selectionArgs);
                break;

            case BLE_DEVICE_FEATURES:
                rowsDeleted = db.delete("bleDeviceFeatures", selection, selectionArgs);
                break;

            case BLE_DEVICE_FEATURES_ID:
                String featDeleteID = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    featDeleteID = featDeleteID + " AND " + selection;
                }
                rowsDeleted = db.delete("bleDeviceFeatures", featDeleteID, selectionArgs);
                break;

            // The saferwalkLocation, saferwalkFavorites and both sos location tables follow the
            // same collection and single-row pattern as the cases above.
            case SAFERWALK_LOCATION:
                rowsDeleted = db.delete("saferwalkLocation", selection, selectionArgs);
                break;

            case SAFERWALK_LOCATION_ID:
                String saferwalkLocIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    saferwalkLocIDDelete = saferwalkLocIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("saferwalkLocation", saferwalkLocIDDelete, selectionArgs);
                break;

            case SAFERWALK_FAVORITES:
                rowsDeleted = db.delete("saferwalkFavorites", selection, selectionArgs);
                break;

            case SAFERWALK_FAVORITES_ID:
                String favoritesIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    favoritesIDDelete = favoritesIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("saferwalkFavorites", favoritesIDDelete, selectionArgs);
                break;

            case SOS_POST_LOCATION:
                rowsDeleted = db.delete("sosPostLocation", selection, selectionArgs);
                break;

            case SOS_POST_LOCATION_ID:
                String sosPostLocIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    sosPostLocIDDelete = sosPostLocIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("sosPostLocation", sosPostLocIDDelete, selectionArgs);
                break;

            case SOS_GET_LOCATION:
                rowsDeleted = db.delete("sosGetLocation", selection, selectionArgs);
                break;

            case SOS_GET_LOCATION_ID:
                String sosGetLocIDDelete = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    sosGetLocIDDelete = sosGetLocIDDelete + " AND " + selection;
                }
                rowsDeleted = db.delete("sosGetLocation", sosGetLocIDDelete, selectionArgs);
                break;

            // Reached for NO_MATCH. The exception escapes before any notification is sent.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Observers hear nothing when no row matched. The notification goes to the URI exactly as
        // given, either the collection or one row.
        if(rowsDeleted > 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted ;
    }

    /**
     * Builds the SELECT with SQLiteQueryBuilder. Collection cases fall back to "_id ASC" when no
     * sort order is given. Single-row cases add an "_id" test through appendWhere and pass the
     * sort order unchanged. Caller selection and arguments always go through to the query call.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        String orderBy;
        // Reads use the readable database, which SQLiteOpenHelper can still open when the writable
        // one is unavailable.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A fresh builder per call, because setTables, setDistinct and appendWhere change its
        // state.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder() ;

        switch (sUriMatcher.match(uri)) {
            case FRIENDS:
                queryBuilder.setTables("friends");

                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    // A null or empty sortOrder gets the default, so rows come back in ascending
                    // id order instead of whatever order SQLite produces.
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }

                break;

            case FRIEND_ID:
                queryBuilder.setTables("friends");

                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SAFERWALK:
                queryBuilder.setTables("saferwalk");
                // DISTINCT collapses rows that are identical across the projected columns.
                // Projecting a single column whose value repeats returns each value once. The same
                // flag is set for bleConnection, contacts and the three bleDevice tables.
                queryBuilder.setDistinct(true);
                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }
                break;

            case SAFERWALK_ID:
                queryBuilder.setTables("saferwalk");
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SAFERWALK_LOCATION:
                queryBuilder.setTables("saferwalkLocation");

                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }
                break;

            case SAFERWALK_LOCATION_ID:
                queryBuilder.setTables("saferwalkLocation");

                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SAFERWALK_FAVORITES_ID:
                queryBuilder.setTables("saferwalkFavorites");
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            // This collection sets neither DISTINCT nor a default order, so an empty sortOrder
            // leaves row order to SQLite.
            case SAFERWALK_FAVORITES:
                queryBuilder.setTables("saferwalkFavorites") ;
                orderBy = sortOrder;
                break;

            case SOS:

                queryBuilder.setTables("sos");

                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }

                break;

            case SOS_ID:
                queryBuilder.setTables("sos");

                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SOS_POST_LOCATION:
                queryBuilder.setTables("sosPostLocation");

                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }
                break;

            case SOS_POST_LOCATION_ID:
                queryBuilder.setTables("sosPostLocation");

                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SOS_GET_LOCATION:
                queryBuilder.setTables("sosGetLocation");

                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }
                break;

            case SOS_GET_LOCATION_ID:
                queryBuilder.setTables("sosGetLocation");

                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case BLE_CONNECTION:
                queryBuilder.setTables("bleConnection") ;
                queryBuilder.setDistinct(true);
                // If no sort order is specified
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    // otherwise, use the sort order provided
                    orderBy = sortOrder;
                }
                break;

            case BLE_CONNECTION_ID:
                queryBuilder.setTables("bleConnection");
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;

                break;

            case SAFERWALK_ACTORS:
                queryBuilder.setTables("saferwalkActors");

                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case SAFERWALK_ACTORS_ID:
                queryBuilder.setTables("saferwalkActors");
                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case SAFERWALK_RECENT_CONTACT:
                queryBuilder.setTables("saferwalkRecentContact");

                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id" + " ASC";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case SAFERWALK_RECENT_CONTACT_ID:
                queryBuilder.setTables("saferwalkRecentContact");
                // append the id at the end
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case CONTACTS:
                queryBuilder.setTables("contacts");
                // Contacts get both DISTINCT and the "_id ASC" default, unlike friends, which get
                // only the default order.
                queryBuilder.setDistinct(true);

                if(TextUtils.isEmpty(sortOrder)){
                    orderBy = "_id" + " ASC" ;
                }else {
                    orderBy = sortOrder ;
                }
                break;
            case CONTACTS_ID:
                queryBuilder.setTables("contacts") ;
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment()) ;
                orderBy = sortOrder ;
                break;

            case BLE_DEVICE:
                queryBuilder.setTables("bleDevice");
                queryBuilder.setDistinct(true);
                if (TextUtils.isEmpty(sortOrder)){
                    orderBy = "_id" + " ASC";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case BLE_DEVICE_ID:
                queryBuilder.setTables("bleDevice");
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                orderBy = sortOrder;
                break;

            case BLE_DEVICE_CONNECTION:
                queryBuilder.setTables("bleDeviceConnection");
                queryBuilder.setDistinct(true);
                if (TextUtils.isEmpty(sortOrder)){
                    orderBy = "_id" + " ASC";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case BLE_DEVICE_CONNECTION_ID:
                queryBuilder.setTables("bleDeviceConnection") ;
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment()) ;
                orderBy = sortOrder ;
                break;

            case BLE_DEVICE_FEATURES:
                queryBuilder.setTables("bleDeviceFeatures");
                queryBuilder.setDistinct(true);
                if (TextUtils.isEmpty(sortOrder)){
                    orderBy = "_id" + " ASC";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case BLE_DEVICE_FEATURES_ID:
                queryBuilder.setTables("bleDeviceFeatures") ;
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment()) ;
                orderBy = sortOrder ;
                break;

            default:
                Log.e(TAG , "NO URI FOUND") ;
                orderBy = sortOrder;
        }


        // groupBy and having are always null. Projection, selection and selectionArgs pass through
        // unchanged.
        cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The cursor watches the requested URI and its descendants, so a notification that insert
        // sends to a new row's URI reaches a cursor opened on the collection.
        return cursor;
    }

    /**
     * Mirrors delete: collection cases pass the selection through, so a null selection updates
     * every row of the table, and single-row cases write the id into the clause and join any
     * selection with AND. With no default branch, an unregistered URI leaves the count at 0 and
     * returns it without notifying.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {

            case FRIENDS:
                rowsUpdated = db.update("friends", values, selection, selectionArgs);
                break;

            case FRIEND_ID:
                // Example: .../sos/12 with a null selection gives "_id = 12", and a non-empty
                // selection is added after " AND ".
                String friendId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    friendId = friendId + " AND " + selection ;
                }
                rowsUpdated = db.update("friends", values, friendId, selectionArgs);
                break;

            case SAFERWALK:
                rowsUpdated = db.update("saferwalk", values, selection, selectionArgs);
                break;
            case SAFERWALK_ID:
                String saferwalkId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    saferwalkId = saferwalkId + " AND " + selection ;
                }
                rowsUpdated = db.update("saferwalk", values, saferwalkId, selectionArgs);
                break;

            case SAFERWALK_LOCATION:
                rowsUpdated = db.update("saferwalkLocation", values, selection, selectionArgs);
                break;

            case SAFERWALK_LOCATION_ID:
                String saferwalkLocId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    saferwalkLocId = saferwalkLocId + " AND " + selection ;
                }
                rowsUpdated = db.update("saferwalkLocation", values, saferwalkLocId, selectionArgs);
                break;

            // The single-row case comes first here, but switch order has no effect because each
            // code matches exactly one case.
            case SAFERWALK_FAVORITES_ID:
                String favoritesId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    favoritesId = favoritesId + " AND " + selection ;
                }
                rowsUpdated = db.update("saferwalkFavorites", values, favoritesId, selectionArgs);
                break;

            case SAFERWALK_FAVORITES:
                rowsUpdated = db.update("saferwalkFavorites", values, selection, selectionArgs);
                break;
            case SOS:
                rowsUpdated = db.update("sos", values, selection, selectionArgs);
                break;

            case SOS_ID:
                String sosId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sosId = sosId + " AND " + selection ;
                }
                rowsUpdated = db.update("sos", values, sosId, selectionArgs);
                break;

            case SOS_POST_LOCATION:
                rowsUpdated = db.update("sosPostLocation", values, selection, selectionArgs);
                break;

            case SOS_POST_LOCATION_ID:
                String sosLocId = "_id" + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    sosLocId = sosLocId + " AND " + selection ;
                }

                rowsUpdated = db.update("sosPostLocation", values, sosLocId, selectionArgs);
                break;

            case SOS_GET_LOCATION:
                rowsUpdated = db.update("sosGetLocation", values, selection, selectionArgs);
                break;

            case SOS_GET_LOCATION_ID:
                String sosGetLocId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sosGetLocId = sosGetLocId + " AND " + selection ;
                }
                rowsUpdated = db.update("sosGetLocation", values, sosGetLocId, selectionArgs);
                break;

            // The remaining tables repeat the pattern: the collection code passes the selection
            // through and the single-row code adds the "_id" test from the last path segment.
            case BLE_CONNECTION:
                rowsUpdated = db.update("bleConnection", values, selection, selectionArgs);
                break;

            case BLE_CONNECTION_ID:
                String bleConnId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    bleConnId = bleConnId + " AND " + selection;
                }
                rowsUpdated = db.update("bleConnection", values, bleConnId, selectionArgs);
                break;
            case SAFERWALK_ACTORS:
                rowsUpdated = db.update("saferwalkActors", values, selection, selectionArgs);
                break;

            case SAFERWALK_ACTORS_ID :
                String saferwalkActorId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    saferwalkActorId = saferwalkActorId + " AND " + selection;
                }
                rowsUpdated = db.update("saferwalkActors", values, saferwalkActorId, selectionArgs);
                break;

            case SAFERWALK_RECENT_CONTACT:
                rowsUpdated = db.update("saferwalkRecentContact", values, selection, selectionArgs);
                break;

            case SAFERWALK_RECENT_CONTACT_ID :
                String recentContactId = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    recentContactId = recentContactId + " AND " + selection;
                }
                rowsUpdated = db.update("saferwalkRecentContact", values, recentContactId, selectionArgs);
                break;

            case CONTACTS:
                rowsUpdated = db.update("contacts", values, selection, selectionArgs) ;
                break;

            case CONTACTS_ID:
                String contactsIdUpdate = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    contactsIdUpdate = contactsIdUpdate + " AND " + selection;
                }
                rowsUpdated = db.update("contacts", values, contactsIdUpdate, selectionArgs);
                break;

            case BLE_DEVICE:
                rowsUpdated = db.update("bleDevice", values, selection, selectionArgs);
                break;

            case BLE_DEVICE_ID:
                String deviceIdUpdate = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    deviceIdUpdate = deviceIdUpdate + " AND " + selection;
                }
                rowsUpdated = db.update("bleDevice", values, deviceIdUpdate, selectionArgs);
                break;

            case BLE_DEVICE_CONNECTION:
                rowsUpdated = db.update("bleDeviceConnection", values, selection, selectionArgs);
                break;

            case BLE_DEVICE_CONNECTION_ID:
                String devConnUpdateID = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    devConnUpdateID = devConnUpdateID + " AND " + selection;
                }
                rowsUpdated = db.update("bleDeviceConnection", values, devConnUpdateID, selectionArgs);
                break;

            case BLE_DEVICE_FEATURES:
                rowsUpdated = db.update("bleDeviceFeatures", values, selection, selectionArgs);
                break;

            case BLE_DEVICE_FEATURES_ID:
                String featUpdateID = "_id" + " = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)){
                    featUpdateID = featUpdateID + " AND " + selection;
                }
                rowsUpdated = db.update("bleDeviceFeatures", values, featUpdateID, selectionArgs);
                break;
        }
        // As in delete, a notification goes out only when at least one row changed, and to the URI
        // the caller passed.
        if(rowsUpdated > 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}

/*
 * Process-wide SQLiteOpenHelper for the app database at schema version 13. onCreate builds every
 * table inside one transaction. onUpgrade from any older version drops every table and recreates
 * it, so stored data is lost. Many flags and coordinates are text columns with defaults such as
 * false or 0, which the loaders match as strings.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on first request and kept for the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Raising this version makes existing installs run onUpgrade, which wipes all tables.
        super(context, "safer.db", null, 13);
    }

    /**
     * synchronized so concurrent first calls build a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if(instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // setTransactionSuccessful runs only after every CREATE succeeds; a throwing statement
        // skips it, so no table is committed.
        db.beginTransaction();
        // memberId and primaryContact are unique; isPending is text that CursorLoaderFactory
        // compares against 'true'.
        db.execSQL("CREATE TABLE friends(_id INTEGER primary key autoincrement,memberId text unique, category text, name text,localName text, primaryContact text unique,email text ,photo text, gender text, countryCode text,interactions int default 0, isPending text,isImageSynced TEXT default false,photoUri text);");
        db.execSQL("CREATE TABLE saferwalk(_id INTEGER PRIMARY KEY AUTOINCREMENT, saferwalk_id text, receiver_id text, creator_id text , srcLat text DEFAULT (0), srcLng text DEFAULT (0),  destLat text DEFAULT (0), destLng text DEFAULT (0), onGoing text DEFAULT false, address text,src_address text,startTime text,endTime text);");
        // Rows reference saferwalk by saferwalk_id with cascade delete, which SQLite applies only
        // when foreign key enforcement is on.
        db.execSQL("CREATE TABLE saferwalkLocation (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, saferwalk_id TEXT REFERENCES saferwalk (saferwalk_id) ON DELETE CASCADE, lat TEXT DEFAULT (0), lng TEXT DEFAULT (0),isSync text DEFAULT false,time text, address text,head text,distance text,eta text);");
        db.execSQL("CREATE TABLE saferwalkFavorites (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, lat TEXT DEFAULT (0), lng TEXT DEFAULT (0), nickname text,address text);");
        db.execSQL("CREATE TABLE saferwalkActors(_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, saferwalk_id TEXT, actorJson TEXT);");
        db.execSQL("CREATE TABLE saferwalkRecentContact(_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, contactName TEXT, primaryContact TEXT, countryCode TEXT, count INTEGER DEFAULT (0));");
        db.execSQL("CREATE TABLE sos(_id INTEGER PRIMARY KEY AUTOINCREMENT, sosId text, creatorId text, srcLat text DEFAULT (0), srcLng text DEFAULT (0), onGoing text DEFAULT false,internet text DEFAULT true, srcAddress text, created text,ended text, guardiansJSONArray text, actorsJSONArray text)");
        db.execSQL("CREATE TABLE sosPostLocation (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, sosId TEXT REFERENCES sos (sosId) ON DELETE CASCADE, lat text, lng text, isSync text DEFAULT false, batteryLevel text, network text, time text, speed text, head text, sosStatus text, srcAddress text);");
        db.execSQL("CREATE TABLE sosGetLocation (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, activityId TEXT REFERENCES sos (sosId) ON DELETE CASCADE, data TEXT, isSync text DEFAULT false);)");
        // mac is unique and serves as the parent key for the two ble tables that follow.
        db.execSQL("CREATE TABLE bleDevice (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, mac TEXT NOT NULL UNIQUE, isLast text DEFAULT false);");
        // At most one connection row per mac; CursorLoaderFactory's device loader selects by mac.
        db.execSQL("CREATE TABLE bleDeviceConnection (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, mac TEXT NOT NULL UNIQUE REFERENCES bleDevice (mac) ON DELETE CASCADE, connectionState TEXT, retryCount INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE bleDeviceFeatures (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, mac TEXT NOT NULL UNIQUE REFERENCES bleDevice (mac) ON DELETE CASCADE, batteryValue INTEGER DEFAULT 0, deviceName text default \"SAFER\",antiLost text DEFAULT false,lat text DEFAULT \"0\",lng text DEFAULT \"0\");");
        // Columns match the ContentValues keys ContactSyncTask writes; a second row repeating
        // contactId or primaryContact violates the unique constraints.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY ASC AUTOINCREMENT, contactId TEXT unique, name TEXT, countryCode TEXT, primaryContact text unique, imageUri text, initials text );");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion and drops everything, so every upgrade starts from an
        // empty schema.
        db.execSQL("DROP TABLE IF EXISTS friends");
        db.execSQL("DROP TABLE IF EXISTS saferwalk");
        db.execSQL("DROP TABLE IF EXISTS saferwalkLocation");
        db.execSQL("DROP TABLE IF EXISTS sos");
        db.execSQL("DROP TABLE IF EXISTS sosPostLocation");
        db.execSQL("DROP TABLE IF EXISTS sosGetLocation");
        db.execSQL("DROP TABLE IF EXISTS saferwalkFavorites");
        db.execSQL("DROP TABLE IF EXISTS bleDevice");
        db.execSQL("DROP TABLE IF EXISTS bleDeviceConnection");
        db.execSQL("DROP TABLE IF EXISTS bleDeviceFeatures");
        db.execSQL("DROP TABLE IF EXISTS bleConnection");
        db.execSQL("DROP TABLE IF EXISTS saferwalkActors");
        db.execSQL("DROP TABLE IF EXISTS saferwalkRecentContact");
        db.execSQL("DROP TABLE IF EXISTS contacts");
        // Rebuilds the current schema after the drops.
        onCreate(db);
    }
}

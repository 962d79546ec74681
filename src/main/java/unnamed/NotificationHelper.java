/*
 * Static helpers that build and post the app's notifications, check whether a device is connected
 * over GATT, and read per-device data. The current device MAC comes from PreferenceStore, where
 * connectDevice writes it and getCurrentMac reads it. The last device MAC comes from the
 * BleDeviceTable row marked isLast. getDeviceName, getBatteryLevel and isAntiLostEnabled look up
 * BleDeviceFeaturesTable by that last MAC, each falling back to a default when no row matches.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SaferDeviceInfoActivity;

public class NotificationHelper {
    /**
     * Builds an ongoing notification the user cannot swipe away, but does not post it; tapping it
     * opens SaferActivity with deviceMac as an extra, replacing the activity's task.
     */
    public static Notification buildNotification(Context c, String content, String deviceMac) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
        builder.setContentTitle(c.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_stat_safer);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentText(content);
        builder.setAutoCancel(false);
        builder.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_notification_large));
        builder.setOngoing(true);
        // Color and category are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(c, R.color.device_notification_color));
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        // Text longer than 42 characters gets the expandable big-text style: 50 characters
        // expands, while exactly 42 does not.
        if (content.length() > 42) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }
        Intent serviceIntent = new Intent(c, SaferActivity.class);
        serviceIntent.putExtra("bleConnection.ConnectionService.NOTIFICATION_EXTRA_BLE", deviceMac);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The millisecond time, cut to an int, gives each call its own request code, so an earlier
        // PendingIntent carrying a different MAC is not overwritten.
        int requestID = (int) System.currentTimeMillis();
        builder.setContentIntent(PendingIntent.getActivity(c, requestID, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    /**
     * Posts an ongoing prompt whose Connect action opens the system's enable-Bluetooth request and
     * whose Cancel action broadcasts BTService_Connect_NO.
     */
    public static void showConnectPrompt(Context con) {
        PendingIntent.getBroadcast(con, 458, new Intent("BTService_Connect"), PendingIntent.FLAG_UPDATE_CURRENT);
        String text = con.getString(R.string.enable_bluetooth_message);
        PendingIntent turnOnBtIntent = PendingIntent.getActivity(con, 458, new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 458 is reused, but an activity PendingIntent and a broadcast one stay
        // distinct, as do broadcasts with different actions.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(con, 458, new Intent("BTService_Connect_NO"), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(con).setContentTitle(con.getString(R.string.device_disconnected_title)).setTicker(con.getString(R.string.device_disconnected_title))
                .setContentText(text).setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(con.getResources(), R.drawable.ic_notification_large))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setSmallIcon(R.drawable.ic_stat_safer)
                .addAction(R.drawable.ic_action_bluetooth, con.getString(R.string.connect), turnOnBtIntent)
                .addAction(R.drawable.ic_action_dismiss, con.getString(R.string.cancel), cancelIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(con, R.color.notification_color));
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }
        // build() exists from Jelly Bean on; older releases use getNotification().
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();
        NotificationManager notificationManager = getNotificationManager(con);
        // A fixed id, so posting again replaces this prompt and cancelNotification with this id
        // removes it; it differs from the reconnect prompt's id, so both can show at once.
        notificationManager.notify(852868178, notification);
    }

    public static void cancelNotification(Context con, int NOTIFICATION_ID) {
        ((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Returns true only when the MAC is non-empty, the Bluetooth manager and adapter exist, and
     * the GATT state is connected. Any exception, such as from a null MAC or an address
     * getRemoteDevice rejects, is printed and gives false. The lock is the class, shared with
     * isCurrentDeviceConnected.
     */
    public static synchronized boolean isDeviceConnected(Context con, String mac) {
        boolean connected = true;
        try {
            if (mac.equals("")) {
                connected = false;
            } else {
                BluetoothManager manager = (BluetoothManager) con.getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager == null || getBluetoothAdapter(con) == null) {
                    connected = false;
                } else if (manager.getConnectionState(getBluetoothAdapter(con).getRemoteDevice(mac), BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED) {
                    connected = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
        }
        return connected;
    }

    /**
     * Only stores the address; getCurrentMac and both scan callbacks read it back.
     */
    public static void connectDevice(Context con, String deviceAddress) {
        PreferenceStore.setBleDeviceMac(con, deviceAddress);
    }

    /**
     * Checks the MAC saved in preferences, not the isLast row; calling the other synchronized
     * method here is fine because Java monitors are reentrant.
     */
    public static synchronized boolean isCurrentDeviceConnected(Context con) {
        return isDeviceConnected(con, getCurrentMac(con));
    }

    /**
     * Returns null when the system has no Bluetooth service.
     */
    public static BluetoothAdapter getBluetoothAdapter(Context con) {
        BluetoothManager manager = (BluetoothManager) con.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            return manager.getAdapter();
        }
        return null;
    }

    /**
     * The isLast column is compared with the string "true", and any matching row counts.
     */
    public static boolean hasLastDevice(Context con) {
        boolean hasLastDevice = false;
        Cursor mLastDeviceCursor = con.getContentResolver().query(BleDeviceTable.contentUri, null, "isLast=?", new String[]{"true"}, null);
        if (mLastDeviceCursor.getCount() > 0) {
            hasLastDevice = true;
        }
        mLastDeviceCursor.close();
        return hasLastDevice;
    }

    /**
     * Returns the mac of the first row marked isLast, or an empty string when none is marked; if
     * several are marked, the provider's first row wins.
     */
    public static String getLastDeviceMac(Context con) {
        String mLastMac = "";
        Cursor mLastDeviceCursor = con.getContentResolver().query(BleDeviceTable.contentUri, null, "isLast=?", new String[]{"true"}, null);
        if (mLastDeviceCursor.getCount() > 0) {
            mLastDeviceCursor.moveToFirst();
            mLastMac = mLastDeviceCursor.getString(mLastDeviceCursor.getColumnIndex("mac"));
        }
        mLastDeviceCursor.close();
        return mLastMac;
    }

    /**
     * Works like showConnectPrompt, except that Connect broadcasts BTService_Connect_YES instead
     * of opening the system request, and tapping the body opens SaferActivity with FROM_TAB set.
     */
    public static void showReconnectPrompt(Context con) {
        Intent mShowFragmentIntent = new Intent(new Intent(con, SaferActivity.class));
        mShowFragmentIntent.putExtra("FROM_TAB", true);
        PendingIntent openLastFragment = PendingIntent.getActivity(con, 458, mShowFragmentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String text = con.getString(R.string.connection_lost_message);
        PendingIntent turnOnBtIntent = PendingIntent.getBroadcast(con, 458, new Intent("BTService_Connect_YES"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cancelIntent = PendingIntent.getBroadcast(con, 458, new Intent("BTService_Connect_NO"), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(con)
                .setContentTitle(con.getString(R.string.device_disconnected_title)).setContentText(text).setContentIntent(openLastFragment).setOngoing(true).setAutoCancel(false).setLargeIcon(BitmapFactory.decodeResource(con.getResources(), R.drawable.ic_notification_large))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setSmallIcon(R.drawable.ic_stat_safer).setPriority(NotificationCompat.PRIORITY_MAX)
                .addAction(R.drawable.ic_action_bluetooth, con.getString(R.string.connect), turnOnBtIntent)
                .addAction(R.drawable.ic_action_dismiss, con.getString(R.string.cancel), cancelIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(con, R.color.notification_color));
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();
        NotificationManager notificationManager = getNotificationManager(con);
        // Its own fixed id, one above the connect prompt's, so the two never replace each other.
        notificationManager.notify(852868179, notification);
    }

    public static NotificationManager getNotificationManager(Context con) {
        return (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts an auto-cancelling alert with default sound, vibration and lights. Tapping it opens
     * SaferDeviceInfoActivity with fragment 0, clearing activities above any running instance.
     * Afterwards the posting time is saved through PreferenceStore.
     */
    public static void showBatteryWarning(Context con) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(con);
        builder.setContentTitle(con.getString(R.string.low_battery));
        builder.setSmallIcon(R.drawable.ic_stat_safer);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setLargeIcon(BitmapFactory.decodeResource(con.getResources(), R.drawable.ic_notification_large));
        String content = con.getString(R.string.battery_low_message);
        builder.setContentText(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(con, R.color.notification_color));
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }
        if (content.length() > 42) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(con, 485,
                new Intent(con, SaferDeviceInfoActivity.class).putExtra("fragment", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT));
        Notification n = builder.build();
        n.defaults = Notification.DEFAULT_ALL;
        ((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1554544, n);
        PreferenceStore.saveBatteryNotificationTime(con);
    }

    /**
     * Falls back to the app name when no features row has the last device's MAC; if several rows
     * match, the lowest _id wins.
     */
    public static String getDeviceName(Context con) {
        String deviceName = con.getString(R.string.app_name);
        Cursor mDeviceCursor = con.getContentResolver().query(BleDeviceFeaturesTable.contentUri,
                new String[]{"deviceName"}, "mac=?", new String[]{getLastDeviceMac(con)}, "_id ASC");

        if (mDeviceCursor.getCount() > 0) {
            mDeviceCursor.moveToFirst();
            deviceName = mDeviceCursor.getString(mDeviceCursor.getColumnIndex("deviceName"));
        }
        mDeviceCursor.close();
        return deviceName;
    }

    /**
     * Defaults to 100 when no row exists, and any stored value of 25 or below is reported as 10:
     * 30 stays 30, while 25 and 3 both give 10.
     */
    public static int getBatteryLevel(Context con) {
        int batteryLevel = 100;
        Cursor mDeviceCursor = con.getContentResolver().query(BleDeviceFeaturesTable.contentUri, new String[]{"batteryValue"}, "mac=?", new String[]{getLastDeviceMac(con)}, "_id ASC");
        if (mDeviceCursor.getCount() > 0) {
            mDeviceCursor.moveToFirst();
            batteryLevel = mDeviceCursor.getInt(mDeviceCursor.getColumnIndex("batteryValue"));
        }
        mDeviceCursor.close();

        if (batteryLevel <= 25) {
            return 10;
        }
        return batteryLevel;
    }

    /**
     * The flag is stored as text, so only the exact string "true" enables it, and a missing row
     * gives false.
     */
    public static boolean isAntiLostEnabled(Context con) {
        String anti = "false";
        Cursor mDeviceCursor = con.getContentResolver().query(BleDeviceFeaturesTable.contentUri, new String[]{"antiLost"}, "mac=?", new String[]{getLastDeviceMac(con)}, "_id ASC");
        if (mDeviceCursor.getCount() > 0) {
            mDeviceCursor.moveToFirst();
            anti = mDeviceCursor.getString(mDeviceCursor.getColumnIndex("antiLost"));
        }
        mDeviceCursor.close();
        return anti.equals("true");
    }

    /**
     * Reads the MAC saved by connectDevice; unlike getLastDeviceMac, it does not query the
     * provider.
     */
    public static String getCurrentMac(Context con) {
        return PreferenceStore.getBleDeviceMac(con);
    }
}

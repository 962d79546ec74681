package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * What BleGattCallback reports to its service (ConnectionService), always on the main thread:
 * the button's presses from the serial characteristic ("1" single, "2" double, "3" triple, "-1"
 * long), the battery level, the link-loss (anti-lost) write outcome and the finished connection.
 */
public interface BluetoothCallback {
    /** Single press. */
    void onScanStarted();

    /** Double press. */
    void onScanFinished();

    /** Triple press. */
    void onConnected();

    /** Long press. */
    void onDisconnected();

    /** Link-loss alert switched on. */
    void onError();

    /** Link-loss alert switched off. */
    void onRefresh();

    /** Services discovered: the device is connected and usable. */
    void onDeviceFound(BluetoothDevice device);

    /** Battery level read or notified, in percent. */
    void onItemSelected(int batteryValue);
}

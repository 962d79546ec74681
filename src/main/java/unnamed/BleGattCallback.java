/*
 * Handles GATT events for the tracked device through the Immediate Alert, Link Loss, Battery and
 * serial notification services. Connection flows from onConnectionStateChange (save the device,
 * wait, discover services) to onServicesDiscovered (enable serial notifications, store the gatt by
 * address, report it found). Alert commands look the gatt up in that map, so they do nothing until
 * discovery has stored it. Results are posted to the main looper as small runnables calling the
 * listener, which is the same ConnectionService object held as context and service. The alerting
 * flag, cleared by connect and set by startAlert or a disconnect, ends the periodic alert loop.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.velrolio.bleconnection.services.ConnectionService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BleGattCallback extends BluetoothGattCallback {
    ConnectionService service;
    Context context;
    BluetoothCallback listener;
    /**
     * Keyed by device address string, with at most one gatt per address.
     */
    HashMap gatts = new HashMap();
    /**
     * While false, PeriodicWriteRunnable keeps rewriting the strong alert. startAlert, a failed
     * connection status or DisconnectedRunnable sets it, and the loop ends at its next run.
     */
    boolean alerting = false;
    /**
     * Last value parsed from the battery-level characteristic; it is 0 when parsing failed.
     */
    int distance = 0;

    /**
     * The one argument is cast to BluetoothCallback, Context and ConnectionService. It must be all
     * three, or construction throws ClassCastException.
     */
    public BleGattCallback(Object listener) {
        this.listener = (BluetoothCallback) listener;
        this.context = (Context) listener;
        this.service = (ConnectionService) listener;
    }

    /**
     * Starts the periodic strong alert, and after 2000 ms startAlert ends it, so the device alerts
     * for about two seconds. new Handler() binds to the caller's looper, so the calling thread
     * needs one, as the main thread where onReceive runs has.
     */
    public void reconnect() {
        this.connect(this.service.device);
        new Handler().postDelayed(new ReconnectAfterDelayRunnable(this), 2000);
    }

    /**
     * Disconnects and closes every stored gatt and refreshes its cache through the service, then
     * empties the map so later lookups find nothing.
     */
    public synchronized void disconnectAll(BluetoothDevice dev) {
        if (!this.gatts.isEmpty()) {
            Iterator devices = this.gatts.keySet().iterator();

            while (devices.hasNext()) {
                BluetoothGatt gatt = (BluetoothGatt) this.gatts.get(devices.next());
                if (gatt != null) {
                    gatt.disconnect();
                    this.service.refreshGatt(gatt);
                    gatt.close();
                }
            }

            // Cleared after the loop rather than by removing inside it, which would break the
            // key-set iterator with a ConcurrentModificationException.
            this.gatts.clear();
        }
    }

    synchronized void addGatt(BluetoothGatt gatt) {
        // The first gatt stored for an address wins, and a later one for the same address is not
        // stored.
        if (!this.gatts.containsKey(gatt.getDevice().getAddress())) {
            this.gatts.put(gatt.getDevice().getAddress(), gatt);
        }

    }

    /**
     * Writes the high or low link-loss alert level to the current device's gatt. Nothing happens
     * unless the service reports connected and discovery has stored that gatt; the confirmation
     * comes in onCharacteristicWrite.
     */
    public void setAntiLost(boolean on) {
        if (this.service.isConnected()) {
            BluetoothGatt gatt;
            BluetoothGattCharacteristic alertLevelChar;
            if (on) {
                if (!this.gatts.isEmpty()) {
                    gatt = (BluetoothGatt) this.gatts.get(this.service.device.getAddress());
                    if (gatt != null) {
                        alertLevelChar = gatt.getService(LinkLossUuids.linkLossService).getCharacteristic(LinkLossUuids.alertLevelCharacteristic);
                        alertLevelChar.setValue(LinkLossUuids.highAlert);
                        gatt.writeCharacteristic(alertLevelChar);
                    }
                }
            } else if (!this.gatts.isEmpty()) {
                gatt = (BluetoothGatt) this.gatts.get(this.service.device.getAddress());
                if (gatt != null) {
                    alertLevelChar = gatt.getService(LinkLossUuids.linkLossService).getCharacteristic(LinkLossUuids.alertLevelCharacteristic);
                    alertLevelChar.setValue(LinkLossUuids.lowAlert);
                    gatt.writeCharacteristic(alertLevelChar);
                }
            }
        }

    }

    /**
     * Same as reconnect, but startAlert runs after 4000 ms, so the alert lasts about four seconds.
     */
    public void retryConnect() {
        this.connect(this.service.device);
        new Handler().postDelayed(new RetryConnectRunnable(this), 4000);
    }

    /**
     * Opens no connection. It clears alerting and starts PeriodicWriteRunnable on a main-looper
     * handler, which rewrites the strong alert every 11 s until alerting is set again or the link
     * drops.
     */
    public synchronized void connect(BluetoothDevice device) {
        this.alerting = false;
        Handler gattHandler = new Handler(this.service.getMainLooper());
        gattHandler.post(new PeriodicWriteRunnable(this, device, gattHandler));
    }

    /**
     * Sets alerting first, so the periodic loop ends at its next run even when the device is not
     * connected or its gatt is not stored. It then writes the no-alert level.
     */
    public synchronized void startAlert(BluetoothDevice dev) {
        this.alerting = true;
        if (this.service.isConnected() && !this.gatts.isEmpty()) {
            BluetoothGatt gatt = (BluetoothGatt) this.gatts.get(dev.getAddress());
            if (gatt != null) {
                BluetoothGattCharacteristic alertLevelChar = gatt.getService(ImmediateAlertUuids.immediateAlertService).getCharacteristic(ImmediateAlertUuids.alertLevelCharacteristic);
                alertLevelChar.setValue(ImmediateAlertUuids.noAlert);
                gatt.writeCharacteristic(alertLevelChar);
            }
        }

    }

    /**
     * Starts an asynchronous read; the value is handled in onCharacteristicRead and reported as
     * distance.
     */
    public void readDistance(BluetoothDevice dev) {
        if (this.service.isConnected() && !this.gatts.isEmpty()) {
            BluetoothGatt gatt = (BluetoothGatt) this.gatts.get(dev.getAddress());
            if (gatt != null) {
                gatt.readCharacteristic(gatt.getService(BatteryUuids.batteryService).getCharacteristic(BatteryUuids.batteryLevelCharacteristic));
            }
        }

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        System.gc();
        byte[] value = characteristic.getValue();
        // Each byte is appended as its signed decimal value
        StringBuilder valueStr = new StringBuilder("");
        byte[] bytes = value;
        int length = value.length;

        // For example, bytes {1, 44} become "144" and a single 0xFF byte becomes "-1", so
        // multi-byte values are joined as text, not combined numerically.
        for (int i = 0; i < length; ++i) {
            Byte b = bytes[i];
            valueStr.append(String.format("%d", new Object[]{b}));
        }

        // Serial notifications carry the command string for AlertCommandRunnable; battery
        // notifications update distance instead.
        if (characteristic.getUuid().equals(SerialServiceUuids.serialCharacteristic)) {
            Handler uihandler = new Handler(this.context.getMainLooper());
            uihandler.post(new AlertCommandRunnable(this, valueStr));
        } else if (characteristic.getUuid().equals(BatteryUuids.batteryLevelCharacteristic)) {
            // Reset before parsing so a failed parse reports 0 instead of the previous reading;
            // for example, bytes {1, -1} give "1-1", which throws.
            this.distance = 0;

            try {
                this.distance = Integer.parseInt(valueStr.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Handler uihandler = new Handler(this.context.getMainLooper());
            uihandler.post(new DistanceUpdateRunnable(this));
        }

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            System.gc();
            byte[] value = characteristic.getValue();
            StringBuilder valueStr = new StringBuilder("");
            byte[] bytes = value;
            int length = value.length;

            for (int i = 0; i < length; ++i) {
                Byte b = bytes[i];
                valueStr.append(String.format("%d", new Object[]{b}));
            }

            if (characteristic.getUuid().equals(BatteryUuids.batteryLevelCharacteristic)) {
                this.distance = 0;

                try {
                    this.distance = Integer.parseInt(valueStr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Handler uihandler1 = new Handler(this.context.getMainLooper());
                uihandler1.post(new DistanceReadRunnable(this));
            }
        } else {
            // A failed battery read still reports a value: ReadFailedRunnable passes 100 to the
            // listener.
            Log.d("GattCallbackImpl", "onCharacteristicChanged: GATT FAILED");
            if (characteristic.getUuid().equals(BatteryUuids.batteryLevelCharacteristic)) {
                Handler uihandler1 = new Handler(this.context.getMainLooper());
                uihandler1.post(new ReadFailedRunnable(this));
            }
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Only successful writes to the Link Loss service are reported; Immediate Alert writes get
        // no follow-up here.
        if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getService().getUuid().equals(LinkLossUuids.linkLossService)) {
            byte[] value = characteristic.getValue();
            Handler uihandler1 = new Handler(this.context.getMainLooper());
            // value is the byte array the characteristic holds after the write, which
            // AntiLostWriteRunnable compares with highAlert.
            uihandler1.post(new AntiLostWriteRunnable(this, value));
        }

    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        System.gc();
        // A non-success status sets alerting, which stops the periodic alert loop, and a dropped
        // link is closed and removed from the map; nothing is notified.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    // Saving the connected device is posted to the service's main looper while
                    // this callback thread goes on.
                    Handler uihandler1 = new Handler(this.service.getMainLooper());
                    uihandler1.post(new NotifyConnectedRunnable(this, gatt));

                    try {
                        // Blocks this callback thread for 500 ms before service discovery starts.
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Handler uihandler = new Handler(this.context.getMainLooper());
                    // A clean disconnect leaves the gatt in the map and open. DisconnectedRunnable
                    // sets alerting and reports the address to the service.
                    uihandler.post(new DisconnectedRunnable(this, gatt));
            }
        } else {
            this.alerting = true;
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (this) {
                    // Removes the entry only if it is this very gatt, so a failure on a stale gatt
                    // does not drop a newer one stored for the same address.
                    if (this.gatts.get(gatt.getDevice().getAddress()) == gatt) {
                        this.gatts.remove(gatt.getDevice().getAddress());
                    }
                }
                // Closed whether or not it was the stored gatt.
                gatt.close();
            }
        }

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Log.d("GattCallbackImpl", "onDescriptorWrite :" + (status == BluetoothGatt.GATT_SUCCESS ? "Sucess" : "false"));
        // Only logs; enabling notifications changes no state here.
        if (status == BluetoothGatt.GATT_SUCCESS && descriptor.getUuid().equals(SerialServiceUuids.clientConfigDescriptor)) {
            Log.d("GattCallbackImpl", "onDescriptorWrite: Press Notification Enabled");
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            List services = gatt.getServices();

            int i;
            BluetoothGattCharacteristic characteristic;
            // Walks the services from last to first, and every serial service found gets
            // notifications enabled on its serial characteristic.
            for (i = services.size() - 1; i >= 0; --i) {
                BluetoothGattService service = (BluetoothGattService) services.get(i);
                if (service.getUuid().equals(SerialServiceUuids.serialService)) {
                    characteristic = service.getCharacteristic(SerialServiceUuids.serialCharacteristic);
                    // setCharacteristicNotification only enables local delivery; the descriptor
                    // write below tells the device to send notifications.
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(SerialServiceUuids.clientConfigDescriptor);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    Log.d("GattCallbackImpl", "Press Notification Enabled");
                }
            }

            // Stored only after discovery succeeds, so every map-based command waits for this
            // point, and a failed discovery never stores the gatt.
            this.addGatt(gatt);

            Handler uihandler = new Handler(this.context.getMainLooper());
            uihandler.post(new ConnectedNotifyRunnable(this, gatt));
        }

    }
}

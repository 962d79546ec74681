/*
 * Holds BluetoothDevice objects in a list and shows one inflated row per device, with its name and
 * address. addDevice appends without checking, so duplicates stay out only if containsDevice is
 * asked first. getDevices hands out the live list, and changes made through it trigger no refresh.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The buttons found by BleScanFragment's scan, one row each with name and address.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<BluetoothDevice> getDevices() {
        return devices;
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    public boolean containsDevice(BluetoothDevice device) {
        for (BluetoothDevice listed : devices) {
            // Devices match by hardware address, not object identity, so a repeated scan result
            // for the same device counts as already listed.
            if (listed.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public void addDevice(BluetoothDevice device) {
        // Notifying the observers makes the list redraw with the new row.
        devices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its two text fields are overwritten, so the row
        // layout must contain both ids.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false);
        BluetoothDevice device = devices.get(position);
        ((TextView) row.findViewById(R.id.device_name)).setText(device.getName());
        ((TextView) row.findViewById(R.id.device_address)).setText(device.getAddress());
        return row;
    }
}

/*
 * Runs one Bluetooth LE scan window of 15 seconds per start request. onStartCommand stops any
 * earlier scan, fetches the adapter and posts a ScanServiceRunnable on the main looper to run
 * after 15000 ms. It then starts either a legacy scan below API 21 or a low-latency
 * BluetoothLeScanner scan. The scanning flag and the stop calls are guarded by one lock, shared
 * with outside code through getLock. start launches the service only when
 * NotificationHelper.isCurrentDeviceConnected returns false.
 */
package com.velrolio.bleconnection.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import unnamed.BleScanCallback;
import unnamed.LegacyScanCallback;
import unnamed.NotificationHelper;
import unnamed.ScanServiceRunnable;

public class ScanService extends Service
{
    private BluetoothAdapter adapter = null;
    /**
     * Monitor for the scanning flag and the stop calls in lighterStop and stopActiveScan; getLock
     * hands it out so outside code can synchronize on the same object.
     */
    private final Object lock = new Object();
    private ScanSettings scanSettings;
    private ArrayList scanResults;
    private boolean scanning = false;
    /**
     * Created once at construction so startLeScan and stopLeScan get the same instance, which the
     * legacy API needs to match a stop to its start.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new LegacyScanCallback(this);
    private ScanCallback scanCallback;

    public ScanService()
    {

    }

    public static void start(Context context)
    {
        // When a device is already connected, no service is started and only a log line is
        // written.
        if (!NotificationHelper.isCurrentDeviceConnected(context))
        {
            Intent intent = new Intent(context, ScanService.class);
            context.startService(intent);
        } else
        {
            Log.d("ScanService", "STOPPED: DEVICE IS CONNECTED");
        }
    }

    public static void stop(Context context)
    {
        Intent intent = new Intent(context, ScanService.class);
        context.stopService(intent);
    }

    public static Object getLock(ScanService service)
    {
        return service.lock;
    }

    public static boolean isScanning(ScanService service)
    {
        return service.scanning;
    }

    public static void setScanning(ScanService service, boolean scanning)
    {
        service.scanning = scanning;
    }

    /**
     * End of the 15 s scan window: stops a scan still running and the service. A scan that
     * already handed its device on has stopped the service itself.
     */
    public static void lighterStop(ScanService service)
    {
        synchronized (service.lock)
        {
            // Unlike stopActiveScan, a stop call is made only while a scan is marked running, so a
            // window that already ended skips it.
            if (service.scanning && service.adapter != null)
            {
                try
                {
                    // The branch mirrors the start branch in onStartCommand, so a stop always goes
                    // to the same API that started the scan.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        service.adapter.stopLeScan(service.leScanCallback);
                    else
                        service.adapter.getBluetoothLeScanner().stopScan(service.scanCallback);
                } catch (Exception e)
                {
                    // A failing stop is printed and swallowed so the flag is still cleared and
                    // stopSelf still runs.
                    e.printStackTrace();
                }
            }
            service.scanning = false;
        }
        service.stopSelf();
    }

    public BluetoothAdapter fetchAdapter()
    {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager yields a null adapter, which makes onStartCommand stop the service at
        // once.
        return bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }

    private void stopActiveScan()
    {
        synchronized (lock)
        {
            if (adapter != null)
            {
                try
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        adapter.stopLeScan(leScanCallback);
                    else
                        adapter.getBluetoothLeScanner().stopScan(scanCallback);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            scanning = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d("ScanService", "onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("ScanService", "onDestroy");
        // Stopping comes before the fields are cleared because stopActiveScan needs the adapter
        // and both callbacks.
        stopActiveScan();
        adapter = null;
        scanSettings = null;
        this.scanResults = null;
        this.leScanCallback = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A repeated start stops the previous scan first, so at most one scan is active at a time.
        stopActiveScan();
        adapter = fetchAdapter();
        Handler mHandler = new Handler(getMainLooper());
        // The runnable fires on the main thread 15 s after this call, whether or not a scan starts
        // below.
        mHandler.postDelayed(new ScanServiceRunnable(this), 15000L);

        if (adapter != null)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                adapter.startLeScan(leScanCallback);
            else
            {
                BleScanCallback bleScanCallback = new BleScanCallback(this);
                this.scanCallback = bleScanCallback;
                scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                // This list is passed as the filter list to startScan; being empty, it applies no
                // filter, so every advertisement is reported.
                this.scanResults = new ArrayList();
                try
                {
                    adapter.getBluetoothLeScanner().startScan(this.scanResults, this.scanSettings, bleScanCallback);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The flag is set after either start path, so lighterStop will issue the matching stop
            // call.
            this.scanning = true;
        } else
        {
            stopSelf();
        }

        // START_NOT_STICKY keeps the system from recreating the service after killing it; scanning
        // resumes only on a new start call.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent)
    {
        super.onTaskRemoved(intent);
        Log.d("ScanService", "onTaskRemoved");
    }
}

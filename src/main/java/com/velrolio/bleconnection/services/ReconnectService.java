/*
 * Runs a started Android service that, while Bluetooth is on, repeats a ContinuousScanRunnable on
 * one background thread and listens for the "bleConnection.ConnectionService.action.BLE_CONNECTED"
 * broadcast through a ReconnectReceiver. The receiver is built in the constructor, registered in
 * onCreate and unregistered in onDestroy. The executor is created and scheduled in onCreate only
 * when an adapter exists and is enabled; otherwise NotificationHelper.showConnectPrompt is called
 * and the service stops itself. The static accessors let outside code read or replace the executor
 * and set the running flag.
 */
package com.velrolio.bleconnection.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ContinuousScanRunnable;
import unnamed.NotificationHelper;
import unnamed.ReconnectReceiver;

public class ReconnectService extends Service
{
    BroadcastReceiver connectedReceiver;
    private ScheduledExecutorService executor = null;
    private boolean running = false;

    public ReconnectService()
    {
        // Building the receiver here ensures the same instance exists for both registerReceiver in
        // onCreate and unregisterReceiver in onDestroy; unregistering a different instance would
        // throw.
        connectedReceiver = new ReconnectReceiver(this);
    }

    public static void start(Context context)
    {
        context.startService(new Intent(context, ReconnectService.class));
    }

    public static void stop(Context context)
    {
        context.stopService(new Intent(context, ReconnectService.class));
    }

    public static ScheduledExecutorService getExecutor(ReconnectService service)
    {
        return service.executor;
    }

    public static void setExecutor(ReconnectService service, ScheduledExecutorService executor)
    {
        service.executor = executor;
    }

    public static void setRunning(ReconnectService service, boolean running)
    {
        service.running = running;
    }

    private void startExecutor(Context context)
    {
        // The null check makes repeated calls schedule only one task; after onDestroy clears the
        // field, a later call builds a fresh executor.
        if (executor == null)
        {
            executor = Executors.newSingleThreadScheduledExecutor();
            // First run comes 1 s after scheduling, and each later run starts 25 s after the
            // previous one finishes, so runs on the single thread never overlap.
            executor.scheduleWithFixedDelay(new ContinuousScanRunnable(this, context), 1000, 25000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("bleConnection.ConnectionService.action.BLE_CONNECTED");
        registerReceiver(connectedReceiver, filter);

        BluetoothAdapter adapter = NotificationHelper.getBluetoothAdapter(this);
        if (adapter != null && adapter.isEnabled())
            startExecutor(this);
        else
        {
            NotificationHelper.showConnectPrompt(this);
            // onDestroy still runs after stopSelf and unregisters the receiver registered above;
            // the executor is null here, so shutdown is skipped.
            stopSelf();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("ReconnectService", "onDestroy");
        if (executor != null)
        {
            // shutdown cancels future runs but lets a run in progress finish; clearing the field
            // lets startExecutor create a new one.
            executor.shutdown();
            executor = null;
        }
        unregisterReceiver(connectedReceiver);
    }
}

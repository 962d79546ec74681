/*
 * Listens, for the connection service, to its action broadcasts, screen on and off, incoming SMS,
 * a WhatsApp notification action and call state, and turns them into gatt-callback calls or
 * sosState changes. Call beeping is shared state: PhoneCallListener sets beeping and callActive
 * and schedules beepTask on handler, BeepRunnable repeats it, and the screen-off branch clears it.
 * The screenOff flag gates the SMS, WhatsApp and ringing paths, and it is cleared 2 s after screen
 * on. register adds the receiver and call listener and unregister removes both, so the two must be
 * paired.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import com.velrolio.bleconnection.services.ConnectionService;

public class BleBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set when an alert contact's call rings while the screen is off. It is cleared when the call
     * goes idle or off-hook, or when the screen turns off while beeping.
     */
    boolean callActive = false;
    ConnectionService service;
    boolean screenOff;
    /**
     * True while the device is made to beep for a ringing call. BeepRunnable reposts itself only
     * while this stays true.
     */
    boolean beeping = false;
    /**
     * Created in the constructor, so it uses the looper of the thread that builds the receiver;
     * beepTask is posted and removed on it.
     */
    Handler handler;
    private boolean registered;
    private PhoneStateListener callListener;
    /**
     * One shared instance, so handler.removeCallbacks(beepTask) can cancel whatever
     * PhoneCallListener or BeepRunnable posted.
     */
    Runnable beepTask = new BeepRunnable(this);


    public BleBroadcastReceiver(ConnectionService service) {
        this.handler = new Handler();
        this.service = service;
        TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        this.callListener = new PhoneCallListener(this);
        // The call-state listener starts here, before register; register calls listen again with
        // the same listener.
        telephonyManager.listen(this.callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bleConnection.ConnectionService.action.DISCONNECT_TO_BLE");
        intentFilter.addAction("bleConnection.ConnectionService.action.START_DEVICE_ALERT");
        intentFilter.addAction("bleConnection.ConnectionService.action.STOP_DEVICE_ALERT");
        intentFilter.addAction("bleConnection.ConnectionService.action.GET_BATTERY");
        intentFilter.addAction("com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT");
        intentFilter.addAction("WHATS_APP_NOTIFICATION");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("bleConnection.ConnectionService.action.ENABLE_ANTI_LOST");
        intentFilter.addAction("bleConnection.ConnectionService.action.DISABLE_ANTI_LOST");
        intentFilter.addAction("BleService_Connect_YES");
        intentFilter.addAction("BleService_Connect_NO");
        // Android 13 (API 33) added export flags for runtime receivers. RECEIVER_NOT_EXPORTED
        // keeps other apps' broadcasts out, while system broadcasts such as SCREEN_OFF still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.service.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.service.registerReceiver(this, intentFilter);
        }
        ((TelephonyManager) this.service.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.callListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Set only after registerReceiver has returned, so isRegistered is true only for a
        // completed registration.
        this.registered = true;
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so callers can check isRegistered first.
        this.service.unregisterReceiver(this);
        this.registered = false;
        ((TelephonyManager) this.service.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.callListener, PhoneStateListener.LISTEN_NONE);
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("bleConnection.ConnectionService.action.DISCONNECT_TO_BLE")) {
            this.service.disconnectAndReset();
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.ENABLE_ANTI_LOST")) {
            this.service.gattCallback.setAntiLost(true);
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.DISABLE_ANTI_LOST")) {
            this.service.gattCallback.setAntiLost(false);
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.START_DEVICE_ALERT")) {
            // START_DEVICE_ALERT goes through connect, which clears alerting and starts the
            // periodic strong-alert writes.
            this.service.gattCallback.connect(this.service.device);
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.STOP_DEVICE_ALERT")) {
            // STOP_DEVICE_ALERT goes through startAlert, which sets alerting so the periodic loop
            // ends, then writes the no-alert level.
            this.service.gattCallback.startAlert(this.service.device);
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.GET_BATTERY")) {
            // GET_BATTERY reads the battery-level characteristic. The value arrives later in
            // onCharacteristicRead and reaches the listener as distance.
            this.service.gattCallback.readDistance(this.service.device);
        } else if (intent.getAction().equals("com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT")) {
            this.service.sosState = 1;
        } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            this.screenOff = true;
            Log.d("BleReceiver", "screen off");
            // Turning the screen off during a call beep stops it at once: the device alert is
            // stopped, both flags are cleared and any pending beepTask is removed.
            if (this.beeping && this.callActive) {
                ConnectionService.stopDeviceAlert(context);
                this.beeping = false;
                this.callActive = false;
                this.handler.removeCallbacks(this.beepTask);
            }
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            (new Handler()).postDelayed(new ScreenOnResetRunnable(this), 2000L);
        } else {
            ItemDisplayState state;
            if (intent.getAction().equals("WHATS_APP_NOTIFICATION")) {
                AlertContactManager contactManager = AlertContactManager.getInstance(context);
                boolean whatsappAlertEnabled = contactManager.isEnabled();

                // Acts only when alerts are enabled in AlertContactManager and the notification
                // came from the com.whatsapp package.
                if (whatsappAlertEnabled && intent.getStringExtra("package").equals("com.whatsapp")) {
                    String contactName = intent.getStringExtra("ticker");

                    try {
                        // The ticker is taken as "Message from <name>", and stripping the prefix
                        // leaves the name to look up; for example, "Message from Team" becomes
                        // "Team". A null ticker throws here and is caught below.
                        contactName = contactName.replace("Message from ", "");
                        state = contactManager.findByName(contactName);

                        // Needs a matching contact marked selected and the screen off. Then
                        // reconnect starts the periodic alert, and startAlert ends it about two
                        // seconds later.
                        if (state != null && state.isSelected() && this.screenOff) {
                            this.service.gattCallback.reconnect();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Log.d("BleReceiver", "SMS RECEIVED");

                try {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The raw PDUs sit under "pdus", one element per message part, and each
                        // part is parsed and matched on its own.
                        Object[] pdus = (Object[]) extras.get("pdus");

                        for (int i = 0; i < pdus.length; ++i) {
                            SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                            PhoneNumberUtil parser = PhoneNumberUtil.getInstance();

                            try {
                                // The stored value is a calling code such as "44".
                                // getRegionCodeForCountryCode turns it into a region ("GB") so
                                // that numbers without a + prefix can be parsed.
                                String defCountry = PreferenceStore.getCountryCode(context);
                                Phonenumber.PhoneNumber parsedNumber = parser.parse(phoneNumber, parser.getRegionCodeForCountryCode(Integer.parseInt(defCountry)));
                                AlertContactManager contactManager = AlertContactManager.getInstance(context);
                                // Only the national number is kept, so contacts match without the
                                // country code; for example, +44 7700 900123 gives 7700900123.
                                phoneNumber = String.valueOf(parsedNumber.getNationalNumber());
                                state = contactManager.findByNumber(phoneNumber);
                                // SMS alerts need the contact's isExpanded flag and the screen
                                // off. retryConnect then alerts for about four seconds before
                                // startAlert ends it.
                                if (state != null && state.isExpanded() && this.screenOff) {
                                    this.service.gattCallback.retryConnect();
                                }
                            } catch (Exception nfe) {
                                Log.e("SmsReceiver", "Exception smsReceiver" + nfe);
                            }
                        }
                    }
                } catch (Exception smsReceiver) {
                    Log.e("SmsReceiver", "Exception smsReceiver" + smsReceiver);
                }
            }
        }

    }
}

/*
 * Reacts to phone call state for the BleBroadcastReceiver that owns it. The number is parsed with
 * the stored country code and matched by national number against the alert contacts, and only a
 * match changes state. Ringing from a visible contact with the screen off sets callActive and, if
 * the device is connected, starts the alert and sets beeping. Idle or off-hook clears both flags,
 * cancels beepTask and stops the alert. After every event, a connected device with beeping still
 * set schedules beepTask 10 s later to keep beeping.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import com.velrolio.bleconnection.services.ConnectionService;

class PhoneCallListener extends PhoneStateListener {
    final BleBroadcastReceiver owner;

    PhoneCallListener(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        AlertContactManager contactManager = AlertContactManager.getInstance(this.owner.service);
        Log.d("MyPhoneListener", state + "   incoming no:" + incomingNumber);
        // An empty or null number skips matching and leaves the flags as they were; only the
        // repeat check at the end still runs.
        if (!TextUtils.isEmpty(incomingNumber)) {
            ItemDisplayState alertContact = null;
            PhoneNumberUtil parser = PhoneNumberUtil.getInstance();

            try {
                String countryCode = PreferenceStore.getCountryCode(this.owner.service);
                // For example, country code "44" gives region GB, so an incoming "07700 900123"
                // parses to national number 7700900123, the form used for the lookup.
                Phonenumber.PhoneNumber number = parser.parse(incomingNumber, parser.getRegionCodeForCountryCode(Integer.parseInt(countryCode)));
                alertContact = contactManager.findByNumber(String.valueOf(number.getNationalNumber()));
                if (alertContact != null) {
                    boolean visible = alertContact.isVisible();
                    switch (state) {
                        // State 0 is TelephonyManager.CALL_STATE_IDLE: the call ended, so the beep
                        // stops and any pending repeat is cancelled.
                        case 0:
                            Log.d("BleReceiver", "call stopped");
                            this.owner.beeping = false;
                            this.owner.callActive = false;
                            this.owner.handler.removeCallbacks(this.owner.beepTask);
                            ConnectionService.stopDeviceAlert(this.owner.service);
                            break;
                        // State 1 is CALL_STATE_RINGING.
                        case 1:
                            if (alertContact != null && visible && this.owner.screenOff) {
                                this.owner.callActive = true;
                                // callActive is set even when the device is not connected, but
                                // beeping is set only when the alert was started.
                                if (NotificationHelper.isCurrentDeviceConnected(this.owner.service)) {
                                    ConnectionService.startDeviceAlert(this.owner.service);
                                    this.owner.beeping = true;
                                }
                            }
                            break;
                        // State 2 is CALL_STATE_OFFHOOK: the call was answered or placed, and the
                        // beep stops the same way as for idle.
                        case 2:
                            this.owner.beeping = false;
                            this.owner.callActive = false;
                            this.owner.handler.removeCallbacks(this.owner.beepTask);
                            ConnectionService.stopDeviceAlert(this.owner.service);
                            break;
                        // Any other state only clears beeping and leaves callActive and any
                        // pending beepTask as they are.
                        default:
                            this.owner.beeping = false;
                    }
                }
            } catch (NumberParseException numberParseException) {
                numberParseException.printStackTrace();
                this.owner.beeping = false;
                this.owner.callActive = false;
                this.owner.handler.removeCallbacks(this.owner.beepTask);
                ConnectionService.stopDeviceAlert(this.owner.service);
                Log.d("BleReceiver", numberParseException.toString());
            }
        }

        // This post after a call-state event starts the repeat cycle. For example, ringing at 0 s
        // schedules a beep at 10 s, and BeepRunnable then reposts every 10 s while beeping stays
        // true.
        if (NotificationHelper.isCurrentDeviceConnected(this.owner.service) && this.owner.beeping) {
            this.owner.handler.postDelayed(this.owner.beepTask, 10000L);
            Log.d("BleReceiver", "beep continues");
        } else if (NotificationHelper.isCurrentDeviceConnected(this.owner.service) && this.owner.beeping && this.owner.callActive) {
            ConnectionService.stopDeviceAlert(this.owner.service);
            this.owner.beeping = false;
            this.owner.callActive = false;
            this.owner.handler.removeCallbacks(this.owner.beepTask);
        }

    }
}

/*
 * A countdown that does nothing on each tick. Once the full time has elapsed, it sets the
 * service's sosState to 1, the same value the cancel-alert broadcast sets.
 */
package unnamed;

import android.os.CountDownTimer;

import com.velrolio.bleconnection.services.ConnectionService;

public class AlertCountdownTimer extends CountDownTimer {
    final ConnectionService service;

    public AlertCountdownTimer(ConnectionService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    public void onFinish() {
        this.service.sosState = 1;
    }

    public void onTick(long l) {
    }
}

/*
 * TimerTask whose run body is empty, so scheduling it performs no work; it only holds the service
 * reference.
 */
package unnamed;

import com.velrolio.android.services.UiNotifyService;

import java.util.TimerTask;

public class EmptyTimerTask extends TimerTask {
    final UiNotifyService service;

    public EmptyTimerTask(UiNotifyService service) {
        this.service = service;
    }

    @Override
    public void run() {

    }
}

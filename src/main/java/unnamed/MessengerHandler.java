package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.moe.pushlibrary.internal.MoEService;

/**
 * Hands each message a client sends through MoEService's Messenger to the service.
 */
public class MessengerHandler extends Handler {

    final MoEService service;

    public MessengerHandler(MoEService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MoEService.handleMessage(service, msg);
    }
}

/*
 * Resends a queued message, when the queue is drained, through the controller that queued it.
 */
package unnamed;

import android.os.Message;

class QueuedTask implements Runnable {
    final MoEController controller;
    final Message message;
    QueuedTask(MoEController controller,Message message){
        this.controller=controller;
        this.message=message;
    }
    @Override
    public void run() {
        controller.sendMessage(message);
    }
}

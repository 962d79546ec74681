/*
 * Runs a background loop for KeyboardFocusHelper. After each wake it polls the root view's
 * on-screen bottom against the helper's saved baseline to detect the soft keyboard showing and
 * hiding. It calls the listener's onShow and onHide, clears the helper's scrolling flag, and posts
 * message 0 so the helper's handler clears focus on its own thread. shutdown sets running to false
 * and notifies the thread, and every loop checks that flag so the thread can exit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

class FocusClearThread extends Thread {
    private AtomicBoolean running;
    private WalkStateListener callback;

    final KeyboardFocusHelper owner;

    public FocusClearThread(KeyboardFocusHelper owner) {
        super();

        this.running = new AtomicBoolean(true);
        this.owner = owner;
    }

    public void wake() {
        synchronized (this) {
            this.notify();
        }
    }

    public void setCallback(WalkStateListener callback) {
        this.callback = callback;
    }

    public void shutdown() {
        synchronized (this) {
            running.set(false);
            this.notify();
        }
    }

    @Override
    public void run() {
        while (running.get()) {
            int bottom = 0;
            synchronized (this) {
                try {
                    // Blocks until wake() or shutdown() calls notify on this thread object.
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            bottom = owner.getViewBottom();

            // wait until the root view's bottom moves (keyboard appears)
            while (bottom == owner.viewBottom && running.get()) {
                bottom = owner.getViewBottom();
            }

            if (running.get()) {
                // setCallback must have been called before the keyboard first shows, since the
                // callback is invoked directly here.
                callback.onShow();
            }

            // Screen y grows downward, so a raised keyboard lowers the bottom value. With a 1920
            // baseline and a bottom of 1100 this loop is skipped; it only spins while the bottom
            // is at or below the baseline.
            while (bottom >= owner.viewBottom && running.get()) {
                bottom = owner.getViewBottom();
            }

            // poll until the root view is back at its original bottom
            while (bottom != owner.viewBottom && running.get()) {
                synchronized (this) {
                    try {
                        // Waits up to 500 ms between checks, and shutdown's notify ends the wait
                        // early.
                        this.wait(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                bottom = owner.getViewBottom();
            }

            if (running.get()) {
                callback.onHide();
            }

            if (owner.scrolling && running.get()) {
                // Resetting the flag lets the helper's next focus gain record a fresh baseline and
                // wake this thread again.
                owner.scrolling = false;
            }

            if (running.get()) {
                // Focus is cleared through the handler rather than here, so the view is touched on
                // the thread that owns the handler instead of on this background thread.
                owner.handler.obtainMessage(0).sendToTarget();
            }
        }
    }
}

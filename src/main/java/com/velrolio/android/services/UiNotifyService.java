/*
 * Shows a short banner as a full-screen system-alert overlay window. Each start command stores the
 * title, message and notification type from its intent, clears the dismissing flag, rebuilds the
 * overlay after removing any earlier one, and posts hideRunnable to run 3 s later on the main
 * looper. DragTouchListener and TapGestureListener reach this service's private state through the
 * static accessors, and the drag listener calls onSwipe to fade and move the content. onCreate
 * builds the handler and screen size before any start command arrives, and onDestroy cancels the
 * pending hide and the timer and removes the window.
 */
package com.velrolio.android.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolio.android.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DragTouchListener;
import unnamed.EmptyTimerTask;
import unnamed.RemoveViewRunnable;
import unnamed.TapGestureListener;

public class UiNotifyService extends Service {

    private Timer timer;
    private TimerTask timerTask;
    private int startPosition;
    private WindowManager.LayoutParams layoutParams;
    private Runnable hideRunnable;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private Handler handler;
    private GestureDetector gestureDetector;
    private TextView titleView;
    private TextView messageView;
    private float dragStart;
    private WindowManager windowManager;
    float baseAlpha = 1.0f;
    /**
     * Current opacity of the content, 1.0 meaning opaque; onSwipe lowers it as the drag distance
     * grows.
     */
    public float alpha = 1.0f;
    private Point screenSize;
    private String title;
    private String message;
    private String notificationType;
    /**
     * Latches true once a drag drops the opacity under 0.4, and stays true until the next start
     * command resets it.
     */
    private boolean dismissing = false;
    private boolean dragging = false;
    private Intent intent;

    public UiNotifyService() {
        // Empty defaults keep the texts non-null until the first start command overwrites them
        // from its extras.
        this.title = "";
        this.message = "";
        this.notificationType = "";
    }

    // Adds the notification overlay on top of all windows.
    private void showNotification() {
        // Removing first keeps repeated starts from stacking overlay windows.
        removeOverlay();
        // TYPE_SYSTEM_ALERT needs the overlay-window permission.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSPARENT);
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.rootLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_ui_notify, null);
        this.contentLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.notify_content);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.title_text);
        this.messageView = (TextView) this.rootLayout.findViewById(R.id.notify_message);
        this.titleView.setText(title);
        this.messageView.setText(message);
        // A fresh gesture detector and drag listener are attached to every newly inflated content
        // view.
        this.gestureDetector = new GestureDetector(this, new TapGestureListener(this, null));
        this.contentLayout.setOnTouchListener(new DragTouchListener(this));
        // Only the content slides in; the root window appears at once.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.notify_slide_in);
        this.contentLayout.startAnimation(animation);
        // Each call adds a new window. If a previous one is still showing, it is removed first.
        this.windowManager.addView(this.rootLayout, this.layoutParams);
    }

    // Fades the content as it is dragged horizontally; below 40% opacity it is marked as dismissing.
    private void onSwipe(View view, float dX) {
        // This is an integer percentage of the drag distance over the screen width. For dX = 540
        // on a 1080-px screen, 54000 / 1080 = 50, so alpha becomes 1 − 0.50 = 0.5. For dX = 700,
        // the integer division gives 64, so alpha becomes 0.36.
        this.alpha = (float) ((Math.abs(Math.round(dX)) * 100) / this.screenSize.x);
        this.alpha /= 100.0f;
        this.contentLayout.setAlpha(0.0f);
        this.alpha = 1.0f - this.alpha;
        // At 0.4 or above, or once dismissing has latched, the content follows the finger. The
        // first drag that falls under 0.4 only latches dismissing and fades without moving the
        // view, and later calls move it. Of the successive setAlpha calls, only the last value,
        // the computed alpha, remains.
        if (((double) this.alpha) >= 0.4d || this.dismissing) {
            this.contentLayout.setAlpha(1.0f);
            this.contentLayout.setAlpha(this.alpha);
            view.setX(dX);
            return;
        }
        this.dismissing = true;
        this.contentLayout.setAlpha(1.0f);
        this.contentLayout.setAlpha(this.alpha);
    }

    /**
     * Static entry point so the drag listener can call the private onSwipe.
     */
    public static void onSwipe(UiNotifyService uiNotifyService, View view, float dX) {
        uiNotifyService.onSwipe(view, dX);
    }

    /**
     * These setters return the value they stored, so a caller can assign it and use it in one
     * expression.
     */
    public static float setDragStart(UiNotifyService uiNotifyService, float dragStart) {
        uiNotifyService.dragStart = dragStart;
        return dragStart;
    }

    public static int setStartPosition(UiNotifyService uiNotifyService, int position) {
        uiNotifyService.startPosition = position;
        return position;
    }

    public static boolean setDragging(UiNotifyService uiNotifyService, boolean dragging) {
        uiNotifyService.dragging = dragging;
        return dragging;
    }

    public static RelativeLayout getContentLayout(UiNotifyService uiNotifyService) {
        return uiNotifyService.contentLayout;
    }

    public static GestureDetector getGestureDetector(UiNotifyService uiNotifyService) {
        return uiNotifyService.gestureDetector;
    }

    public static LinearLayout getRootLayout(UiNotifyService uiNotifyService) {
        return uiNotifyService.rootLayout;
    }

    public static int getStartPosition(UiNotifyService uiNotifyService) {
        return uiNotifyService.startPosition;
    }

    public static float getDragStart(UiNotifyService uiNotifyService) {
        return uiNotifyService.dragStart;
    }

    public static Intent getIntent(UiNotifyService uiNotifyService) {
        return uiNotifyService.intent;
    }

    public static String getNotificationType(UiNotifyService uiNotifyService) {
        return uiNotifyService.notificationType;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("UiNotifyService", "onCreate");
        // The screen size is measured once here; onSwipe divides by its width.
        this.screenSize = new Point();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(this.screenSize);
        // The handler posts to the main thread, where the overlay views must be touched;
        // hideRunnable gets this local WindowManager rather than the field set in
        // showNotification.
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
            this.hideRunnable = new RemoveViewRunnable(this, windowManager);
        }
        if (this.timer == null) {
            this.timer = new Timer();
            this.timerTask = new EmptyTimerTask(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("UiNotifyService", "onDestroy");
        // Removes any pending hide so it cannot run after the service is gone; removeOverlay then
        // takes the window down itself.
        this.handler.removeCallbacks(this.hideRunnable);
        this.timer.cancel();
        removeOverlay();
    }

    // Removes the overlay window while it is still attached.
    private void removeOverlay() {
        // The window token is non-null only while the view is attached, and removeView on a
        // detached view throws IllegalArgumentException.
        if (this.rootLayout != null && this.rootLayout.getWindowToken() != null) {
            this.windowManager.removeView(this.rootLayout);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UiNotifyService", "onStartCommand");
        this.title = intent.getStringExtra("TITLE");
        this.message = intent.getStringExtra("MSG");
        this.notificationType = intent.getStringExtra("NOTIFICATION_TYPE");
        this.intent = intent;
        this.dismissing = false;
        showNotification();
        // Each start posts hideRunnable to run 3000 ms later on the main thread.
        this.handler.postDelayed(this.hideRunnable, 3000);
        // START_NOT_STICKY, so the service is not recreated with a null intent after being
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("UiNotifyService", "onDestroy");
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }
}

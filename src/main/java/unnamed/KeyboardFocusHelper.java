/*
 * Listens for focus on every EditText under a root view. With a FocusClearThread started in the
 * constructor, it clears that focus once the soft keyboard has shown and hidden again. The first
 * focus gain records the root's screen bottom as a baseline and wakes the thread. The scrolling
 * flag keeps further focus changes from waking it again until the thread resets the flag. The
 * thread reads viewBottom, scrolling and focusedView directly, and stop() ends it.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFocusHelper implements View.OnFocusChangeListener {
    /**
     * Created on the constructing thread, so that thread needs a Looper; focus is later cleared on
     * it.
     */
    final Handler handler;

    private InputMethodManager inputMethodManager;

    private int[] location;
    private ViewGroup rootView;
    private List editTexts;

    View focusedView;

    boolean scrolling;
    /**
     * Baseline screen bottom of the root view, captured when focus is first gained.
     */
    int viewBottom;

    private FocusClearThread scrollThread;

    public KeyboardFocusHelper(ViewGroup rootView, InputMethodManager inputMethodManager) {
        handler = new FocusHandler(this);

        this.rootView = rootView;
        makeRootFocusable();

        registerEditTexts(rootView);

        this.inputMethodManager = inputMethodManager;
        this.location = new int[2];
        scrolling = false;
        scrollThread = new FocusClearThread(this);
        scrollThread.start();
    }


    /**
     * Walks the tree recursively, so EditTexts nested at any depth are registered. Ones added to
     * the layout after construction are not registered.
     */
    private void registerEditTexts(ViewGroup viewGroup) {
        if (editTexts == null) {
            editTexts = new ArrayList();
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i <= count - 1; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                registerEditTexts((ViewGroup) view);
            }
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTexts.add(editText);
            }
        }
    }

    /**
     * Bottom equals the root's screen y plus its height; a view at y 63 with height 1857 gives
     * 1920.
     */
    final int getViewBottom() {
        rootView.getLocationOnScreen(location);

        int viewBottom = rootView.getHeight() + location[1];
        return viewBottom;
    }

    private void makeRootFocusable() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
    }

    /**
     * The thread exits after this, so later focus changes no longer lead to focus being cleared.
     */
    public void stop() {
        scrollThread.shutdown();
    }

    public void setCallback(WalkStateListener callback) {
        scrollThread.setCallback(callback);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedView = v;
            // While a cycle is in progress, a new focus only updates focusedView, so the cycle
            // clears whichever field gained focus last.
            if (!scrolling) {
                viewBottom = getViewBottom();
                scrollThread.wake();
                scrolling = true;
            }
        }
    }
}

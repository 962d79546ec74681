/*
 * isTouching lets other code ask whether a finger is on this layout; the flag stays true from a
 * down event until the matching up or cancel event.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that records whether a finger is down and forwards down, up and cancel events to an optional
 * listener.
 */
public class TouchTrackingLayout extends FrameLayout{

    private boolean touching = false;

    private View.OnTouchListener touchListener;

    public TouchTrackingLayout(Context context) {
        super(context);
    }

    public boolean isTouching(){
        return touching;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer down and up events carry their own action
        // codes and match none of these cases.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if(touchListener!=null){
                    // The listener always receives a null view and must not rely on its View
                    // argument; its return value is ignored.
                    touchListener.onTouch(null,event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                if(touchListener!=null){
                    touchListener.onTouch(null,event);
                }
                break;
        }
        // The event always continues to super, so children receive it whatever the listener
        // returns.
        return super.dispatchTouchEvent(event);
    }

    public void setMyTouchListner(OnTouchListener touchListener){
        this.touchListener = touchListener;
    }
}

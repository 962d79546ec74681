/*
 * Touch listener that lets a view be dragged sideways for a UiNotifyService. Each event is first
 * offered to the service's gesture detector, and only events it does not consume drive the drag. A
 * press stores the first pointer's id and its x within the view in the service. Moves turn the
 * change in x into a target position passed to onSwipe, and release either snaps the view back or
 * leaves the content transparent.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrolio.android.services.UiNotifyService;

public class DragTouchListener implements View.OnTouchListener {

    final UiNotifyService service;
    float offsetX;
    float offsetY;

    public DragTouchListener(UiNotifyService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector consumes the event, handling ends here and no drag state
        // changes.
        if(UiNotifyService.getGestureDetector(service).onTouchEvent(event))
            return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = v.getX() - event.getRawX();
                offsetY = v.getY() - event.getRawY();
                UiNotifyService.setStartPosition(service,event.getPointerId(0));
                UiNotifyService.setDragStart(service,event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(UiNotifyService.getStartPosition(service));
                // The move is handled only when the tracked pointer is at index 0; any other
                // index, or -1 when that pointer is gone, skips it.
                if(pointerIndex<0 || pointerIndex>0)
                    break;
                float nX = event.getX(pointerIndex);
                float deltaX = nX - UiNotifyService.getDragStart(service);
                // The drag start truncated to int must be nonzero, so a press at x 0.7 never
                // swipes. Example: a start of 50 and a current x of 80 give a delta of 30, so a
                // view at x 10 is sent to onSwipe with 40.
                if((int)UiNotifyService.getDragStart(service)!=0){
                    float dragX = v.getX() + deltaX;
                    UiNotifyService.onSwipe(service,v,dragX);

                    UiNotifyService.setDragging(service,true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing above 0.4 opacity snaps the view back to x = 10, fully opaque.
                // Otherwise the content becomes fully transparent.
                if(service.alpha>0.4){
                    UiNotifyService.getContentLayout(service).setAlpha(1f);
                    v.setX(10);
                }else{
                    UiNotifyService.getContentLayout(service).setAlpha(0f);
                }
                UiNotifyService.setDragging(service,false);
                break;
            // Actions other than down, move and up are reported as not consumed.
            default:
                return false;
        }
        return true;
    }

}

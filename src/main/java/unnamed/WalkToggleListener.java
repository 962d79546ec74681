package unnamed;

import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkActivity;

/**
 * Toggles walk mode. Disabling passes false to every route and waypoint marker and clears the
 * marker click handler. Enabling passes true only at zoom 13 or above.
 */
public class WalkToggleListener implements View.OnClickListener{

    final SaferWalkActivity activity;

    public WalkToggleListener(SaferWalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(SaferWalkActivity.isWalkActive(activity)){
            SaferWalkActivity.setWalkActive(activity,false);

            // Walks the list from the last index down to 0. An empty list runs zero times.
            for(int i=SaferWalkActivity.getRouteMarkers(activity).size();i>0;i--){
                ((cxe) SaferWalkActivity.getRouteMarkers(activity).get(i-1)).a(false);
            }

            for(int i=SaferWalkActivity.getWaypointMarkers(activity).size();i>0;i--){
                ((cxe) SaferWalkActivity.getWaypointMarkers(activity).get(i-1)).a(false);
            }

            SaferWalkActivity.getMap(activity).a((csh) null);

            SaferWalkActivity.getWalkButton(activity).setImageDrawable(ContextColors.getDrawable(activity,R.drawable.walk));

        }else{
            SaferWalkActivity.setWalkActive(activity,true);

            SaferWalkActivity.getWalkButton(activity).setImageDrawable(ContextColors.getDrawable(activity, R.drawable.walkred));

            // Below zoom 13 only the flag, the button icon and the click handler change, and the
            // camera is not fitted.
            if(SaferWalkActivity.getZoomLevel(activity)>=13) {
                for(int i=SaferWalkActivity.getRouteMarkers(activity).size();i>0;i--){
                    ((cxe) SaferWalkActivity.getRouteMarkers(activity).get(i-1)).a(true);
                }

                for(int i=SaferWalkActivity.getWaypointMarkers(activity).size();i>0;i--){
                    ((cxe) SaferWalkActivity.getWaypointMarkers(activity).get(i-1)).a(true);
                }

                activity.fitCamera();
            }

            // The click handler is installed on every enable, whatever the zoom. Disabling sets it
            // back to null.
            SaferWalkActivity.getMap(activity).a(new MarkerSelectListener(this));
        }
    }
}

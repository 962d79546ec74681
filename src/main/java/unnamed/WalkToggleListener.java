/*
 * Click handler for the walk button that toggles walk mode on the activity. Turning it off hides
 * every route and waypoint marker, removes the marker click handler and restores the plain walk
 * icon. Turning it on sets the red icon and, only when the zoom is at least 13, shows the markers
 * and fits the camera. It always installs MarkerSelectListener, so marker taps fetch place
 * details.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import android.support.v4.content.ContextCompat;

import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class WalkToggleListener implements View.OnClickListener{

    final SaferWalkActivity activity;

    public WalkToggleListener(SaferWalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(SaferWalkActivity.isWalkActive(activity)){
            SaferWalkActivity.setWalkActive(activity,false);

            for(int i=SaferWalkActivity.getRouteMarkers(activity).size();i>0;i--){
                ((Marker) SaferWalkActivity.getRouteMarkers(activity).get(i-1)).setVisible(false);
            }

            for(int i=SaferWalkActivity.getWaypointMarkers(activity).size();i>0;i--){
                ((Marker) SaferWalkActivity.getWaypointMarkers(activity).get(i-1)).setVisible(false);
            }

            // A null listener restores the map's default marker click behaviour.
            SaferWalkActivity.getMap(activity).setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);

            SaferWalkActivity.getWalkButton(activity).setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.walk));

        }else{
            SaferWalkActivity.setWalkActive(activity,true);

            SaferWalkActivity.getWalkButton(activity).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.walkred));

            // Below zoom 13 the markers keep their current visibility and the camera is left
            // alone; at zoom 12, for example, neither changes.
            if(SaferWalkActivity.getZoomLevel(activity)>=13) {
                for(int i=SaferWalkActivity.getRouteMarkers(activity).size();i>0;i--){
                    ((Marker) SaferWalkActivity.getRouteMarkers(activity).get(i-1)).setVisible(true);
                }

                for(int i=SaferWalkActivity.getWaypointMarkers(activity).size();i>0;i--){
                    ((Marker) SaferWalkActivity.getWaypointMarkers(activity).get(i-1)).setVisible(true);
                }

                activity.fitCamera();
            }

            SaferWalkActivity.getMap(activity).setOnMarkerClickListener(new MarkerSelectListener(this));
        }
    }
}

/*
 * Builds the info-window content for markers on the walk summary map. A marker labelled START
 * shows the source address with the start time. A marker labelled END shows the destination
 * address with the end time under a blue heading. Other markers get the inflated layout unchanged.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import android.view.View;

import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final SaferWalkSummary summary;

    public SummaryInfoWindowAdapter(SaferWalkSummary summary) {
        this.summary = summary;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null lets the map draw its default window frame and fill it from
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = summary.getLayoutInflater().inflate(R.layout.layout_dialog_infowindow_summary, null);

        TextViewRegular heading = (TextViewRegular) v.findViewById(R.id.heading);
        TextViewRegular address = (TextViewRegular) v.findViewById(R.id.address);

        try {
            if (SaferWalkSummary.getMarkerLabels(summary).size() > 0) {
                // Calling equals on the constant means a marker with no label gives false instead
                // of throwing.
                if ("START".equals(SaferWalkSummary.getMarkerLabels(summary).get(marker))) {
                    heading.setText("Start Address");
                    address.setText(SaferWalkSummary.getSourceAddress(summary) +"\nTime: "+ SaferWalkSummary.getStartTime(summary));
                }
                if ("END".equals(SaferWalkSummary.getMarkerLabels(summary).get(marker))) {
                    heading.setTextColor(summary.getResources().getColor(R.color.blue_application));
                    heading.setText("Destination Address");
                    address.setText(SaferWalkSummary.getDestAddress(summary) +"\nTime: "+ SaferWalkSummary.getEndTime(summary));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }
}

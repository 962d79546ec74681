package unnamed;

import android.view.View;

import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.SaferWalkSummary;

public class SummaryInfoWindowAdapter implements csf {
    final SaferWalkSummary summary;

    public SummaryInfoWindowAdapter(SaferWalkSummary summary) {
        this.summary = summary;
    }

    @Override
    public View a(cxe marker) {
        return null;
    }

    /**
     * Builds an info view for a marker tagged START or END in the marker-type map. Other markers
     * get the layout's default texts.
     */
    @Override
    public View b(cxe marker) {
        View v = summary.getLayoutInflater().inflate(R.layout.layout_dialog_infowindow_summary, null);

        TextViewRegular heading = (TextViewRegular) v.findViewById(R.id.heading);
        TextViewRegular address = (TextViewRegular) v.findViewById(R.id.address);

        try {
            if (SaferWalkSummary.getMarkerTypes(summary).size() > 0) {
                // A marker missing from the map matches neither tag, since "START".equals(null) is
                // false.
                if ("START".equals(SaferWalkSummary.getMarkerTypes(summary).get(marker))) {
                    heading.setText("Start Address");
                    address.setText(SaferWalkSummary.getStartAddress(summary) +"\nTime: "+ SaferWalkSummary.getStartTime(summary));
                }
                if ("END".equals(SaferWalkSummary.getMarkerTypes(summary).get(marker))) {
                    // The view is inflated fresh on each call, so this colour never carries over
                    // to a START marker.
                    heading.setTextColor(summary.getResources().getColor(R.color.blue_application));
                    heading.setText("Destination Address");
                    address.setText(SaferWalkSummary.getEndAddress(summary) +"\nTime: "+ SaferWalkSummary.getEndTime(summary));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }
}

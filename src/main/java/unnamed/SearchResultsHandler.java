/*
 * Handles the places-search JSON response. It clears the running-task reference and stores the
 * parsed places on the fragment. On OK, if suggestions are visible and the search box is not
 * empty, it fills recentListView with a PlaceListAdapter, capping the height near three rows. On
 * failure it may replace the list with one hint line chosen by the reason text. Any other status
 * only hides the spinner and shows the clear button.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import org.json.JSONObject;

class SearchResultsHandler implements JsonResponseCallback {
    private final HomeFragment owner;

    SearchResultsHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d(this.owner.logTag, response.toString());
        // Cleared on arrival, so MapAnimationListener and ResetViewRunnable find no task to cancel
        // after a response.
        this.owner.placesSearchTask = null;
        try {
            // Parsed before the status check, so recentPlaces is replaced even when the status is
            // a failure.
            this.owner.recentPlaces = AddressLookup.parsePlaces(response);
            if (response.getString("status").equals("OK")) {
                this.owner.searchProgress.setVisibility(View.GONE);
                // The non-empty check means a response that arrives after the user has cleared the
                // text leaves the list hidden.
                if (this.owner.suggestionsVisible && !this.owner.searchEditText.getText().toString().equals("")) {
                    this.owner.clearTextButton.setVisibility(View.VISIBLE);
                    this.owner.recentListView.setAdapter(new PlaceListAdapter(this.owner.getActivity(), this.owner.recentPlaces, false));
                    this.owner.recentListView.setVisibility(View.VISIBLE);
                    this.owner.suggestionsPanel.setVisibility(View.VISIBLE);
                    // Limit the list height to about three rows
                    if (new PlaceListAdapter(this.owner.getActivity(), this.owner.recentPlaces, false).getCount() > 3) {
                        View tempView = new PlaceListAdapter(this.owner.getActivity(), this.owner.recentPlaces, false).getView(0, null, this.owner.recentListView);
                        tempView.measure(0, 0);
                        // The first row is measured with unspecified specs; a 48-pixel row gives
                        // (int)(48 * 3.1) = 148 pixels, and width -1 is MATCH_PARENT.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) (((double) tempView.getMeasuredHeight()) * 3.1d));
                        this.owner.recentListView.setLayoutParams(params);
                    }
                }
            } else if (response.getString("status").equals("failure")) {
                this.owner.searchProgress.setVisibility(View.GONE);
                this.owner.clearTextButton.setVisibility(View.VISIBLE);
                // The reason is compared with localized resource strings; no_results and
                // server_error both lead to the broad_search_hint line.
                if (response.getString("reason").equals(this.owner.getActivity().getString(R.string.no_results)) || response.getString("reason").equals(this.owner.getActivity().getString(R.string.server_error))) {
                    this.owner.recentPlaces.clear();
                    this.owner.recentListView.setVisibility(View.VISIBLE);
                    this.owner.suggestionsPanel.setVisibility(View.VISIBLE);
                    // The single hint string is shown through the message view of the
                    // custom_toast_message layout.
                    this.owner.recentListView.setAdapter(new ArrayAdapter(this.owner.getActivity(), R.layout.custom_toast_message, R.id.message, new String[]{this.owner.getActivity().getString(R.string.broad_search_hint)}));
                }
                if (response.getString("reason").equals(this.owner.getActivity().getString(R.string.invalid_search))) {
                    this.owner.recentPlaces.clear();
                    this.owner.recentListView.setVisibility(View.VISIBLE);
                    this.owner.suggestionsPanel.setVisibility(View.VISIBLE);
                    this.owner.recentListView.setAdapter(new ArrayAdapter(this.owner.getActivity(), R.layout.custom_toast_message, R.id.message, new String[]{this.owner.getActivity().getString(R.string.query_suggestions)}));
                }
            } else {
                this.owner.searchProgress.setVisibility(View.GONE);
                this.owner.clearTextButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception lands here, including a failure response without a reason key; the
            // spinner is hidden and the error is logged.
            this.owner.searchProgress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}

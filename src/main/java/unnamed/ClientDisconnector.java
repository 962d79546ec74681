/*
 * Disconnects the Google API client of the LocationRequestor it was built with when run, logging
 * any exception only while debug logging is on.
 */
package unnamed;

import android.util.Log;

class ClientDisconnector implements Runnable{
	final LocationRequestor requestor;
	ClientDisconnector(LocationRequestor requestor){
		this.requestor = requestor;
	}

	@Override
	public void run() {
		try {
			if (requestor.apiClient != null)
				requestor.apiClient.disconnect();
		} catch (Exception e) {
			if (LocationRequestor.debug)
				Log.e(AnalyticsTracker.TAG, "LocationRequestor: disconnect: ", e);
		}		
	}
}

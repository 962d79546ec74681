/*
 * Every 2000 ms, while the update handler is non-null, fetches the location for the stored walk id
 * and passes it to SaferWalkResponseHandler; with an empty id the loop keeps running without
 * requests.
 */
package unnamed;

import com.velrolio.core.services.LocationService;

public class SaferWalkPollTask  implements Runnable
{
	final LocationService service;

	public SaferWalkPollTask(LocationService service)
	{
		this.service = service;
	}

	public void run()
	{
	    if (!PreferenceStore.getSaferWalkId(service).equals(""))
	      SaferWalkApi.getSaferWalkLocation(service, PreferenceStore.getSaferWalkId(service), new SaferWalkResponseHandler(this));
	    if (LocationService.getUpdateHandler(service) != null)
	      LocationService.getUpdateHandler(service).postDelayed(this, 2000L);
	}
}

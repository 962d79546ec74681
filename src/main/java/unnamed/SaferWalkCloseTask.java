/*
 * Runnable that asks the server to close the walk whose id is stored in preferences, passing the
 * reply to SaferWalkCloseHandler.
 */
package unnamed;

import com.velrolio.core.services.LocationService;

public class SaferWalkCloseTask
implements Runnable
{
	final LocationService service;

	public SaferWalkCloseTask(LocationService service)
	{
		this.service = service;
	}

	public void run()
	{
		SaferWalkApi.closeSaferWalk(service, PreferenceStore.getSaferWalkId(service), new SaferWalkCloseHandler(this));
	}
}

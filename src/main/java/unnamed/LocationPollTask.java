/*
 * Polls the server for SOS location data every 5000 ms, handing replies to LocationLogHandler; the
 * loop reposts only while the service's update handler is non-null, so clearing that handler ends
 * it.
 */
package unnamed;

import com.velrolio.core.services.LocationService;

public class LocationPollTask
  implements Runnable
{
  final LocationService service;

  public LocationPollTask(LocationService service)
  {
    this.service = service;
  }

  public void run()
  {
	SaferWalkHttpClient.getSosLocation(service, PreferenceStore.getActivityId(service), new LocationLogHandler(this));
    if (LocationService.getUpdateHandler(service) != null)
      LocationService.getUpdateHandler(service).postDelayed(this, 5000L);
  }
}

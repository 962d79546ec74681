/*
 * Binder holding the LocationService that was passed to its constructor.
 */
package unnamed;

import android.os.Binder;

import com.velrolio.core.services.LocationService;

public class LocationBinder
  extends Binder
{
  final LocationService service;

  public LocationBinder(LocationService service)
  {
    this.service = service;
  }
}

/*
 * Downloads Directions JSON off the main thread and hands the text to a DirectionsParseTask, which
 * parses and draws the route. The url field receives the label given to fetchRoute and passes it
 * on as the parse task's label.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

class DirectionsFetchTask extends AsyncTask {
  final LocationMapBaseActivity owner;
  String url;
  LatLng destination;

  DirectionsFetchTask(LocationMapBaseActivity owner, String url, LatLng destination) {
    super();
    this.owner = owner;
    this.url = url;
    this.destination = destination;
  }

  protected String fetchDirectionsJson(String... urls) {
    String result = "";

    // A failure leaves the result empty; the parse task then fails on the empty JSON and draws
    // nothing.
    try {
      result = this.owner.downloadUrl(urls[0]);
    } catch (Exception e) {
      Log.d("Background Task", e.toString());
    }

    return result;
  }

  protected void onDirectionsDownloaded(String result) {
    super.onPostExecute(result);
    (new DirectionsParseTask(this.owner, this.url, this.destination)).execute(new String[]{result});
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return this.fetchDirectionsJson((String[]) objects);
  }

  @Override
  protected void onPostExecute(Object object) {
    this.onDirectionsDownloaded((String) object);
  }
}

/*
 * Content URI for the bleDeviceFeatures path, appended to the shared provider base URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BleDeviceFeaturesTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "bleDeviceFeatures");

}

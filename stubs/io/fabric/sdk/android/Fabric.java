// Stand-in for Fabric/Crashlytics (io.fabric.sdk.android:fabric, com.crashlytics.sdk.android:crashlytics): not served on Maven Central.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the kits it is started with and runs each kit's start-up once; nothing is sent anywhere. */
public class Fabric {
    private static Fabric singleton;
    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> list = new ArrayList<>();
            Collections.addAll(list, kits);
            singleton = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, list);
            for (Kit kit : list) {
                kit.attach(singleton.context);
                // Each kit starts synchronously on the calling thread here, whereas the real
                // Fabric initializes kits in the background.
                if (kit.onPreExecute()) {
                    kit.doInBackground();
                }
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /**
     * Before with() has run, this returns null; the real Fabric throws IllegalStateException
     * instead.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }

    public List<Kit> getKits() {
        return Collections.unmodifiableList(kits);
    }
}

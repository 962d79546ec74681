/*
 * Installs MultiDex support as the base context is attached, before the application's onCreate
 * runs.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class BaseApplication extends Application {
    public BaseApplication(){

    }
    @Override
    public void attachBaseContext(Context appContext) {
        super.attachBaseContext(appContext);
        MultiDex.install(this);
    }

}

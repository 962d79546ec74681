package unnamed;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public BaseApplication(){

    }
    @Override
    public void attachBaseContext(Context appContext) {
        super.attachBaseContext(appContext);
        // Initialization runs as soon as the base context is attached, before
        // Application.onCreate.
        AppInitializer.initialize(this);
    }

}

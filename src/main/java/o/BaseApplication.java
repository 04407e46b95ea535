/*
 * Application that runs AppInitializer.initialize as soon as its base context is attached, before
 * onCreate runs.
 */
package o;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.initialize(this);
    }

    public void onCreate() {
        super.onCreate();
    }
}

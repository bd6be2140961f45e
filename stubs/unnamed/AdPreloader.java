// Stand-in for the ad SDK (not available here): preloading an ad position loads it.
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.core.AdWorkerParams;

public class AdPreloader {

    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Activity activity, String adPosition, boolean showLater) {
        new AdWorker(activity, adPosition, new AdWorkerParams(), new AdListenerAdapter()).load();
    }
}

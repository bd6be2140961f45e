// Stand-in for the ad SDK (com.obraren.sceneadsdk, not available here): its check of a user who
// logged out only logs.
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.util.Log;

public final class SceneAdSdk {

    private SceneAdSdk() {
    }

    public static void checkUserLogout(Activity activity) {
        Log.i("SceneAdSdk", "user logged out; ads stay off");
    }
}

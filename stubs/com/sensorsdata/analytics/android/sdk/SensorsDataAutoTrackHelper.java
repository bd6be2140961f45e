// Stand-in for the SensorsData SDK (com.sensorsdata, not available here): logs each tracked
// click with android.util.Log.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public final class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        // Only logs; the SensorsData SDK records an app click event.
        Log.i("SensorsData", "click " + view.getId());
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.i("SensorsData", "dialog " + which);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        Log.i("SensorsData", "radio " + checkedId);
    }
}

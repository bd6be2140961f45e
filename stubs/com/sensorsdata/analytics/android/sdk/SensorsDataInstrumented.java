// Stand-in for the SensorsData SDK (not available here): marks a method its plugin instruments.
package com.sensorsdata.analytics.android.sdk;

public @interface SensorsDataInstrumented {
}

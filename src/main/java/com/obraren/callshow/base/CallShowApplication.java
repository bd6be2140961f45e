package com.obraren.callshow.base;

import android.app.Application;

public class CallShowApplication extends Application {

    private static CallShowApplication callShowApplication;

    public static CallShowApplication getCallShowApplication() {
        return callShowApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callShowApplication = this;
    }
}

package com.obraren.callshow.base;

import android.app.Application;

import com.obraren.callshow.bean.UserData;

public class CallShowApplication extends Application {

    private static CallShowApplication callShowApplication;

    private UserData.UserInfo userInfo;
    private boolean isAdvertShield;

    public static CallShowApplication getCallShowApplication() {
        return callShowApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callShowApplication = this;
    }

    public UserData.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserData.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isAdvertShield() {
        return isAdvertShield;
    }

    public void setIsAdvertShield(boolean isAdvertShield) {
        this.isAdvertShield = isAdvertShield;
    }
}

/*
 * Application object that keeps process-wide user and switch state in memory and exposes it
 * through a static getter. The fields have plain getters and setters with no persistence, so they
 * reset when the process restarts.
 */
package com.obraren.callshow.base;

import android.app.Application;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.bean.DeviceData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.util.RequestUtil;

public class CallShowApplication extends Application {

    /**
     * Set in onCreate; before that the static getter returns null.
     */
    private static CallShowApplication callShowApplication;

    /** Whether the user agreed to the privacy policy in this process. */
    public boolean isAgreePolicy;
    private UserData.UserInfo userInfo;
    private boolean isAdvertShield;
    private boolean isStoreCheckHide;
    private boolean isCanSkipStartAd;
    private boolean isNewUserDialogShowing;
    private String imei = "";

    public static CallShowApplication getCallShowApplication() {
        return callShowApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come right after super, so that anything running after this sees the instance.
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

    public boolean isStoreCheckHide() {
        return isStoreCheckHide;
    }

    public void setIsStoreCheckHide(boolean isStoreCheckHide) {
        this.isStoreCheckHide = isStoreCheckHide;
    }

    public boolean isIsCanSkipStartAd() {
        return isCanSkipStartAd;
    }

    public void setIsCanSkipStartAd(boolean isCanSkipStartAd) {
        this.isCanSkipStartAd = isCanSkipStartAd;
    }

    public void setIsNewUserDialogShowing(boolean isNewUserDialogShowing) {
        this.isNewUserDialogShowing = isNewUserDialogShowing;
    }

    /** The SDKs that may start only once the user agreed to the privacy policy. */
    public void initDangerSDK(boolean agreed) {
        if (agreed) {
            // Without agreement this does nothing. A later call with true starts the SDKs then.
            Utils.init(this);
        }
    }

    /** Users fall into group A or B by their device id, half each. */
    public boolean isUserTypeA() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id puts the user in A. Example: a hash of 10 gives 0, so A; 7 gives 1, so B;
        // -7 gives -1, which is not 0, so B as well.
        return androidId == null || androidId.hashCode() % 2 == 0;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /** Sends the device info again, now with the IMEI. */
    public void saveDeviceInfoForImei() {
        // The parameter callback adds the current imei field to the request.
        RequestUtil.request("/callshow-account/api/user/setDeviceInfo", DeviceData.class, params -> params.put("imei", imei), result -> {
        });
    }
}

/*
 * Runs the launch screen: it plays a looping animation with a staged loading percentage, fetches
 * device, shield and home data, may show a privacy dialog, loads a splash ad, and opens the main
 * screen once two gates are passed. Control goes from checkPolicyAndStart to loadLaunchConfig,
 * then either straight to showSplashAd when the "type" extra is set, or through requestDeviceInfo,
 * an optional requestShieldConfig, showPrivacyDialog and loadSplashAd. The gates are the
 * permissionDone and adDone flags: tryProceed schedules entry when both are true, while the ad's
 * close and video-finish callbacks enter directly once permission is done. enterMainActivity
 * resets both flags, and onDestroy cancels the handlers, the countdown and the Rx subscriptions.
 */
package com.obraren.callshow.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.abcde.something.XmossSdk;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.ConfigData;
import com.obraren.callshow.bean.DeviceData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.NewUserGuideBean;
import com.obraren.callshow.bean.ShieldConfig;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.bean.UserReturnData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.dialog.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import io.reactivex.annotations.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationUtil;
import unnamed.PermissionUtil;
import unnamed.AppStatus;
import unnamed.AppInfoUtil;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.StatusBarHelper;
import unnamed.AdSwitch;
import unnamed.LaunchSource;
import unnamed.DebugLog;
import unnamed.PermissionReporter;
import unnamed.PermissionRequester;
import unnamed.StatsUtil;
import unnamed.DataCache;
import unnamed.AdPreloader;
import unnamed.LogoutChecker;
import unnamed.AdListener;
import unnamed.AdWorker;
import unnamed.EventBusUtil;
import unnamed.MessageEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import unnamed.Maybe;

/**
 * Launch screen activity; back presses do nothing here, so the screen is closed by the flow's own
 * finish call.
 */
@SuppressLint("NonConstantResourceId")
public class StartActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StartActivity";

    /**
     * Main tab list from the tab/list request, handed to MainActivity on entry; it stays null
     * until that response has been stored.
     */
    private List<MainTab> mainTabs;
    /**
     * Runs the delayed entry posted by tryProceed; it is cleared whenever an ad shows, closes or
     * finishes, so the 2-second entry cannot fire over the ad.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the 1-second delayed device-info request on first load; onMessage clears it to run the
     * request at once.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Both flags gate tryProceed: permissionDone is set only in requestPermissions, adDone by the
     * ad callbacks, a disabled ad switch or, on "type" launches, the stored skip setting.
     * enterMainActivity resets both.
     */
    private boolean permissionDone = false;
    private boolean adDone = false;
    /**
     * Set when the splash ad is clicked, so coming back to this screen in onResume ends the
     * launch.
     */
    private boolean adClicked = false;
    /**
     * Starts true and keeps that value when the device-info response carries no channel; it is
     * passed to MainActivity.
     */
    private boolean storeCheckHide = true;
    /**
     * Overwritten from the shield config; it is also reported as the "realload" property of the
     * splash ad request.
     */
    private boolean advertShield = true;
    /**
     * Time of the last splash ad request in milliseconds; 0 means no request was made, which
     * onDelayedEnter reports as 0 seconds.
     */
    private long adRequestTime = 0;
    private String startSource = "启动页-正常启动";
    /**
     * Read from the "isFirstLoad" pref and written false after the first entry into the main
     * screen; it decides the 1-second delay, the EventBus registration and whether the privacy
     * dialog can show.
     */
    private boolean firstLoad = true;
    /**
     * Value of the boolean "type" extra; when true the device-info chain is skipped, only the
     * splash ad runs and no MainActivity is started.
     */
    private boolean typeExtra;
    /**
     * Starts at the default channel and is replaced by the server's original channel, which
     * shouldShowPrivacy then checks.
     */
    private int channel = ChannelUtil.getDefaultChannel();

    /**开屏广告*/
    private AdWorker splashAd;
    /**
     * Container the splash ad renders into.
     */
    @BindView(R.id.ad_container)
    ViewGroup mAdContainer;
    @BindView(R.id.iv_first_launch_view)
    ImageView mIvFirstLaunch;
    @BindView(R.id.iv_start_slogan)
    ImageView mIvSlogan;
    @BindView(R.id.lav_start)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.iv_start_logo)
    ImageView mIvStartLogo;

    @BindView(R.id.tv_start_loading)
    TextView tvStartLoading;
    @BindView(R.id.tv_start_animation_skip)
    TextView tvStartAnimationSkip;

    private CountDownTimer countDownTimer;
    /**
     * False during the first counting phase; set when that phase ends so later phases take the
     * other branch of onFinish.
     */
    private boolean loadingSecondPhase = false;
    /**
     * Displayed percentage, raised by one per tick and capped at the current phase target.
     */
    private int progress = 0;
    /**
     * Cycles 0, 1, 2 to choose two, three or one trailing dots in the loading text.
     */
    private int dotIndex = 0;
    /**
     * Throttle for text updates: false while a delayed tick emission is pending, so at most one is
     * in flight.
     */
    private boolean canTick = true;
    /**
     * Holds the tick subscriptions; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void checkPolicyAndStart(Bundle savedInstanceState) {
        StatusBarHelper.setup(StartActivity.this, false);
        LogoutChecker.with((Context) StartActivity.this).check(starts -> {
            if (starts) {
                SceneAdSdk.checkUserLogout(StartActivity.this);
                XmossSdk.setXmossEnabled(true);
                PrefsUtil.setUserLogout(true);
            } else {
                loadLaunchConfig();
            }
        });
    }

    /**
     * 如果同意隐私政策 则加载广告
     * */
    private void loadLaunchConfig() {
        // Tapping the first-launch image is the only path to requestPermissions, which sets
        // permissionDone.
        mIvFirstLaunch.setOnClickListener(this);
        // The animation's first frame starts the loading countdown.
        playStartAnimation();
        typeExtra = getIntent().getBooleanExtra("type", false);
        // Defaults to true when the pref was never written, so a fresh install counts as a first
        // load.
        firstLoad = PrefsUtil.getBoolean("isFirstLoad", true);

        startSource = getIntent().getStringExtra("startSource");
        // A missing or empty extra falls back to the normal-start label.
        if (TextUtils.isEmpty(startSource)) {
            startSource = "启动页-正常启动";
        }

        StatsUtil.trackLaunch(startSource); //启动埋点
        CallShowApplication.getCallShowApplication().isStoreCheckHide();

        final String phoneNumberKey = "phone";
        // A "phone" extra, whatever its value, marks the launch as coming from a call, with type
        // 2.
        if (getIntent().hasExtra(phoneNumberKey)) {
            LaunchSource.setFromPhone(true);
            LaunchSource.setType(2);
        }

        // With the "type" extra the device-info and privacy steps are skipped; adDone is pre-set
        // from the stored skip-ad setting, so when that is true entry does not wait for the ad.
        if (typeExtra) {

            // 启动页广告
            adDone = CallShowApplication.getCallShowApplication().isIsCanSkipStartAd();
            showSplashAd("20",this);
        } else {
            scheduleDeviceInfo();
        }
    }

    /**
     * On first load the request waits 1 second but can be started early by an EventBus message;
     * later launches request at once. Clearing the handler first keeps a single pending request.
     */
    private void scheduleDeviceInfo() {
        if (firstLoad) {
            EventBusUtil.register(this);
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(() -> requestDeviceInfo(), 1000);
        } else {
            requestDeviceInfo();
        }
    }

    /**
     * Registers the device and learns its channel, which decides the review state; every path ends
     * in one policy check and one round of home data requests.
     */
    private void requestDeviceInfo() {
        StatsUtil.trackEvent("launcher_setdeviceinfo_request");
        RequestUtil.request(
                "/callshow-account/api/user/setDeviceInfo",
                DeviceData.class,
                null,
                objectResult -> {
                    DeviceData deviceData = objectResult.orElse(null);
                    JSONObject properties = new JSONObject();
                    if (deviceData != null) {

                        try {
                            properties.put("success", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsUtil.trackEventWithProperties("launcher_setdeviceinfo_response", properties);

                        DeviceData.Data data = deviceData.getData();
                        // Data without a channel leaves channel and storeCheckHide unchanged and
                        // falls to the common path below.
                        if (data != null && data.getOriginalChannel() != null) {
                            try {
                                //获得渠道号
                                channel = data.getOriginalChannel();
                                PrefsUtil.setChannel(String.valueOf(data.getOriginalChannel()));
                                //判断渠道号 是否需要审核
                                boolean needCC = ChannelUtil.isReviewChannel(data.getOriginalChannel());
                                // Review channels return early: requestShieldConfig posts the
                                // policy check itself, so posting here as well would run
                                // showPrivacyDialog twice.
                                if (needCC) {
                                    requestShieldConfig();
                                    requestHomeData();
                                    return;
                                } else {
                                    storeCheckHide = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a response the store-check value falls back to the channel
                        // default.
                        storeCheckHide = ChannelUtil.isStoreCheckDefault();
                        try {
                            properties.put("success", false);
                        } catch (JSONException e) {
                        }
                        StatsUtil.trackEventWithProperties("launcher_setdeviceinfo_response", properties);
                    }
                    CallShowApplication.getCallShowApplication().setIsStoreCheckHide(storeCheckHide);
                    // On this path the advert-shield flag takes storeCheckHide; only the
                    // shield-config path sets it from its own value.
                    CallShowApplication.getCallShowApplication().setIsAdvertShield(storeCheckHide);
                    postPolicyCheck(true);
                    requestHomeData();
                }
        );
    }

    /**
     * Fetches store-check and advert-shield flags for review channels. A missing body keeps the
     * current field values, which are still published to AppStatus and the application before the
     * policy check runs.
     */
    private void requestShieldConfig() {
        StatsUtil.trackEvent("launcher_advertShield_request");
        RequestUtil.request(
                "/callshow-account/api/feature/shieldConfig",
                ShieldConfig.class,
                null,
                objectResult -> {
                    ShieldConfig.DataBean dataBean = objectResult.map(ShieldConfig::getData).orElse(null);
                    if (dataBean != null) {
                        storeCheckHide = dataBean.isStoreCheckHide();
                        advertShield = dataBean.isAdvertShield();
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("success", true);
                            properties.put("storeCheckHide", storeCheckHide);
                            properties.put("advertShield", advertShield);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsUtil.trackEventWithProperties("launcher_advertShield_response", properties);
                    }
                    AppStatus.setStoreCheckHide(storeCheckHide);
                    CallShowApplication.getCallShowApplication().setIsStoreCheckHide(storeCheckHide);
                    CallShowApplication.getCallShowApplication().setIsAdvertShield(advertShield);
                    postPolicyCheck(true);
                }
        );
    }

    /**
     * The dialog and ad views must be touched on the UI thread; runOnUiThread runs at once when
     * already there and posts otherwise, so callers on any thread can use it.
     */
    private void postPolicyCheck(boolean env) {
        runOnUiThread(() -> showPrivacyDialog(env));
    }

    /**
     * The dialog cannot be cancelled and disagreeing only shows a toast, so the flow goes on only
     * after agreement; when no dialog is needed the agreed path runs directly.
     */
    private void showPrivacyDialog(boolean env) {
        if (shouldShowPrivacy(env)) {
            StatsUtil.trackEvent("launcher_agree_dialog_show");
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this);
            dialog.setOnAgreeClickListener(v -> {
                        initAgreedPolicy();
                        loadSplashAd();
                        StatsUtil.trackPageClick("启动页", 21, "同意");
                        dialog.dismissDialog();
                        StatsUtil.trackEvent("launcher_agree_dialog_close");
                    })
                    .setOnDisagreeClickListener(v -> {
                        ToastUtil.show("请您同意授权，否则将无法使用" + AppInfoUtil.getAppName(this, getPackageName()) + "APP功能");
                        StatsUtil.trackPageClick("启动页", 21, "不同意");
                    })
                    .setDialogCancelable(false)
                    .showDialog();
            StatsUtil.trackPageShow("启动页", 21);
        } else {
            initAgreedPolicy();
            loadSplashAd();
        }
    }

    /**
     * SDK init and the persisted flag happen once per process because of the isAgreePolicy check;
     * the permission report and notification channel setup run on every call.
     */
    private void initAgreedPolicy() {
        if (!CallShowApplication.getCallShowApplication().isAgreePolicy) {
            CallShowApplication.getCallShowApplication().initDangerSDK(true);
            PrefsUtil.setAgreePolicy(true);
            CallShowApplication.getCallShowApplication().isAgreePolicy = true;
        }

        reportDeviceChannel();
        setupChannels();
    }

    /**
     * With the ad switch off adDone is set here; tryProceed still needs permissionDone, so entry
     * waits for the permission step.
     */
    private void loadSplashAd() {
        if (AdSwitch.isEnabled()) {
            showSplashAd("20",this);
        } else {
            adDone = true;
        }

        tryProceed();
    }

    /**
     * The dialog shows only on a first load, for a review channel, when env is true; both callers
     * pass true. Example: a first load whose channel requestDeviceInfo set to a review channel
     * gives true, any later launch gives false.
     */
    private boolean shouldShowPrivacy(boolean env) {
        return firstLoad
                && ChannelUtil.isReviewChannel(channel) && env;
    }

    /**
     * Fires six separate requests that fill AppStatus, prefs and the application with points,
     * user, reward, tab and config data; nothing here waits on them or orders their callbacks.
     */
    private void requestHomeData() {
        RequestUtil.request(
                "/callshow-account/api/video/point/info",
                AddCoinData.class,
                null,
                objectResult1 -> {
                    // Each value falls back to 0 or false when the response or its data is absent,
                    // so all three AppStatus setters are called either way.
                    long firstPoints = objectResult1.map(AddCoinData::getData)
                            .map(AddCoinData.AddCoinInfo::getFirstPoints)
                            .orElse(0L);
                    boolean isFirstPoint = objectResult1.map(AddCoinData::getData)
                            .map(AddCoinData.AddCoinInfo::isFirstPoint)
                            .orElse(false);
                    boolean isFirstSetCallshow = objectResult1.map(AddCoinData::getData)
                            .map(AddCoinData.AddCoinInfo::isFirstSetCallshow)
                            .orElse(false);
                    AppStatus.setFirstPoints(firstPoints);
                    AppStatus.setFirstPoint(isFirstPoint);
                    AppStatus.setFirstSetCallshow(isFirstSetCallshow);
                }
        );

        RequestUtil.request(
                "/callshow-account/api/user/userInfo",
                UserData.class,
                null,
                objectResult -> {
                    UserData.UserInfo userData = objectResult.map(UserData::getData).orElse(null);
                    if (userData != null) {
                        CallShowApplication.getCallShowApplication().setUserInfo(userData);
                        AppStatus.setNewUser(userData.isNew());
                        AppStatus.setShowNewRedTips(userData.isShowNewRedTips());
                        AppStatus.setTodayPoint(userData.getTodayPoint());
                        AppStatus.setPoint(userData.getPoint());

                        // Old users get rookie tips turned off; new users have ad position "742"
                        // preloaded and are marked new in prefs.
                        if (!userData.isNew()) {
                            PrefsUtil.putBoolean("EarnCashTipsViewRookieToRookie", false);
                            PrefsUtil.setRookieTipsEnabled(false);
                        } else {
                            AdPreloader.getInstance().preload(this, "742", true);
                            PrefsUtil.markNewUser();
                        }
                    }
                }
        );
        // Asks with type 0; a true status stores back-award availability. This callback and the
        // user-info one both call AppStatus.setPoint, so the later response wins.
        RequestUtil.request(
                "/callshow-account/openapi/business/back_award",
                UserReturnData.class,
                map -> map.put("type", 0),
                objectResult -> {
                    UserReturnData.UserReturnInfo userReturnData = objectResult.map(UserReturnData::getData).orElse(null);
                    if (userReturnData != null) {
                        AppStatus.setBackAwardStatus(userReturnData.isStatus());
                        AppStatus.setPoint(userReturnData.getPoint());
                        if (userReturnData.isStatus()) {
                            PrefsUtil.setBackAwardAvailable(true);
                        }
                    }
                }
        );
        RequestUtil.request(
                "/callshow-account/api/feature/config",
                NewUserGuideBean.class,
                null,
                objectResult -> {
                    NewUserGuideBean newUserGuideBean = objectResult.orElse(null);
                    // The new-user dialog flag takes the stored pref, which is turned off right
                    // after, so the next such response reads false unless the pref is set true
                    // again.
                    if (newUserGuideBean != null && newUserGuideBean.getData() != null
                            && newUserGuideBean.getData().getNewUserRedEnvelopePop().isPop()) {
                        CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(PrefsUtil.isNewUserDialogEnabled());
                        PrefsUtil.setNewUserDialogEnabled(false);
                    } else {
                        CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(false);
                    }
                    if (newUserGuideBean != null && newUserGuideBean.getData() != null) {
                        PrefsUtil.putBoolean("ringSetAdSwitch", newUserGuideBean.getData().isRingSetAdSwitch());
                        PrefsUtil.putBoolean("ringSearchAdSwitch", newUserGuideBean.getData().isRingSearchAdSwitch());
                    }
                }
        );
        // Tab type "2" list; only a present main-tab list replaces mainTabs.
        RequestUtil.request(
                "/callshow-account/api/app/tab/list",
                TabData.class,
                stringStringMap -> stringStringMap.put("tabType", "2"),
                objectResult -> {
                    objectResult.map(TabData::getData)
                            .map(TabData.Data::getMainTab)
                            .ifPresent(mainTabs -> {
                                this.mainTabs = mainTabs;
                            });
                }
        );
        //请求配置项 1初始化化本地配置
        RequestUtil.request(
                "/callshow-account/api/sys/confList",
                ConfigData.class,
                map -> map.put("keyList", Arrays.asList(
                        "recommend_popup_user", "guide_user_set_wallpaper",
                        "product_challshow_set_permission_successful_ad",
                        "product_challshow_keep_live_service_time_new",
                        "product_challshow_ad_1158_controller",
                        "product_challshow_ad_1159_controller",
                        "product_challshow_ad_1160_controller",
                        "product_challshow_ad_skip_controller"
                )),
                objectResult -> {
                    // A null result or one flagged as failure ends parsing; a result without data
                    // maps to an empty map and ends it too.
                    if (objectResult == null || objectResult.mapToBoolean(BaseModel::isFailure).orElse(false)) {
                        return;
                    }
                    Map<String, Map<String, Object>> dataMap = objectResult.map(ConfigData::getData).orElse(Collections.emptyMap());
                    if (dataMap == null || dataMap.isEmpty()) {
                        return;
                    }
                    // Values are read under "A" or "B" by user type. Example: a type-B user with
                    // recommend_popup_user = {"A": true, "B": false} stores false.
                    String tabType = "A";
                    if (!CallShowApplication.getCallShowApplication().isUserTypeA()) {
                        tabType = "B";
                    }
                    Map<String, Object> value = dataMap.get("recommend_popup_user");
                    // 来电秀推荐
                    if (value != null && (!value.isEmpty()) && value.get(tabType) != null) {
                        PrefsUtil.putBoolean("dialogOldUserCallShowRecommendUserType", (Boolean) value.get(tabType));
                    }
                    // 引导用户设置墙纸
                    Map<String, Object> guide_user_set_wallpaper = dataMap.get("guide_user_set_wallpaper");
                    if (guide_user_set_wallpaper != null && (!guide_user_set_wallpaper.isEmpty()) && guide_user_set_wallpaper.get(tabType) != null) {
                        PrefsUtil.putBoolean("setUserWallpaper", (Boolean) guide_user_set_wallpaper.get(tabType));
                    }
                    // 设置权限成功后的广告
                    Map<String, Object> successAd = dataMap.get("product_challshow_set_permission_successful_ad");
                    // The permission-success and keep-alive entries nest one level deeper, under
                    // "15214" and then the user type.
                    if (successAd != null && (!successAd.isEmpty()) && successAd.get("15214") != null) {
                        Map<String, Object> value1 = (Map<String, Object>) successAd.get("15214");
                        if (!value1.isEmpty()) {
                            if (value1.get(tabType) != null) {
                                PrefsUtil.putBoolean("keyFirstSetCallShowAd", (Boolean) value1.get(tabType));
                            }
                        }
                    }

                    // 保活服务时间
                    Map<String, Object> keepLiveTime = dataMap.get("product_challshow_keep_live_service_time_new");
                    if (keepLiveTime != null && (!keepLiveTime.isEmpty()) && keepLiveTime.get("15214") != null) {
                        Map<String, Object> value1 = (Map<String, Object>) keepLiveTime.get("15214");
                        if (!value1.isEmpty()) {
                            if (value1.get(tabType) != null) {
                                // Stored as the value's string form, so a number is kept as text.
                                PrefsUtil.putString("key_keep_live_service_time", value1.get(tabType) + "");
                            }
                        }
                    }

                    // The ad controllers nest three levels: "15214", the user type, then "New" or
                    // "Old" chosen by AppStatus.isNewUser, which the user-info callback may not
                    // have set yet. Example: {"15214": {"A": {"New": true, "Old": false}}} for a
                    // new type-A user stores key_ad_show_1158 = true.
                    Map<String, Object> adTypeSetting = dataMap.get("product_challshow_ad_1158_controller");
                    if (adTypeSetting != null && (!adTypeSetting.isEmpty()) && adTypeSetting.get("15214") != null) {
                        Map<String, Object> value1 = (Map<String, Object>) adTypeSetting.get("15214");
                        if (!value1.isEmpty() && value1.get(tabType) != null) {
                            Map<String, Object> value2 = (Map<String, Object>) value1.get(tabType);
                            if (AppStatus.isNewUser()) {
                                if (!value2.isEmpty() && value2.get("New") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1158", (Boolean) value2.get("New"));
                                    DebugLog.log("GIFTAD", "1158 new" + (Boolean) value2.get("New"));
                                }
                            } else {
                                if (!value2.isEmpty() && value2.get("Old") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1158", (Boolean) value2.get("Old"));
                                    DebugLog.log("GIFTAD", "1158 new" + (Boolean) value2.get("Old"));
                                }
                            }
                        }
                    }

                    // Same three-level lookup for controller 1159, reusing the variable.
                    adTypeSetting = dataMap.get("product_challshow_ad_1159_controller");
                    if (adTypeSetting != null && (!adTypeSetting.isEmpty()) && adTypeSetting.get("15214") != null) {
                        Map<String, Object> value1 = (Map<String, Object>) adTypeSetting.get("15214");
                        if (!value1.isEmpty() && value1.get(tabType) != null) {
                            Map<String, Object> value2 = (Map<String, Object>) value1.get(tabType);
                            if (AppStatus.isNewUser()) {
                                if (!value2.isEmpty() && value2.get("New") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1159", (Boolean) value2.get("New"));
                                    DebugLog.log("GIFTAD", "1159 new" + (Boolean) value2.get("New"));
                                }
                            } else {
                                if (!value2.isEmpty() && value2.get("Old") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1159", (Boolean) value2.get("Old"));
                                    DebugLog.log("GIFTAD", "1159 new" + (Boolean) value2.get("Old"));
                                }
                            }
                        }
                    }

                    // Same three-level lookup for controller 1160.
                    adTypeSetting = dataMap.get("product_challshow_ad_1160_controller");
                    if (adTypeSetting != null && (!adTypeSetting.isEmpty()) && adTypeSetting.get("15214") != null) {
                        Map<String, Object> value1 = (Map<String, Object>) adTypeSetting.get("15214");
                        if (!value1.isEmpty() && value1.get(tabType) != null) {
                            Map<String, Object> value2 = (Map<String, Object>) value1.get(tabType);
                            if (AppStatus.isNewUser()) {
                                if (!value2.isEmpty() && value2.get("New") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1160", (Boolean) value2.get("New"));
                                    DebugLog.log("GIFTAD", "1160 new" + (Boolean) value2.get("New"));
                                }
                            } else {
                                if (!value2.isEmpty() && value2.get("Old") != null) {
                                    PrefsUtil.putBoolean("key_ad_show_1160", (Boolean) value2.get("Old"));
                                    DebugLog.log("GIFTAD", "1160 new" + (Boolean) value2.get("Old"));
                                }
                            }
                        }
                    }

                    //加载跳过广告
                    Map<String, Object> skipAdSetting = dataMap.get("product_challshow_ad_skip_controller");
                    // The skip setting goes to prefs and to the application, where
                    // loadLaunchConfig reads it on "type" launches to pre-set adDone.
                    if (skipAdSetting != null && (!skipAdSetting.isEmpty()) && skipAdSetting.get("15214") != null) {
                        // tabType is reassigned above, so the lambda needs this effectively final
                        // copy.
                        String finalTabType = tabType;
                        Maybe.ofNullable((Map<String, Object>) skipAdSetting.get("15214")).ifPresent(skipMap -> {
                            if (!skipMap.isEmpty() && skipMap.get(finalTabType) != null) {
                                Boolean value2 = (Boolean) skipMap.get(finalTabType);
                                PrefsUtil.putBoolean("key_ad_can_skip", value2 == null ? false : value2);
                                CallShowApplication.getCallShowApplication().setIsCanSkipStartAd(value2 == null ? false : value2);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Reports whether DataCache holds data, together with the permission code from getChannelCode.
     */
    private void reportDeviceChannel() {
        int channelId = getChannelCode();
        if (DataCache.getData().isEmpty()) {
            PermissionReporter.report(false, channelId);
        } else {
            PermissionReporter.report(true, channelId);
        }
    }

    // 仅一项为 false 时返回其键的相反数，否则返回为 false 的项数
    private int getChannelCode() {
        // Example: states {1: true, 3: false} give count 1 and code -3, so -3 is returned; {1:
        // false, 3: false} give 2; all true gives 0.
        int channelCode = 0;
        int count = 0;
        Map<Integer, Boolean> map = PermissionUtil.getPermissionStates(this);
        for (Integer integer : map.keySet()) {
            if (!map.get(integer)) {
                count++;
                channelCode = -integer;
            }
        }
        return count == 1 ? channelCode : count;
    }

    @Override
    public void onClick(View v) {
        // Only the first-launch image starts the permission step.
        if (v.getId() == R.id.iv_first_launch_view) {
            requestPermissions();
        }
    }

    /**
     * Each call that finds both gates passed restarts the 2-second delay, so entry comes 2 seconds
     * after the last such call; onAdShowed clears it so a showing ad is not cut off.
     */
    private void tryProceed() {
        if (permissionDone && adDone) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::onDelayedEnter, 2000);
        }
    }

    /**
     * Entry after tryProceed's delay; it reports the ad result with the same 0 argument as
     * onAdFailed, plus the load time.
     */
    private void onDelayedEnter() {
        enterMainActivity();

        // Whole seconds since the ad request, for example 4500 ms gives 4; without a request, or
        // with a negative result, it is 0.
        long netLoadAdTime = adRequestTime == 0 ? 0 : (System.currentTimeMillis() - adRequestTime) / 1000;

        if (netLoadAdTime < 0) {
            netLoadAdTime = 0;
        }

        StatsUtil.trackAdResultWithTime(2, "", "", "20", 0, true, netLoadAdTime);
    }

    /**
     * ThreadMode.ASYNC delivers on an EventBus background thread, so requestDeviceInfo may start
     * off the main thread. Message code 400 cancels the 1-second wait and requests now.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(MessageEvent event) {
        if (event != null && event.getWhat() == 400) {
            delayHandler.removeCallbacksAndMessages(null);
            requestDeviceInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an ad click the user comes back here from the ad target, and the launch ends at
        // once.
        if (adClicked) {
            enterMainActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition scheduleDeviceInfo registers under: a first load
        // without the "type" extra.
        if (firstLoad && !typeExtra) {
            EventBusUtil.unregister(this);
        }
        // The ad, delayed device-info request, delayed entry, countdown and tick subscriptions are
        // all released so none of them touches this activity after destroy.
        releaseAd();

        delayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        cancelCountDown();
        disposables.clear();
    }

    /**
     * Every outcome, a grant, a denial, an exception from the requester or a system below Android
     * 6.0 without runtime permissions, sets permissionDone and tries to proceed; only a grant also
     * reads the device id.
     */
    private void requestPermissions() {
        StatsUtil.trackEvent("launcher_permission_request");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PermissionRequester.request(
                        StartActivity.this,
                        new PermissionRequester.Callback() {
                            @Override
                            public void onGranted() {
                                StatsUtil.trackEvent("launcher_permission_response");
                                permissionDone = true;
                                // 获取deviceid和imei
                                initImei();
                                tryProceed();
                            }

                            @Override
                            public void onDenied() {
                                StatsUtil.trackEvent("launcher_permission_response");
                                permissionDone = true;
                                tryProceed();
                            }
                        }
                );
            } catch (Exception e) {
                StatsUtil.trackEvent("launcher_permission_response");
                e.printStackTrace();
                permissionDone = true;
                tryProceed();
            }
        } else {
            StatsUtil.trackEvent("launcher_permission_response");
            permissionDone = true;
            tryProceed();
        }
    }

    /**
     * Reads the device id only for the store-check default channel and when none is stored; a
     * found id is persisted and saved. All other cases set the application's imei to an empty
     * string, including when one is already stored.
     */
    private void initImei() {
        String imei = PrefsUtil.getString("imei");
        if (ChannelUtil.isStoreCheckDefault() && TextUtils.isEmpty(imei)) {
            String deviceId = DeviceUtil.getImei();
            if (!TextUtils.isEmpty(deviceId)) {
                PrefsUtil.putString("imei", deviceId);
                CallShowApplication.getCallShowApplication().setImei(deviceId);
                CallShowApplication.getCallShowApplication().saveDeviceInfoForImei();
            } else {
                CallShowApplication.getCallShowApplication().setImei("");
            }
        } else {
            CallShowApplication.getCallShowApplication().setImei("");
        }
    }

    /**
     * Loads and shows the splash ad for the given position into mAdContainer; its listener sets
     * adDone on every ending path. Failures go through tryProceed and its 2-second delay, while
     * close and video finish enter the main screen directly once permission is done.
     */
    public void showSplashAd(String host, Activity activity) {
        // With the switch off there is no ad to wait for, so the ad step is done.
        if (!AdSwitch.isEnabled()) {
            adDone = true;
            tryProceed();
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("realload", advertShield);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsUtil.trackEventWithProperties("launcher_splash_ad_request", properties);

        StatsUtil.trackSplashRequest(startSource, host);
        adRequestTime = System.currentTimeMillis();
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(mAdContainer);
        // With a null activity no ad is built and adDone keeps its value.
        if (activity != null) {
            splashAd = new AdWorker(activity, host, params, new AdListener() {
                @Override
                public void onAdLoaded() {
                    DebugLog.log(TAG, "onAdLoaded");
                    // splashAd is null after releaseAd, so a load arriving after destroy goes to
                    // onAdFailed instead of showing.
                    if (splashAd != null) {
                        // If the bound slogan view is null it is looked up by id instead.
                        if (mIvSlogan == null) {
                            findViewById(R.id.iv_start_slogan).setVisibility(View.GONE);
                        } else {
                            mIvSlogan.setVisibility(View.GONE);
                        }

                        if (mLottieAnimationView != null) {
                            mLottieAnimationView.cancelAnimation();
                            mLottieAnimationView.setVisibility(View.GONE);
                            tvStartLoading.setVisibility(View.GONE);
                            mIvStartLogo.setVisibility(View.VISIBLE);
                            tvStartAnimationSkip.setVisibility(View.GONE);
                        }
                        // Stops the loading countdown, whose text is now hidden.
                        cancelCountDown();
                        splashAd.show();
                        StatsUtil.trackEvent("launcher_splash_ad_fill");
                        StatsUtil.trackSplashFill(startSource, host);
                        StatsUtil.trackAdResult(2, "", "", "20", 1);
                    } else {
                        onAdFailed("广告数据为空");
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    DebugLog.log(TAG, "onAdFailed");
                    adDone = true;
                    tryProceed();
                    StatsUtil.trackAdResult(2, "", "", "20", 0);
                }

                @Override
                public void onAdClicked() {
                    DebugLog.log(TAG, "onAdClicked");
                    StatsUtil.trackAdClick("", 2, 0, "20", 2, "");
                    adClicked = true;
                }

                @Override
                public void onAdShowed() {
                    DebugLog.log(TAG, "onAdShowed");

                    Maybe.ofNullable(splashAd)
                    .ifPresent(ad -> {
                        if(ad.getAdInfo()!=null) {
                            // eCPM is cut to an int and only a positive value is sent, e.g. 12.9
                            // is sent as 12, while 0.5 becomes 0 and is not sent.
                            int toInt = (int) ad.getAdInfo().getEcpm();
                            LogUtils.e("ecpm :" + toInt);
                            if (toInt > 0) {
                                RequestUtil.request("/callshow-account/api/user/openScreenECPM", BaseModel.class,
                                        map -> map.put("ecpm", toInt), result -> {});
                            }
                        }
                    });
                    // Clears any delayed entry already scheduled by tryProceed so it cannot end
                    // the launch while the ad shows.
                    handler.removeCallbacksAndMessages(null);
                    StatsUtil.trackEvent("launcher_splash_ad_show");
                    StatsUtil.trackAdShow("", 2, 0, "20", 2, "");
                    StatsUtil.trackSplashShow(startSource, host);
                }

                @Override
                public void onAdShowFailed() {
                    DebugLog.log(TAG, "onAdShowFailed");
                    adDone = true;
                    tryProceed();
                    StatsUtil.trackSplashShowFailed(startSource, host);
                }

                @Override
                public void onAdClosed() {
                    DebugLog.log(TAG, "onAdClosed");
                    // Unlike the failure paths, entry here is immediate; without permission yet
                    // adDone stays true and the later permission step proceeds through tryProceed.
                    adDone = true;
                    handler.removeCallbacksAndMessages(null);
                    StatsUtil.trackSplashClose(startSource, host);
                    if (permissionDone) {
                        enterMainActivity();
                    }
                }

                @Override
                public void onVideoFinish() {
                    DebugLog.log(TAG, "onVideoFinish");
                    adDone = true;
                    handler.removeCallbacksAndMessages(null);
                    if (permissionDone) {
                        enterMainActivity();
                    }
                }
            });
            splashAd.load();
            StatsUtil.trackSplashLoad(startSource, host);
        }
    }

    /**
     * Nulling the field lets the listener's null check treat late callbacks as having no ad.
     */
    private void releaseAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    private void enterMainActivity() {
        // Resets both gates first, so a later tryProceed, ad close or video finish cannot schedule
        // or run a second entry.
        adDone = false;
        permissionDone = false;
        // Only normal launches start MainActivity, passing mainTabs, which is null if the tab list
        // has not arrived; "type" launches just finish.
        if (!typeExtra) {
            StatsUtil.trackEnterMain();
            MainActivity.start(StartActivity.this,storeCheckHide, mainTabs, getIntent());
            if (firstLoad) {
                PrefsUtil.putBoolean("isFirstLoad", false);
            }
        }
        StatsUtil.trackLaunchFinish(startSource);
        // Finishing is skipped only when the activity is both destroyed and finishing.
        if (!isDestroyed() || !isFinishing()) {
            finish();
        }
    }

    /**
     * Back is ignored so the launch screen cannot be left through it before the flow ends.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Needs Android 8.0 or later, which setupChannels checks. It creates the channel only when
     * none with id "1000" exists, the id its only caller passes; failures are only logged.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("1000");
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, importance);
                channel.setShowBadge(true);
                channel.setDescription("魔力来电秀通知");
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                channel.setLightColor(Color.GREEN);

                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the notification state on every call, then on Android 8.0+ with notifications
     * enabled creates the high-importance channel.
     */
    private void setupChannels() {
        StatsUtil.trackLaunch(PermissionReporter.getNotificationState(getApplicationContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationUtil.isNotificationEnabled(this)) {
                String CHANNEL_ID = "1000";// The id of the channel.
                String CHANNEL_NAME = "魔力来电秀通知";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            }
        }
    }

    /**
     * Loops the Lottie animation; the update listener acts on the first frame only, because it
     * makes the slogan INVISIBLE and then skips every later frame.
     */
    private void playStartAnimation() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.setAnimation("lottie/start.json");
        mLottieAnimationView.addAnimatorUpdateListener(valueAnimator -> {
            if (mIvSlogan != null && mIvSlogan.getVisibility() != View.INVISIBLE) {
                mIvSlogan.setVisibility(View.INVISIBLE);
                mIvStartLogo.setVisibility(View.INVISIBLE);
                tvStartLoading.setVisibility(View.VISIBLE);
                tvStartAnimationSkip.setVisibility(View.VISIBLE);
                // First phase: 1500 ms up to 65, which startCountDown turns into a 23 ms interval
                // (1500 / 65 rounded down).
                long playTime = 1500;
                startCountDown(playTime, 65, false);
            }
        });
        mLottieAnimationView.playAnimation();
        }
    }

    @SuppressLint("SetTextI18n")
    private void startCountDown(long millisInFuture, int tempProgress, boolean isForProgress) {
        if (isDestroyed()) {
            return;
        }
        // Cancelling first keeps a single timer driving the text.
        cancelCountDown();
        // tempProgress must not be 0 because of the division; callers pass 65 or 98.
        long countDownInterval = isForProgress ? 300 : (millisInFuture / tempProgress);
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isDestroyed()) {
                    return;
                }
                if (isForProgress) {
                    if (tvStartLoading != null) {
                        String startLoadingString = tvStartLoading.getText().toString();
                        String startLoadingChangeString = startLoadingString.replace(".", "");
                        // Counts the dots in the current text and steps to the next count: one
                        // gives two, two gives three, anything else gives one.
                        int num = startLoadingString.length() - startLoadingChangeString.length();
                        if (num == 1) {
                            tvStartLoading.setText("加载配置中98%..");
                        } else if (num == 2) {
                            tvStartLoading.setText("加载配置中98%...");
                        } else {
                            tvStartLoading.setText("加载配置中98%.");
                        }
                    }
                } else {
                    // Ticks can outnumber the steps, as with phase two's 5 ms ticks going from 65
                    // to 98, so progress is capped.
                    progress++;
                    if (progress > tempProgress) {
                        progress = tempProgress;
                    }
                    // Each tick raises progress, but the text changes at most once per pending 170
                    // ms emission; canTick turns true again only after the text is written.
                    if (canTick) {
                        Disposable dis = buildTickSource()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableObserver<String>() {
                                    @Override
                                    public void onNext(@NonNull String s) {
                                        setLoadingText(s);
                                    }

                                    public void setLoadingText(@NonNull String s) {
                                        if (isDestroyed() || tvStartLoading == null) {
                                            return;
                                        }
                                        // Example: progress 70 with dotIndex 1 shows "加载配置中70%..."
                                        // and moves dotIndex to 2.
                                        switch (dotIndex) {
                                            case 0:
                                                tvStartLoading.setText("加载配置中" + progress + "%..");
                                                dotIndex++;
                                                break;
                                            case 1:
                                                tvStartLoading.setText("加载配置中" + progress + "%...");
                                                dotIndex++;
                                                break;
                                            case 2:
                                                tvStartLoading.setText("加载配置中" + progress + "%.");
                                                dotIndex = 0;
                                                break;
                                            default:
                                                break;
                                        }
                                        canTick = true;
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        disposables.add(dis);
                        canTick = false;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isDestroyed()) {
                    return;
                }
                // The percentage snaps to the target when a phase ends, even if ticks fell short.
                progress = tempProgress;
                if (!loadingSecondPhase) {
                    loadingSecondPhase = true;
                    startCountDown(500, 98, false);
                } else {
                    tvStartLoading.setText("加载配置中98%...");
                    startCountDown(8000, 98, true);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Each subscription gets its own one-item stream delayed 170 ms; delay emits on RxJava's
     * computation scheduler, which is why the caller switches back to the main thread.
     */
    private Observable<String> buildTickSource() {
        return Observable.defer(() -> Observable.just("").delay(170, TimeUnit.MILLISECONDS));
    }

    /**
     * Nulling the timer makes repeated calls do nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Records the skip click only; it does not change the countdown, the ad or the gates.
     */
    @OnClick({R.id.tv_start_animation_skip})
    public void startAnimationSkip(View view) {
        StatsUtil.trackClick("启动页", "跳过", "");
    }
}

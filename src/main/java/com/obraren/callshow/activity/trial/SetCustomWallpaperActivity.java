/*
 * Lets the user preview a locally picked video as a looping call-show wallpaper, choose a
 * background track from a paged server list, and then apply the video as the call-show theme or
 * its sound as the ringtone. initPage builds the players, the list and the click handlers, then
 * requests the first audio page; each answer appends to themeList and advances page, and scrolling
 * to the end asks for the next one. Choosing a server track plays it on audioPlayer and mutes the
 * video, while the original-sound entry stops the track and restores the video's volume. Setting
 * the theme passes through a permission check, a bottom-sheet dialog of scope and ring options,
 * then CallShowHelper, with selectedTheme, ringThemeSelected, defaultTypeSelected and
 * selectedContacts carrying the choices between these asynchronous steps.
 */
package com.obraren.callshow.activity.trial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.adapter.AudioSelectAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.util.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.PermissionStateRecorder;
import unnamed.PermissionResult;
import unnamed.PermissionGuide;
import unnamed.CallShowPermissions;
import unnamed.AppPreferences;
import unnamed.ToastUtil;
import unnamed.RingtoneSetter;
import unnamed.StatusBarHelper;
import unnamed.AudioPlayer;
import unnamed.VideoPlayer;
import unnamed.AudioExtractor;
import unnamed.SimpleAudioPlayer;
import unnamed.VideoPlayerFactory;
import unnamed.GuideHelper;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.StatisticsHelper;
import unnamed.MediaHelper;
import unnamed.CallShowHelper;
import unnamed.Maybe;

/**
 * 设置自定义壁纸
 */
@SuppressLint("NonConstantResourceId")
public class SetCustomWallpaperActivity extends BaseActivity {
    private static final String TAG = "SetCustomWallpaperActivity";
    /**
     * Results with this request code are handled in onActivityResult: setRingtone is retried if
     * the ringtone permission is now held, otherwise the user is asked whether they turned it on.
     */
    public static final int REQUEST_CODE_PERMISSION = 1001;

    /**
     * The video path travels under the "path" extra that initPlayer reads. RESULT_OK is set only
     * after a successful apply with the default scope, in finishWithResult.
     */
    public static void start(Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, SetCustomWallpaperActivity.class);
        intent.putExtra("path", videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Items requested per audio page; fillPageParams sends it along with page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.texture_view)
    CallTextureView mTextureView;
    @BindView(R.id.view_video_item_set_callshow)
    TextView tvSetCallShow;
    @BindView(R.id.view_video_item_ring)
    TextView tvSetRing;

    /**
     * Loops the selected server track over the video; it is paused, resumed and released together
     * with the activity.
     */
    private AudioPlayer audioPlayer;
    private VideoPlayer wallpaperPlayer;
    /**
     * Source video from the launching intent, used for playback, audio extraction, the custom
     * theme and the saved ring name.
     */
    private String videoPath;
    /**
     * Ring file extracted from the video; it stays null until prepareRingFile succeeds.
     */
    private String ringPath;

    private AudioSelectAdapter audioAdapter;

    /**
     * Backing list for the audio adapter: the built-in original-sound entry first, then server
     * pages in load order.
     */
    private final List<ThemeData> themeList = new ArrayList<>();
    /**
     * Next page number to request; it starts at 1 and rises by one after every answer, even an
     * empty or failed one.
     */
    private int page = 1;
    /** Whether the last answer had a later page; scrolling the list to its end loads it. */
    private boolean hasNext;

    /**
     * Last ring choice confirmed in the dialog (true when the ring-theme radio was checked). It is
     * reused when applying after the permission guide returns.
     */
    private boolean ringThemeSelected = true;
    /**
     * Whether the dialog's default scope was chosen. When false and contacts were picked,
     * applyTheme targets only those contacts.
     */
    private boolean defaultTypeSelected = true;
    /**
     * Theme built by the set-call-show click; kept here because the dialog and the permission
     * results apply it later.
     */
    private ThemeData selectedTheme;
    /**
     * Contacts returned by the picker under request code 64. Null or empty makes applyTheme fall
     * back to the default scope.
     */
    private ArrayList<ContactInfo> selectedContacts;

    /**
     * Pairs with onPause so the video and the preview track stop while the screen is hidden.
     * Playback on a new surface starts in onSurfaceTextureAvailable.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wallpaperPlayer != null && !wallpaperPlayer.isPlaying()) {
            wallpaperPlayer.resume();
        }
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wallpaperPlayer != null && wallpaperPlayer.isPlaying()) {
            wallpaperPlayer.pause();
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wallpaperPlayer != null) {
            wallpaperPlayer.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Order matters: initPlayer sets videoPath, which the extraction started by loadAudios reads,
     * and initViews creates audioAdapter before onAudiosLoaded fills it.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        StatusBarHelper.setup(this, true);
        initPlayer();
        initViews();
        loadAudios();
        StatisticsHelper.trackPage("来电秀选中页", "");
    }

    /**
     * The first entry is a built-in "video original sound" item. It is added only while the list
     * is empty, so a repeated load does not duplicate it, and the video's sound is extracted
     * then too, once. Its id is the current time in milliseconds.
     */
    private void loadAudios() {
        if (themeList.isEmpty()) {
            ThemeData videoTheme = new ThemeData();
            videoTheme.setId(String.valueOf(System.currentTimeMillis()));
            videoTheme.setOriginalSound(true);
            videoTheme.setChecked(true);
            videoTheme.setTitle("视频原声");
            themeList.add(videoTheme);

            // Extraction runs on a shared background pool. Until it succeeds ringPath is null, so
            // a ringtone request made before then shows the failure toast.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(this::prepareRingFile);
        }
        // Each call asks for the page currently held in page; fillPageParams adds it, and the
        // answer arrives in onAudiosLoaded.
        RequestUtil.request("/callshow-account/api/app/material/audios", ThemeListData.class, this::fillPageParams, this::onAudiosLoaded);
    }

    private void fillPageParams(Map map) {
        map.put("page", page);
        map.put("size", PAGE_SIZE);
    }

    /**
     * Runs off the main thread. It extracts the video's audio into a ring file named from the
     * current date text, using a temp path as scratch. If no file exists at the temp path
     * afterwards, the first file in the ring directory whose absolute path contains the temp path
     * is renamed to it. ringPath is set only when the extractor reports success.
     */
    private void prepareRingFile() {
        String ringName = CallShowHelper.getRingFilePath("ring" + new Date().toString());
        String tmpPath = CallShowHelper.getTempFilePath("temp");
        boolean ringPrepared = AudioExtractor.extract(videoPath, ringName, tmpPath);
        File file = new File(tmpPath);
        if (!file.exists()) {
            File[] files = new File(CallShowHelper.getRingDirectory()).listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.getAbsolutePath().contains(tmpPath)) {
                        file1.renameTo(file);
                        break;
                    }
                }
            }
        }
        if (ringPrepared) {
            ringPath = ringName;
        }
    }

    /**
     * Selection callback from the adapter. Selecting a server track restarts audioPlayer on its
     * URL and mutes the video, so only the track is heard. Deselecting any item, or selecting the
     * original-sound entry, stops the track and sets the video back to full volume. If starting
     * the track throws, the error is printed and the video volume is left as it was.
     */
    private void applyThemePreview(ThemeData data, boolean isSelected) {
        if (isSelected && !data.isOriginalSound()) {
            try {
                audioPlayer.reset();
                audioPlayer.play(data.getAudioUrl());
                wallpaperPlayer.setVolume(0.0F, 0.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            audioPlayer.stop();
            wallpaperPlayer.setVolume(1.0F, 1.0F);
        }
    }

    /**
     * Answers that arrive while the screen is closing are dropped. hasNext falls back to false
     * when the answer or its data is missing, which stops further paging. page advances whatever
     * the list holds, and the adapter gets the whole accumulated list, but only when new items
     * arrived.
     */
    private void onAudiosLoaded(Maybe<ThemeListData> response) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        hasNext = response
                .map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext)
                .orElse(false);
        page++;
        List<ThemeData> next = response.map(ThemeListData::getData)
                .map(ThemeListData.Data::getList)
                .orElse(Collections.emptyList());
        if (!next.isEmpty()) {
            themeList.addAll(next);
            audioAdapter.setItems(themeList);
        }
    }

    private void initViews() {
        audioAdapter = AudioSelectAdapter.create(null);
        audioAdapter.setOnItemSelectListener(this::applyThemePreview);
        RecyclerView audioList = findViewById(R.id.rcy_audio);
        audioList.setLayoutManager(new LinearLayoutManager(this));
        audioList.setAdapter(audioAdapter);
        audioList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires the next load once the list can no longer scroll down. hasNext is cleared
                // first so repeated scroll events before the answer start no duplicate request;
                // onAudiosLoaded sets it again.
                if (hasNext && !recyclerView.canScrollVertically(1)) {
                    hasNext = false;
                    loadAudios();
                }
            }
        });

        mTextureView.setSurfaceTextureListener(surfaceListener);

        mBtnBack.setOnClickListener(this::onClick);
        tvSetCallShow.setOnClickListener(this::onClick);
        tvSetRing.setOnClickListener(this::onClick);
    }

    /**
     * Binds the video player to each new texture: reset, attach a Surface wrapper, play. Returning
     * true from onSurfaceTextureDestroyed lets the TextureView release the SurfaceTexture itself,
     * while the Surface made here is released by hand.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        /** The surface made for the current texture, released when that texture goes. */
        private Surface videoSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Playback begins only once a surface exists, and it begins again on each new texture.
            if (wallpaperPlayer != null) {
                wallpaperPlayer.reset();
                videoSurface = new Surface(surface);
                wallpaperPlayer.setSurface(videoSurface);
                wallpaperPlayer.play();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * The track player loops, so a chosen track keeps playing for as long as the preview runs. The
     * video player only gets its source here; playback waits for the texture surface.
     */
    private void initPlayer() {
        audioPlayer = new SimpleAudioPlayer();
        audioPlayer.setLooping(true);

        wallpaperPlayer = VideoPlayerFactory.create(2, getActivity());
        videoPath = getIntent().getStringExtra("path");
        DebugLog.log(TAG, "path = " + videoPath);
        wallpaperPlayer.setDataSource(videoPath);
        wallpaperPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
    }

    /**
     * Posting to mTextureView applies the size on the UI thread, whatever thread the player calls
     * back on.
     */
    private void onVideoSizeChanged(int videoWidth, int videoHeight) {
        DebugLog.log(TAG, "onVideoSizeChanged: " + videoWidth + ", " + videoHeight);
        mTextureView.post(() -> applyVideoSize(videoWidth, videoHeight));
    }

    private void applyVideoSize(int videoWidth, int videoHeight) {
        mTextureView.setVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results are handled: the ringtone permission screen, the call-show permission
        // guide (100, which needs RESULT_OK and data), and the contact picker (64).
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (PermissionHelper.hasRingtonePermission(getActivity())) {
                setRingtone();
            } else {
                showPermissionDialog(31);
            }
        } else if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (CallShowPermissions.isAllGranted()) {
                applyTheme(ringThemeSelected);
            } else {
                PermissionTipsDialog.show(this, this::applyThemeAfterPermission);
            }
        } else if (requestCode == 64) {
            RadioButton btnDefaultType = themeSelectDialog.findViewById(R.id.radio_type_default);
            if (resultCode == RESULT_OK && data != null) {
                selectedContacts = data.getParcelableArrayListExtra("contacts");
                if (selectedContacts == null || selectedContacts.isEmpty()) {
                    Maybe.ofNullable(btnDefaultType).ifPresent(SetCustomWallpaperActivity::checkButton);
                }
            } else {
                Maybe.ofNullable(btnDefaultType).ifPresent(SetCustomWallpaperActivity::checkButton);
            }
        }
    }

    private static void checkButton(RadioButton radioButton) {
        radioButton.setChecked(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SensorsDataInstrumented
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.view_video_item_set_callshow:
                ThemeData videoTheme = new ThemeData();
                videoTheme.setId(String.valueOf(System.currentTimeMillis()));
                videoTheme.setCustomTheme(true);
                videoTheme.setLocalVideo(true);
                videoTheme.setType(1);
                videoTheme.setTitle("自定义主题");
                videoTheme.setVideoPath(videoPath);
                checkAndSetTheme(videoTheme);
                break;
            case R.id.view_video_item_ring:
                setRingtone();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Without the ringtone permission, it only shows the strong permission dialog and returns.
     * Otherwise it needs ringPath from prepareRingFile; an empty path and a failed RingtoneSetter
     * call give the same failure toast.
     */
    private void setRingtone() {
        if (!PermissionHelper.hasRingtonePermission(getActivity())) {
            PermissionStrongDialog.show(this, 6);
            return;
        }

        if (TextUtils.isEmpty(ringPath)) {
            ToastUtils.showLong("无法设置铃声");
        } else if (RingtoneSetter.setRingtone(this, ringPath)) {
            ToastUtils.showLong("设置铃声成功");
            // The name stored is the source video file's name, not the extracted ring file's.
            Maybe.ofNullable(new File(videoPath)).ifPresent(SetCustomWallpaperActivity::saveRingName);
        } else {
            ToastUtils.showLong("无法设置铃声");
        }
    }

    private static void saveRingName(File file) {
        AppPreferences.putString("currentRingName", file.getName());
    }

    /**
     * Asks the user to confirm the named permission by hand. "Already on" records it as granted
     * and retries setRingtone, which still checks the real permission first. "Not on" records it
     * as denied and only closes the dialog.
     */
    private void showPermissionDialog(int permissionType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否已开启【" + PermissionGuide.getPermissionName(permissionType) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            PermissionStateRecorder.record(permissionType, true);
            dialog.dismiss();
            setRingtone();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> onPermissionDeclined(permissionType, dialog, which));
        builder.show();
    }

    @SensorsDataInstrumented
    private static void onPermissionDeclined(int permissionType, DialogInterface dialog, int which) {
        PermissionStateRecorder.record(permissionType, false);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndSetTheme(ThemeData videoTheme) {
        selectedTheme = videoTheme;
        if (CallShowPermissions.isAllGranted()) {
            showThemeSelectDialog();
        } else {
            PermissionGuide.getInstance().requestPermissions(this, 100);
        }
    }

    /**
     * Created lazily by showThemeSelectDialog and set to null when closed or confirmed, so the
     * next opening builds a fresh view with default radios. onActivityResult also reads it to
     * reset the scope radio.
     */
    BottomSheetDialog themeSelectDialog;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showThemeSelectDialog() {
        // Read before the guide flag is cleared below. So on the opening that shows the guide view
        // the tips guide is skipped, and it can appear on a later opening, after which its own
        // flag is cleared.
        boolean guideShown = AppPreferences.isSetThemeGuideEnabled();
        if (themeSelectDialog == null) {
            themeSelectDialog = new BottomSheetDialog(this);
            themeSelectDialog.setCancelable(false);
            themeSelectDialog.setCanceledOnTouchOutside(false);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup radioGroupType = dialogView.findViewById(R.id.radio_group_type);
            RadioGroup radioGroupRing = dialogView.findViewById(R.id.radio_group_ring);
            RadioButton btnDefaultType = dialogView.findViewById(R.id.radio_type_default);
            ImageView btnClose = dialogView.findViewById(R.id.btn_close);
            TextView tvSure = dialogView.findViewById(R.id.btn_sure);
            View viewGuide = dialogView.findViewById(R.id.guide_view);
            if (AppPreferences.isSetThemeGuideEnabled()) {
                viewGuide.setVisibility(View.VISIBLE);
                AppPreferences.setSetThemeGuideEnabled(false);
            } else {
                viewGuide.setVisibility(View.GONE);
            }
            View btnSureGuide = dialogView.findViewById(R.id.btn_sure_guide);
            final TextView tvGuideTips = dialogView.findViewById(R.id.guide_tips);
            tvGuideTips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));

            radioGroupType.setOnCheckedChangeListener((group, checkedId) -> {
                // Picking the contact scope asks for the contacts permission group. If granted,
                // the contact picker opens under code 64; if denied, the default scope radio is
                // checked again.
                if (checkedId == R.id.radio_type_contact) {
                    PermissionHelper.requestGroup("android.permission-group.CONTACTS", this, new PermissionHelper.GroupCallback() {
                        @Override
                        public void onGranted() {
                            ContactSelectActivity.startForResult(SetCustomWallpaperActivity.this, true, 64);
                        }

                        @Override
                        public void onDenied() {
                            btnDefaultType.setChecked(true);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });
            radioGroupRing.setOnCheckedChangeListener((group, checkedId) -> SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId));
            View.OnClickListener clickListener = view -> {
                switch (view.getId()) {
                    case R.id.btn_close:
                        if (!isFinishing() && !isDestroyed()) {
                            themeSelectDialog.dismiss();
                        }
                        themeSelectDialog = null;
                        break;
                    case R.id.btn_sure:
                    case R.id.btn_sure_guide:
                        // Both radio groups are read only once call-show permissions are granted,
                        // and the values are stored in the fields applyTheme uses. The dialog is
                        // dismissed and dropped after the check is started.
                        PermissionHelper.checkCallShowPermissions(this, "自制来电秀", new PermissionHelper.Callback() {
                            @Override
                            public void onGranted(PermissionResult permissions) {
                                boolean isRingSelected = radioGroupRing.getCheckedRadioButtonId() == R.id.radio_ring_theme;
                                defaultTypeSelected = radioGroupType.getCheckedRadioButtonId() == R.id.radio_type_default;
                                ringThemeSelected = isRingSelected;
                                // The full call-show set is tested again. If any permission is
                                // missing, the guide opens under code 100, and onActivityResult
                                // then applies the stored choices.
                                if (CallShowPermissions.isAllGranted()) {
                                    applyTheme(isRingSelected);
                                } else {
                                    PermissionGuide.getInstance().requestPermissions(SetCustomWallpaperActivity.this, 100);
                                }
                            }

                            @Override
                            public void onDenied(PermissionResult result) {
                            }
                        });
                        if (!isFinishing() && !isDestroyed()) {
                            themeSelectDialog.dismiss();
                        }
                        themeSelectDialog = null;
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            };
            btnClose.setOnClickListener(clickListener);
            tvSure.setOnClickListener(clickListener);
            btnSureGuide.setOnClickListener(clickListener);
            // The guide overlay is also a click target; its id falls to default in the switch, so
            // a click on it is only tracked.
            viewGuide.setOnClickListener(clickListener);
            themeSelectDialog.setContentView(dialogView);
            themeSelectDialog.setOnShowListener(dialog -> {
                if (AppPreferences.isSetThemeTipsEnabled() && !guideShown) {
                    GuideHelper.showGuide(this, dialogView);
                    AppPreferences.setSetThemeTipsEnabled(false);
                }
            });
            // The window is looked up after setContentView; the container of the bottom sheet gets
            // a transparent background.
            Maybe.ofNullable(themeSelectDialog.getWindow()).ifPresent(SetCustomWallpaperActivity::makeBottomSheetTransparent);
        }

        if (!isFinishing() && !isDestroyed()) {
            themeSelectDialog.show();
        }
    }

    private static void makeBottomSheetTransparent(Window window) {
        window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    private void applyThemeAfterPermission() {
        applyTheme(ringThemeSelected);
    }

    /**
     * Uses the contact-only apply when the dialog's scope was not default and contacts were
     * picked; otherwise it applies for everyone. The paths end differently: the contact path only
     * shows the outcome, while the general path also sets RESULT_OK on success.
     */
    private void applyTheme(boolean setRing) {
        if (!defaultTypeSelected && selectedContacts != null && !selectedContacts.isEmpty()) {
            showLoadingDialog("正在设置主题");
            CallShowHelper.applyThemeForContacts(this, selectedTheme, setRing, selectedContacts, this::onApplyThemeSuccess);
        } else {
            showLoadingDialog("正在设置主题");
            CallShowHelper.applyTheme(this, selectedTheme, setRing, this::onApplyThemeResult);
        }
    }

    private void onApplyThemeSuccess(boolean success) {
        hideLoadingDialog();
        showApplyResult(success);
    }

    /**
     * Both branches hide the loading dialog through showApplyResult.
     */
    private void onApplyThemeResult(boolean success) {
        if (success) {
            finishWithResult();
        } else {
            showApplyResult(false);
        }
    }

    /**
     * Sets RESULT_OK with data1 = 0 but does not finish. The caller receives it when the user
     * leaves the screen.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("data1", 0);
        setResult(RESULT_OK, intent);
        showApplyResult(true);
    }

    private void showApplyResult(boolean success) {
        hideLoadingDialog();
        if (success) {
            ToastUtil.show("来电秀设置成功");
        } else {
            ToastUtil.show("来电秀设置失败，请重试");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trial_set_custom_wallpaper;
    }
}

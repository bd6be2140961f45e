/*
 * Shows the device's local videos in a three-column grid and returns the chosen video's path to
 * the caller. initPage loads videos through MediaHelper, and onVideosLoaded fills the adapter or
 * shows the no-data view. Tapping a video opens VideoRecordFinishActivity under request code 2,
 * and the video_path it returns is passed back as this screen's result under the same key. The
 * back and go-record buttons only close the screen.
 */
package com.obraren.callshow.activity.trial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoRecordFinishActivity;
import com.obraren.callshow.adapter.VideoSelectAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.VideoInfo;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

import java.util.List;

import unnamed.StatusBarHelper;
import unnamed.StatisticsHelper;
import unnamed.MediaHelper;

/**
 * 选择相机胶卷中的视频
 */
@SuppressLint("NonConstantResourceId")
public class TrialVideoSelecActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.rcy_video)
    RecyclerView mRcyVideo;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.btn_go_redord)
    View mBtnGoRecord;
    @BindView(R.id.no_data_view)
    View mNoDataView;

    private VideoSelectAdapter videoAdapter;

    private VideoInfo selectedVideo;

    @Override
    public void initPage(Bundle savedInstanceState) {

        StatusBarHelper.setup(this, false);

        initViews();
        loadVideos();
        StatisticsHelper.trackPage("本地视频选择页", "");
    }

    private void loadVideos() {
        MediaHelper.loadLocalVideos(this, this::onVideosLoaded);
    }

    /**
     * A null or empty list shows the no-data view and leaves the adapter's items as they were.
     */
    private void onVideosLoaded(List<VideoInfo> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            videoAdapter.setItems(videoList);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        initActionBar();
        mRcyVideo.setNestedScrollingEnabled(false);
        mRcyVideo.setLayoutManager(new GridLayoutManager(this, 3));
        videoAdapter = VideoSelectAdapter.create(null);
        mRcyVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(this::onVideoItemClick);
        mEmptyView.setEmptyTips("暂无可用视频，去首页看看吧");
        mBtnGoRecord.setOnClickListener(this::onClick);
    }

    private void initActionBar() {
        mActionBar.setTitle("相机胶卷");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_redord:
            case R.id.iv_back:
                StatisticsHelper.trackClick("本地视频选择页", "去首页", "");
                finish();
                break;
            case R.id.btn_action_right:
                if (selectedVideo != null) {
                    returnVideoPath(selectedVideo.getPath());
                }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview screen's OK answer with data is forwarded; returnVideoPath finishes
        // even when its path is empty.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            returnVideoPath(data.getStringExtra("video_path"));
        }
    }

    /**
     * The selected flag is ignored. Every tap opens the preview screen for that video under code 2
     * instead of returning at once.
     */
    public void onVideoItemClick(VideoInfo videoInfo, boolean selected) {
        VideoRecordFinishActivity.startForResult(this, videoInfo.getPath(), 2);
    }

    /**
     * A null or empty path finishes without setting a result, so the caller gets the default
     * cancelled result.
     */
    private void returnVideoPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("video_path", path);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_select;
    }
}

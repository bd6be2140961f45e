// Stand-in for the ad SDK (com.obraren.sceneadsdk, not available here): a native ad that the app
// renders itself, with one image served by the backend stand-in.
package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import unnamed.AdListener;

public class NativeAd<T> {

    private final String imageUrl;
    private final AdListener listener;

    public NativeAd(String imageUrl, AdListener listener) {
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    public String getDescription() {
        return "广告：来电秀主题限时免费";
    }

    public int getAdTag() {
        return android.R.drawable.star_on;
    }

    public List<String> getImageUrlList() {
        return Collections.singletonList(imageUrl);
    }

    /** A tap on clickView reports a click. */
    public void registerView(ViewGroup container, View clickView) {
        clickView.setOnClickListener(v -> listener.onAdClicked());
    }
}

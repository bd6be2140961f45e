// Stand-in for the ad SDK (com.obraren.sceneadsdk, not available here): where an ad is shown.
package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

public class AdWorkerParams {

    private ViewGroup bannerContainer;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}

// Stand-in for the ad SDK (not available here): what an ad reports.
package unnamed;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onVideoFinish();
}

// Stand-in for the ad SDK (not available here): every ad position fills. load() answers
// onAdLoaded on the main thread; show() puts a plain view into the banner container, answers
// onAdShowed and closes the ad after 3 s; nativeAd() gives an ad whose image the backend
// stand-in serves.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.core.AdWorkerParams;

public class AdWorker {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String adId;
    private final AdWorkerParams params;
    private final AdListener listener;

    public AdWorker(Context context, String adId, AdWorkerParams params, AdListener listener) {
        this.context = context;
        this.adId = adId;
        this.params = params;
        this.listener = listener;
    }

    /** What the ad pays per thousand shows; every stand-in ad pays the same. */
    public static class AdInfo {
        public double getEcpm() {
            return 10;
        }
    }

    public AdInfo getAdInfo() {
        return new AdInfo();
    }

    /** Stops the ad's pending close. */
    public void destroy() {
        MAIN.removeCallbacksAndMessages(this);
    }

    public String getAdId() {
        return adId;
    }

    public void load() {
        MAIN.post(listener::onAdLoaded);
    }

    public AdWorker show() {
        MAIN.post(() -> {
            ViewGroup container = params.getBannerContainer();
            TextView ad = new TextView(context);
            ad.setText("广告 " + adId);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.parseColor("#FFE082"));
            ad.setOnClickListener(v -> listener.onAdClicked());
            if (container != null) {
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onAdShowed();
            MAIN.postAtTime(() -> {
                if (container != null) {
                    container.removeView(ad);
                }
                listener.onAdClosed();
            }, this, android.os.SystemClock.uptimeMillis() + 3000);
        });
        return this;
    }

    public NativeAd<?> nativeAd() {
        String host = context.getString(context.getResources().getIdentifier("api_host", "string", context.getPackageName()));
        return new NativeAd<>(host + "/files/cover2.png", listener);
    }
}

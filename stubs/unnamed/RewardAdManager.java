// Stand-in for the ad SDK (not available here): a reward ad like AdManager's, and a native ad
// whose image the backend stand-in serves.
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;

public class RewardAdManager extends AdManager {

    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(String adPosition, int style, FragmentActivity activity, BooleanConsumer onClosed) {
        show(adPosition, style, activity, onClosed);
    }

    public NativeAd<?> getNativeAd() {
        return new AdWorker(CallShowApplication.getCallShowApplication(), "", null, new AdListenerAdapter()).nativeAd();
    }
}

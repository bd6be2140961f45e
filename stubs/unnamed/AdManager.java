// Stand-in for the ad SDK (not available here): a reward ad that plays for a second, then closes
// and answers true.
package unnamed;

import androidx.fragment.app.FragmentActivity;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void show(String adPosition, int index, FragmentActivity activity, BooleanConsumer onClosed) {
        AdWorker.MAIN.postDelayed(() -> onClosed.accept(true), 1000);
    }
}

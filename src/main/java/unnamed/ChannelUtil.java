/*
 * Holds this build's channel number and tells whether a channel belongs to a store that is
 * reviewing the app; the default channel is itself a review channel.
 */
package unnamed;

/**
 * Distribution channels: this build's own, and those whose app store is reviewing the app.
 */
public final class ChannelUtil {

    private static final int DEFAULT_CHANNEL = 1001;
    private static final int[] REVIEW_CHANNELS = {1001, 1002};

    private ChannelUtil() {
    }

    public static int getDefaultChannel() {
        return DEFAULT_CHANNEL;
    }

    public static boolean isReviewChannel(int channel) {
        for (int review : REVIEW_CHANNELS) {
            if (review == channel) {
                return true;
            }
        }
        return false;
    }

    /** Store-check pages stay hidden by default in a build for a reviewing store. */
    public static boolean isStoreCheckDefault() {
        // 1001 is in {1001, 1002}, so this returns true; setting DEFAULT_CHANNEL to 1003 would
        // make it return false.
        return isReviewChannel(DEFAULT_CHANNEL);
    }
}

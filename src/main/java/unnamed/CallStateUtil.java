/*
 * Treats the phone as busy when the audio mode is a phone call or in-communication, the mode used
 * by voice and video chat.
 */
package unnamed;

import android.media.AudioManager;

import com.obraren.callshow.base.CallShowApplication;

public final class CallStateUtil {

    private CallStateUtil() {
    }

    public static boolean isInCall() {
        int mode = DeviceUtil.audio(CallShowApplication.getCallShowApplication()).getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}

/*
 * Queries system services: the ringer mode, the media volume and the device IMEI. The audio helper
 * is shared with CallStateUtil.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.obraren.callshow.base.CallShowApplication;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** False while the ringer is silent. */
    public static boolean isSoundAllowed(Context context) {
        // A null context reads as not allowed; vibrate mode counts as allowed.
        return context != null && audio(context).getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    /** True when the media volume is at zero. */
    public static boolean isMuted(Context context) {
        // A null context reads as not muted.
        return context != null && audio(context).getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /** The phone's IMEI, or "" where the system withholds it. */
    public static String getImei() {
        try {
            TelephonyManager telephony = (TelephonyManager) CallShowApplication.getCallShowApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}

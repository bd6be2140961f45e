/*
 * Tells whether ads may show; it returns the inverse of the application object's advert-shield
 * flag.
 */
package unnamed;

import com.obraren.callshow.base.CallShowApplication;

public final class AdSwitch {

    private AdSwitch() {
    }

    /** Ads show unless the launch's shield config shielded them. */
    public static boolean isEnabled() {
        return !CallShowApplication.getCallShowApplication().isAdvertShield();
    }
}

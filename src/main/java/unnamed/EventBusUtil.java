/*
 * Registers and unregisters subscribers on the default EventBus; the registered check is needed
 * because EventBus throws when the same object registers twice.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}

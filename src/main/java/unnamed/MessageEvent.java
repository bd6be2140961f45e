/*
 * Carries one int code to EventBus subscribers; the code is fixed when the event is built.
 */
package unnamed;

/** An app-wide event; what says which (400: the launch may ask for the device info now). */
public class MessageEvent {

    private final int what;

    public MessageEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}

// Stand-in for the Xmoss SDK (com.abcde.something, not available here): keeps its switch.
package com.abcde.something;

public final class XmossSdk {

    private static volatile boolean enabled;

    private XmossSdk() {
    }

    public static void setXmossEnabled(boolean value) {
        enabled = value;
    }
}

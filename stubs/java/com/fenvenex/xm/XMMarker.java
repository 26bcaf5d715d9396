// Stand-in for the ad SDK's page markers (analytics hooks): remembers the last mark and when it was made.
package com.fenvenex.xm;

public final class XMMarker {
    public static volatile int lastMark;
    public static volatile long lastMarkTime;

    private XMMarker() {
    }

    /** The main page was created. */
    public static void marker4() {
        mark(4);
    }

    /** The main page was destroyed. */
    public static void marker5() {
        mark(5);
    }

    private static void mark(int id) {
        lastMark = id;
        lastMarkTime = System.currentTimeMillis();
    }
}

package com.calletra.student.util;

public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL = 10000;
    /**
     * Static, so one window is shared by every caller in the process.
     */
    private static long lastClickTime;

    /** True when the last accepted click was less than ten seconds ago. */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // A refused click does not move the window: accepted at 0, refused at 9999, accepted at
        // 10000.
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

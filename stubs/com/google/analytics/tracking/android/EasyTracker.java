package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's EasyTracker: it sends nothing.
 */
public final class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public static EasyTracker getTracker() {
        return instance;
    }

    public void setContext(Context context) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void sendView(String screen) {
    }
}

package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for the crash-report service: starting it reports nothing.
 */
public final class Crashlytics {
    public static void start(Context context) {
    }
}

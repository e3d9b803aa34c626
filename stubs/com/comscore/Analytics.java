package com.comscore;

import android.content.Context;

/**
 * Stand-in for comScore's Analytics entry point (the served SDK needs its Android-only native
 * library): holds the configuration and whether measurement was started. Events go nowhere.
 */
public class Analytics {

    private static final Configuration configuration = new Configuration();
    private static boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static synchronized void start(Context context) {
        started = true;
    }

    public static void notifyHiddenEvent() {
    }
}

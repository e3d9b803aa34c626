package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK: the served one needs companion libraries that aren't
 * served (licence verification, store referrers) and an attribution service. Only the members the app
 * calls; it keeps the settings it is given and sends nothing.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private boolean stopped = true;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        stopped = false;
    }

    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}

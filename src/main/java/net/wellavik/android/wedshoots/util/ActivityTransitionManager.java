package net.wellavik.android.wedshoots.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Written for this build: tells whether the app went to the background between two screens.
 * A screen that pauses starts a short timer; the next screen that resumes stops it. When the timer
 * ran out first, no screen of the app was shown in between, so the app was in the background.
 */
public class ActivityTransitionManager {

    /**
     * Longest time one screen takes to replace another.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    private static ActivityTransitionManager instance;

    private Timer activityTransitionTimer;
    private TimerTask activityTransitionTimerTask;
    private volatile boolean wasInBackground = false;

    private ActivityTransitionManager() {
    }

    public static synchronized ActivityTransitionManager getInstance() {
        if (instance == null) {
            instance = new ActivityTransitionManager();
        }
        return instance;
    }

    /**
     * Called when a screen pauses.
     */
    public synchronized void startActivityTransitionTimer() {
        stopActivityTransitionTimer();
        activityTransitionTimer = new Timer();
        activityTransitionTimerTask = new TimerTask() {
            @Override
            public void run() {
                wasInBackground = true;
            }
        };
        activityTransitionTimer.schedule(activityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Called when a screen resumes: stops the timer and clears the background mark.
     */
    public synchronized void manageOnResume(Activity activity) {
        stopActivityTransitionTimer();
        wasInBackground = false;
    }

    private void stopActivityTransitionTimer() {
        if (activityTransitionTimerTask != null) {
            activityTransitionTimerTask.cancel();
            activityTransitionTimerTask = null;
        }
        if (activityTransitionTimer != null) {
            activityTransitionTimer.cancel();
            activityTransitionTimer = null;
        }
    }
}

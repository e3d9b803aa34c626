package com.google.firebase.perf;

/**
 * Stand-in for Firebase Performance's entry point (firebase-perf is left out of the build): keeps the
 * collection switch the app sets from the user's consent; nothing is measured or sent.
 */
public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private boolean performanceCollectionEnabled;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }
}

/*
 * Tracks the activities that are between resume and stop, and refreshes the stored album whenever
 * a resume leaves only HomeActivity in that list. The refresh fetches the session's album by its
 * code with GetAlbum. If parsing gives a valid album, it is stored in the session and the session
 * is saved through SessionManager.
 */
package net.wellavik.android.wedshoots.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.api.albums.GetAlbum;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;

import org.json.JSONObject;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities that have been resumed and not yet stopped; each entry keeps its activity
     * referenced until its stop callback.
     */
    ArrayList<Activity> mListOfRunningActivities = new ArrayList<>();

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities are added on resume and removed on stop. A resume without a stop in between
        // finds the activity already listed and does not add it again.
        if (!mListOfRunningActivities.contains(activity)) {
            mListOfRunningActivities.add(activity);
        }
        // Exactly one entry means HomeActivity is the only listed activity, e.g. when the app
        // returns from the background; each such resume starts a new fetch.
        if (mListOfRunningActivities.size() == 1) {
            if (mListOfRunningActivities.get(0) instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) mListOfRunningActivities.get(0);
                final Session session = homeActivity.getSession();

                // The fetch needs an existing session with an album code; otherwise nothing is
                // sent.
                if (session != null && session.getAlbum() != null && session.getAlbum().getCode() != null) {

                    GetAlbum getAlbum = new GetAlbum(session.getAlbum().getCode(), homeActivity, (task, result1) -> {
                        // The result can arrive after the activity has started finishing, and is
                        // then dropped.
                        if(homeActivity.isFinishing()){
                            return;
                        }
                        if (result1 != null && result1.getError() == null && result1.getResult() instanceof JSONObject) {

                            Session.Album album = SessionManager.parseAlbum(homeActivity, (JSONObject) result1.getResult());

                            // Only a valid parsed album replaces the session's album and is saved;
                            // errors or non-object results leave the session unchanged.
                            if (album != null && album.isValidAlbum()) {
                                session.setAlbum(album);
                                SessionManager.setSession(homeActivity, session);
                            }
                        }
                    });
                    getAlbum.execute();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removing an activity that is not listed changes nothing.
        if (mListOfRunningActivities.size() > 0) {
            mListOfRunningActivities.remove(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}

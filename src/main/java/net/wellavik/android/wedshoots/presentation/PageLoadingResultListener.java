/*
 * Finishes a page load once its rows are inserted. It notifies the album activities URI so the
 * loader reloads the list, clears the fragment's in-flight request so the next trigger can load,
 * and hides the footer with 4 dp padding.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;
import android.view.View;

import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.content.Contract;

class PageLoadingResultListener implements ResultAsyncTask.OnResultListener<Integer> {
    final PageLoadingBindViewListener listener;
    final Activity activity;
    final View pageLoadingView;
    /**
     * The density is captured when the request starts and is used to turn 4 dp into pixels: at 3.0
     * that is 12 px.
     */
    final float density;

    PageLoadingResultListener(PageLoadingBindViewListener listener, Activity activity, View pageLoadingView, float density){
        this.listener = listener;
        this.activity = activity;
        this.pageLoadingView = pageLoadingView;
        this.density = density;
    }

    @Override
    public void onResult(ResultAsyncTask<Integer> task, Integer result) {
        activity.getContentResolver().notifyChange(Contract.AlbumActivities.URI, null);
        listener.fragment.getActivity = null;
        if (pageLoadingView != null) {
            pageLoadingView.setPadding(0, (int)(4.0f * density), 0, (int)(4.0f * density));
            pageLoadingView.setVisibility(View.GONE);
        }
    }
}

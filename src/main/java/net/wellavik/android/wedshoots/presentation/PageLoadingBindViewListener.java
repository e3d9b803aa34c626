/*
 * Loads the next page of album activity when the trigger row is bound. It uses the fragment's
 * getActivity field so requests never overlap, and its pagingFinished flag to stop after the last
 * page. The footer spinner shows while a request runs. Non-empty results go to a bulk inserter,
 * and a PageLoadingResultListener then refreshes the list.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

import net.wellavik.android.wedshoots.api.albums.GetActivity;
import net.wellavik.android.wedshoots.content.AlbumActivitiesContentProviderBulkInserter;
import net.wellavik.android.wedshoots.widget.CursorAdapterBindViewListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Set on the adapter when the list has more than 6 rows, and called when the trigger row is bound.
 * It starts loading the page after the last loaded row's page.
 */
class PageLoadingBindViewListener implements CursorAdapterBindViewListener {
    /**
     * Gives access to the fragment's shared state: the in-flight request, the paging flag, the
     * footer and the session.
     */
    final AlbumActivityFragment fragment;

    PageLoadingBindViewListener(AlbumActivityFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onBindView(CursorAdapter adapter, int position) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // Returns while any request is in flight, a first-page refresh included, or once paging
        // has finished.
        if (fragment.getActivity != null || fragment.pagingFinished)
            return;

        final View pageLoadingView = fragment.pageLoadingViewWeakReference.get();
        final float density = activity.getResources().getDisplayMetrics().density;
        if (pageLoadingView != null) {
            // Adds 48 dp above and below the spinner, converted to pixels: at density 2.0 this is
            // 96 px.
            int verticalPadding = (int)(48.0f * density);
            pageLoadingView.setPadding(0, verticalPadding, 0, verticalPadding);
            pageLoadingView.setVisibility(View.VISIBLE);
        }

        final Cursor cursor = adapter.getCursor();
        // The page number comes from the last loaded row, and the request asks for the page
        // after it.
        final int boundPosition = cursor.getPosition();
        cursor.moveToLast();
        final int pageIndex = cursor.getInt(cursor.getColumnIndex("page"));
        // Puts the cursor back where the adapter left it, since the adapter is still binding that
        // row.
        cursor.moveToPosition(boundPosition);


        // Asks for pageIndex + 1: if the last row holds page 2, this requests page 3, and its rows
        // are stored with page 3.
        fragment.getActivity = new GetActivity(fragment.getBaseFragmentDelegate().getSession().getAlbumCode(), pageIndex + 1, fragment.getActivity(), (task, result) -> {
            // On error, paging stops and the footer shrinks back to 4 dp padding and is hidden.
            if (result.getError() != null) {
                fragment.getActivity = null;
                fragment.pagingFinished = true;
                if (pageLoadingView != null) {
                    int verticalPadding = (int)(4.0f * density);
                    pageLoadingView.setPadding(0, verticalPadding, 0, verticalPadding);
                    pageLoadingView.setVisibility(View.GONE);
                }
                return;
            }

            Object o = result.getResult();
            if (o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) o;
                JSONArray jsonArray = jsonObject.optJSONArray("activities");
                if (jsonArray == null) {
                    fragment.getActivity = null;
                    fragment.pagingFinished = true;
                    if (pageLoadingView != null) {
                        int verticalPadding = (int)(4.0f * density);
                        pageLoadingView.setPadding(0, verticalPadding, 0, verticalPadding);
                        pageLoadingView.setVisibility(View.GONE);
                    }
                    return;
                }
                int numPages = jsonObject.optInt("numPages");
                // Paging ends when the requested page equals numPages. A numPages of 0 or
                // missing never ends paging here.
                if (numPages > 0 && pageIndex + 1 == numPages) {
                    fragment.pagingFinished = true;
                }
                // A non-empty page goes to the bulk inserter. getActivity stays set until
                // PageLoadingResultListener clears it, so no second page load starts during the
                // insert.
                if (jsonArray.length() > 0) {
                    new AlbumActivitiesContentProviderBulkInserter(jsonArray, pageIndex + 1, activity, false, new PageLoadingResultListener(this ,activity, pageLoadingView, density)).execute();
                } else {
                    fragment.getActivity = null;
                    fragment.pagingFinished = true;
                    if (pageLoadingView != null) {
                        // An empty page stops paging and sets the footer padding to zero instead
                        // of 4 dp.
                        pageLoadingView.setPadding(0, 0, 0, 0);
                        pageLoadingView.setVisibility(View.GONE);
                    }
                }
            } else {
                fragment.getActivity = null;
                fragment.pagingFinished = true;
                if (pageLoadingView != null) {
                    int verticalPadding = (int)(4.0f * density);
                    pageLoadingView.setPadding(0, verticalPadding, 0, verticalPadding);
                    pageLoadingView.setVisibility(View.GONE);
                }
            }
        });
        fragment.getActivity.setConnectionTimeout(10000);
        fragment.getActivity.execute();
    }
}

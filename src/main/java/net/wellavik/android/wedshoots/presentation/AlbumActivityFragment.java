/*
 * Shows an album's activity feed in a list fed by a cursor loader on Contract.AlbumActivities.URI,
 * and refreshes the first page from the server on every resume and on swipe-to-refresh. update()
 * runs a GetActivity request, bulk-inserts the returned activities and notifies the URI, so the
 * loader re-queries and the adapter gets the new cursor. The getActivity field holds the request
 * in flight and is shared with PageLoadingBindViewListener, which loads later pages; both return
 * early while it is set. The shared pagingFinished flag stops further page loads. Tapping a row
 * that has a photo opens the photo pager.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.lang.ref.WeakReference;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.albums.GetActivity;
import net.wellavik.android.wedshoots.content.AlbumActivitiesContentProviderBulkInserter;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.AlbumActivitiesAdapter;
import net.wellavik.android.wedshoots.widget.CursorAdapterBindViewListener;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static final int LOADER_ALBUM_ACTIVITY = 0;
    private static final int ACTION_UPDATE = 66;
    private static final int GET_ACTIVITY_CONNECTION_TIMEOUT = 10000;
    /**
     * Distance from the end of the list at which the next page is requested: with 20 rows, binding
     * row 14 starts the load.
     */
    private static final int LOAD_NEW_PAGE_ITEM_OFFSET = 6;

    private AlbumActivitiesAdapter albumActivitiesAdapter;
    private RelativeLayout empty;
    /**
     * The list and the footer are held weakly, so the page listener and onStop get null once the
     * views are gone instead of keeping them alive.
     */
    private WeakReference<ListView> listViewWeakReference = new WeakReference<>(null);
    /**
     * One listener is made per fragment and attached to the adapter only while the list has more
     * than LOAD_NEW_PAGE_ITEM_OFFSET rows.
     */
    private CursorAdapterBindViewListener albumActivitiesCursorAdapterBindViewListener = new PageLoadingBindViewListener(this);
    /**
     * This field and the flag below are package-private so PageLoadingBindViewListener can show or
     * hide the footer and stop paging; the flag becomes true when the server reports no more
     * pages.
     */
    WeakReference<View> pageLoadingViewWeakReference = new WeakReference<>(null);
    boolean pagingFinished = false;


    /**
     * The request in flight, or null when idle. Every completion path in update() and in the page
     * listeners sets it back to null; if one did not, no refresh or page load could start again.
     */
    GetActivity getActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_album_activity, container, false);
        // The footer spinner starts hidden; the page listener shows it only while a page request
        // runs.
        View pageLoadingView = inflater.inflate(R.layout.list_footer_page_loading, null, false);
        pageLoadingView.setVisibility(View.GONE);
        pageLoadingViewWeakReference = new WeakReference<>(pageLoadingView);

        // The adapter starts without a cursor and gets one in onLoadFinished.
        albumActivitiesAdapter = new AlbumActivitiesAdapter(getActivity(), null);
        albumActivitiesAdapter.setAlbumCode(getBaseFragmentDelegate().getSession().getAlbumCode());

        empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
        TextView noPosts = (TextView) empty.findViewById(R.id.tvNoPhoto);
        noPosts.setTypeface(Utils.getProximaRegular(getActivity()));

        final ListView albumActivitiesListView = (ListView) view.findViewById(R.id.album_activities);
        listViewWeakReference = new WeakReference<>(albumActivitiesListView);
        // The footer is added before setAdapter so the list wraps the adapter with it, and it is
        // not selectable, so taps on the spinner do not reach onItemClick.
        albumActivitiesListView.addFooterView(pageLoadingView, null, false);
        albumActivitiesListView.setAdapter(albumActivitiesAdapter);
        // The adapter itself receives the list's scroll events.
        albumActivitiesListView.setOnScrollListener(albumActivitiesAdapter);
        albumActivitiesListView.setOnItemClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_primary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the cursor loader, or reconnects to an existing one; results arrive in
        // albumActivitiesLoaderCallbacks.
        getLoaderManager().initLoader(LOADER_ALBUM_ACTIVITY, null,
                albumActivitiesLoaderCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the first page, subject to the guards in update().
        update();
    }

    @Override
    public void onStop() {
        super.onStop();

        final ListView albumActivitiesListView = listViewWeakReference.get();
        if (albumActivitiesListView != null) {
            // Scrolling by zero stops any fling still in progress when the fragment stops.
            albumActivitiesListView.smoothScrollBy(0, 0);
        }
    }


    private LoaderManager.LoaderCallbacks<Cursor> albumActivitiesLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries every album activity row with the adapter's projection, no selection and
            // default sort order.
            CursorLoader cursorLoader = new CursorLoader(getActivity(),
                    Contract.AlbumActivities.URI, AlbumActivitiesAdapter.PROJECTION, null,
                    null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // changeCursor also closes the previous cursor.
            albumActivitiesAdapter.changeCursor(data);
            int count = albumActivitiesAdapter.getCount();
            if (count > 0)
                empty.setVisibility(View.INVISIBLE);
            else
                empty.setVisibility(View.VISIBLE);

            // With 20 rows the trigger is row 14, so binding row 14 while scrolling starts the
            // next page. With 6 or fewer rows there is no trigger.
            if (count > LOAD_NEW_PAGE_ITEM_OFFSET) {
                albumActivitiesAdapter.setCursorAdapterBindViewListener(albumActivitiesCursorAdapterBindViewListener);
                albumActivitiesAdapter.setNotifyOnlyBindViewAtPosition(count - LOAD_NEW_PAGE_ITEM_OFFSET);
            } else if (count > 0) {
                // For 1 to 6 rows the listener is removed; with 0 rows the earlier setting is left
                // as it was.
                albumActivitiesAdapter.setCursorAdapterBindViewListener(null);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows without a photo id ignore the tap.
        String photoId = albumActivitiesAdapter.getPhotoId(position);
        if (photoId == null)
            return;

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITIES_ACTIVITY_TOUCHED);

        Intent intent = new Intent(getActivity(), AlbumPhotosPagerActivity.class);
        intent.putExtra("pager_mode", "album_photos_pager_mode_photo_id");
        intent.putExtra("photoId", photoId);

        intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId);
        intent.putExtra("update", true);
        // Started from the host activity, so REQUEST_VIEW_PHOTO is delivered to the activity's
        // result handler.
        getActivity().startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO);

    }

    public void update() {
        // The delegate is fetched before the checks below, which return early if a request is
        // already in flight, the fragment is detached or the session is invalid.
        final BaseFragmentDelegate baseFragmentDelegate = getBaseFragmentDelegate();
        final FragmentActivity activity = getActivity();

        if (getActivity != null || activity == null || !baseFragmentDelegate.isValidSession())
            return;



        // A fresh first-page load reopens paging and jumps the list back to the top.
        pagingFinished = false;
        final ListView listView = listViewWeakReference.get();
        if (listView != null && listView.getCount() > 0)
            listView.setSelection(0);
        // This asks for page 0, but its rows are stored with page 1 below. The page listener reads
        // 1 from the last row and requests page 2 next.
        getActivity = new GetActivity(baseFragmentDelegate.getSession().getAlbumCode(), 0, activity, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
            @Override
            public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                // On error the refresh just ends and the rows already stored stay as they are.
                if (result.getError() != null) {
                    done();
                    return;
                }
                Object o = result.getResult();
                if (o instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) o;
                    JSONArray jsonArray = jsonObject.optJSONArray("activities");
                    if (jsonArray == null) {
                        // With no activities array there is nothing more to page through.
                        pagingFinished = true;
                        done();
                        return;
                    }
                    // A single-page album has nothing more to load; other counts leave paging
                    // open.
                    if (jsonObject.optInt("numPages") == 1)
                        pagingFinished = true;
                    new AlbumActivitiesContentProviderBulkInserter(jsonArray, 1, activity, true, new ResultAsyncTask.OnResultListener<Integer>() {
                        @Override
                        public void onResult(ResultAsyncTask<Integer> task, Integer result) {
                            // Notifying the URI makes the cursor loader re-query, which runs
                            // onLoadFinished with the new rows and re-arms the page trigger.
                            activity.getContentResolver().notifyChange(Contract.AlbumActivities.URI, null);
                            done();
                        }
                    }).execute();
                } else
                    done();

            }

            // Stops the swipe spinner and clears the in-flight marker, so later refreshes and page
            // loads are not blocked.
            private void done() {
                mSwipeRefreshLayout.setRefreshing(false);
                getActivity = null;
            }
        });
        getActivity.setConnectionTimeout(GET_ACTIVITY_CONNECTION_TIMEOUT);
        getActivity.execute();
    }

}

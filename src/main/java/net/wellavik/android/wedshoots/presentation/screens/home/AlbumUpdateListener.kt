/*
 * Handles the response of a refresh of the album's activity list. On success, it writes the
 * returned activities as page 1 through the bulk inserter and notifies the AlbumActivities URI.
 * Every branch ends in done(), which stops the swipe-refresh spinner and clears getActivityTask so
 * paging can run again. pagingFinished is set when there is no activities array or numPages is 1.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import androidx.fragment.app.FragmentActivity
import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask
import net.wellavik.android.wedshoots.content.AlbumActivitiesContentProviderBulkInserter
import net.wellavik.android.wedshoots.content.Contract
import org.json.JSONObject

class AlbumUpdateListener(private val fragment: AlbumFragment, private val activity: FragmentActivity?) : ResultAsyncTask.OnResultListener<JSONRPCResponse> {

        override fun onResult(resultAsyncTask: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {
            if (result.error == null) {
                val jResults = result.result
                if (jResults is JSONObject) {
                    val jActivities = jResults.optJSONArray("activities")
                    if (jActivities == null) {
                        fragment.pagingFinished = true
                        done()
                        return
                    }
                    val numPages = jResults.optInt("numPages")
                    // Only a reported single page ends paging. A numPages of 0 or a missing value
                    // leaves it open.
                    if (numPages == 1) {
                        fragment.pagingFinished = true
                    }

                    if (activity != null) {
                        // Tagging rows as page 1 makes the next paging request ask for page 2.
                        AlbumActivitiesContentProviderBulkInserter(jActivities, 1, activity, true, object : ResultAsyncTask.OnResultListener<Int> {

                            override fun onResult(resultAsyncTask: ResultAsyncTask<Int>, result: Int?) {
                                activity?.contentResolver?.notifyChange(Contract.AlbumActivities.URI, null)
                                done()
                            }
                        }).execute()
                    } else {
                        done()
                    }
                } else {
                    done()
                }
            } else {
                done()
            }
        }

        /**
         * Called once per response, on every path, including after an insert completes.
         */
        fun done() {
            fragment.mSwipeRefreshLayout.isRefreshing = false
            fragment.getActivityTask = null
        }
    }

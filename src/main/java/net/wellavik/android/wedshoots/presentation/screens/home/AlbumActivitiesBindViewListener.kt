/*
 * Loads more album activities while the list is being bound. Each row bind checks whether a
 * request is already running and whether paging is finished. If neither, it reads the page stored
 * in the cursor's last row and starts a GetActivity request for the next page. The fragment's
 * getActivityTask acts as a lock shared with the refresh listener, and it is cleared only when the
 * response has been handled. On a non-empty page, rows are bulk-inserted and the AlbumActivities
 * URI is notified. An error, a non-object result, or a missing or empty activities array ends
 * paging.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import androidx.cursoradapter.widget.CursorAdapter
import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask
import net.wellavik.android.wedshoots.api.albums.GetActivity
import net.wellavik.android.wedshoots.content.AlbumActivitiesContentProviderBulkInserter
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.widget.CursorAdapterBindViewListener
import org.json.JSONObject

/**
 * Loads the page after the last loaded row's page while no request is running and paging isn't finished.
 */
class AlbumActivitiesBindViewListener(private val fragment: AlbumFragment) : CursorAdapterBindViewListener {

        override fun onBindView(adapter: CursorAdapter, position: Int) {
            val activity = fragment.activity
            // This runs on every bind, so a non-null getActivityTask is what stops one scroll from
            // firing many requests.
            if (activity == null || fragment.getActivityTask != null || fragment.pagingFinished) return
            val cursor = adapter.cursor
            // The page is read from the last loaded row, and the request asks for that
            // page plus one.
            val boundPosition = cursor.position
            cursor.moveToLast()
            val page = cursor.getInt(cursor.getColumnIndex("page"))
            // Puts the cursor back on the row being bound before returning.
            cursor.moveToPosition(boundPosition)

            // The task is stored in the fragment before it executes, so binds that follow hit the
            // guard above.
            fragment.getActivityTask = GetActivity(fragment.baseFragmentDelegate.session.albumCode, page + 1, fragment.activity, object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {

                override fun onResult(resultAsyncTask: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {

                    if (result.error == null) {
                        val jResults = result.result
                        if (jResults is JSONObject) {
                            val jActivities = jResults.optJSONArray("activities")
                            // A missing activities array ends paging and releases the lock.
                            if (jActivities == null) {
                                fragment.getActivityTask = null
                                fragment.pagingFinished = true
                                return
                            }
                            // optInt returns 0 when numPages is absent.
                            val numPages = jResults.optInt("numPages")
                            // With numPages 3, requesting page 3 marks paging finished. A
                            // missing or zero numPages never does.
                            if (numPages > 0 && page + 1 == numPages) {
                                fragment.pagingFinished = true
                            }

                            // Rows are tagged with page + 1. After page 2 loads, the last row
                            // holds page 2, so the next request asks for page 3.
                            if (jActivities.length() > 0 && activity != null) {
                                AlbumActivitiesContentProviderBulkInserter(jActivities, page + 1, activity, false, object : ResultAsyncTask.OnResultListener<Int> {

                                    override fun onResult(resultAsyncTask: ResultAsyncTask<Int>, result: Int?) {
                                        activity?.contentResolver?.notifyChange(Contract.AlbumActivities.URI, null)
                                        // The lock is released only after the insert, so the next
                                        // bind reads the new last page.
                                        fragment.getActivityTask = null
                                    }
                                }).execute()
                            } else {
                                // An empty page ends paging.
                                fragment.getActivityTask = null
                                fragment.pagingFinished = true
                            }
                        } else {
                            fragment.getActivityTask = null
                            fragment.pagingFinished = true
                        }
                    } else {
                        fragment.getActivityTask = null
                        fragment.pagingFinished = true
                    }
                }
            })
            // The timeout must be set before execute.
            fragment.getActivityTask!!.setConnectionTimeout(fragment.GET_ACTIVITY_CONNECTION_TIMEOUT)
            fragment.getActivityTask!!.execute()
        }
    }

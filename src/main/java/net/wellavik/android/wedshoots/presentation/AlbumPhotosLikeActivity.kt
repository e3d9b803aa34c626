/*
 * Shows the list of likes for the photo that DataManager holds for the open detail screen.
 * onCreate gives the album code to the adapter and calls refresh. refresh runs a GetPhotoLikes
 * request and loads the returned JSON array into the adapter. It then sets the empty-state label
 * and the plural title from the adapter's row count, and writes that count back as likes_count
 * through the content resolver. onStart attaches the adapter to the list, and refreshMethod stops
 * a second request from starting while one is running.
 */
package net.wellavik.android.wedshoots.presentation

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.GetPhotoLikes
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.widget.AlbumPhotoLikesAdapter
import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate

import org.json.JSONArray

class AlbumPhotosLikeActivity : BaseActivity() {
    private var mUseObserver = false
    private var mNumLikes = 0
    private var mIsFromUserProfile = false
    private var mInitialNumLikes = 0
    private var refreshMethod: Method? = null
    private var mType = ""

    /**
     * Built on first access, so it uses mIsFromUserProfile as it stands at that moment; later
     * changes to the flag do not reach the adapter.
     */
    private val albumPhotoLikesAdapter: AlbumPhotoLikesAdapter by lazy { AlbumPhotoLikesAdapter(this, mIsFromUserProfile) }

    override fun validateFields(): String? = null

    override fun manageActionBar() {}

    override fun loadIntentData() {
    }

    override fun setCustomFonts() {}

    public override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(R.layout.view_album_photo_likes)

        // Set before any loading, so leaving through the back button returns RESULT_OK whatever
        // the request outcome.
        setResult(Activity.RESULT_OK)

        val session = getSession()

        // The non-null assertion throws if there is no session.
        var albumCode = session!!.albumCode

        albumPhotoLikesAdapter.setAlbumCode(albumCode)

        refresh()

        changeStatusBarColor()
    }

    override fun isStatusBarWhite(): Boolean =
        true

    override fun onStart() {
        super.onStart()

        val listView = findViewById<ListView>(R.id.list)
        listView.adapter = albumPhotoLikesAdapter

        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener { finish() }
    }

    private fun refresh() {
        // A running request is held in refreshMethod until its onResult clears it, so calls made
        // meanwhile return without a second request.
        if (refreshMethod != null) return

        showProgressDialog(R.string.loading_please_wait_ellipsis)

        if (albumPhoto?.photoId != null) {
            val session = getSession()

            var albumCode = session!!.albumCode

            with(GetPhotoLikes(albumCode, albumPhoto?.photoId,
                    this, object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
                override fun onResult(resultAsyncTask: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {
                    val actualResult = result.result

                    // On an error or a non-array result, the adapter keeps its earlier rows, so
                    // the count below reflects the previous list and the stored likes_count is
                    // left as it is.
                    if (result.error == null && actualResult is JSONArray) {
                        albumPhotoLikesAdapter.setArray(actualResult)
                    }


                    // The count comes from the adapter's rows, not from the response, so an empty
                    // array gives zero and shows the empty label.
                    mNumLikes = albumPhotoLikesAdapter.count

                    manageEmptyViewLikesVisibility(mNumLikes)

                    // The callback receives the GetPhotoLikes built below; its photoId forms the
                    // "photo_id=" selection for the update.
                    val getPhotoLikes = resultAsyncTask as GetPhotoLikes
  
                    
                    var values = ContentValues()
                    values.put("likes_count", albumPhotoLikesAdapter.count)

                    // Store the refreshed like count for this photo
                    if (result.error == null && actualResult is JSONArray) contentResolver.update(uri,
                            values,
                            "photo_id=" + getPhotoLikes.photoId, null)
                    hideProgressDialog()
                    updateTitle()
                    refreshMethod = null
                }
            }
            )) {
                // The guard is set before execute, so a refresh called during the request is
                // already blocked.
                refreshMethod = this
                execute()
            }
        }
    }

    private fun updateTitle() {
        val likes = albumPhotoLikesAdapter.count

        manageEmptyViewLikesVisibility(likes)

        val likesTitle = findViewById<TextView>(R.id.likesTitle)
        // The adapter count both picks the plural form and fills the format argument. For example,
        // 1 selects the singular form and 5 the plural, each with the number filled in.
        likesTitle.text = resources.getQuantityString(R.plurals.x_likes, likes, likes)
    }

    private val albumPhoto: AlbumPhotosPagerAdapterDelegate.AlbumPhoto?
        get() = DataManager.getInstance().albumPhotoForOpenActivityDetail

    val uri: Uri
        get() = DataManager.getInstance().uriForOpenActivityDetail

    private fun manageEmptyViewLikesVisibility(likes: Int) {
        // Layouts without an emptyLikes view skip this. INVISIBLE keeps the label's space in the
        // layout.
        if (findViewById<TextView>(R.id.emptyLikes) != null) {

            if (likes == 0) {
                findViewById<TextView>(R.id.emptyLikes).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.emptyLikes).visibility = View.INVISIBLE
            }
        }

    }

    override fun getIntentData() {
        if (intent != null && intent.extras != null) {
            mUseObserver = intent.extras!!.getBoolean("use_observer", false)
            // A missing key gives 0. mInitialNumLikes keeps this starting value, while mNumLikes
            // is overwritten after each refresh.
            mNumLikes = intent.extras!!.getInt("likes_count")
            mIsFromUserProfile = intent.extras!!.getBoolean("is_from_user_profile", false)
            // "0" is used only when the key is missing or maps to null.
            mType = intent.extras!!.getString("type", "0")

            mInitialNumLikes = mNumLikes
        }

    }

    /**
     * On API 21 and above the status bar turns white. On API 23 and above the light flag draws
     * dark icons on it, and assigning systemUiVisibility replaces any other flags set there.
     */
    private fun changeStatusBarColor() {
        val window = window

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(window.context, R.color.white)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor = window.decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

    }

}

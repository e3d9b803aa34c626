/*
 * Shows the comments on the photo that DataManager currently holds, lets the user post a new one,
 * and lets a comment's author or the album owner delete one with a long press. onCreate calls
 * refresh, which starts a GetPhotoComments call only when none is pending.
 * GetPhotoCommentsResultListener then fills the adapter, writes the count into the AlbumPhotos
 * provider row, scrolls to the newest comment and sets the title. Posting and deleting both call
 * the server first, then mirror the change in the local database through the use cases, then
 * refresh. On exit the fetched count is compared with the count from the intent to decide whether
 * to broadcast it.
 */
package net.wellavik.android.wedshoots.presentation

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.view_album_photo_comments.*

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.GetPhotoComments
import net.wellavik.android.wedshoots.api.albums.InsertPhotoComment
import net.wellavik.android.wedshoots.api.users.DeleteComment
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.data.db.AppDatabase
import net.wellavik.android.wedshoots.data.db.DeleteCommentUseCase
import net.wellavik.android.wedshoots.data.db.InsertCommentsUseCase
import net.wellavik.android.wedshoots.data.db.LikeRepository
import net.wellavik.android.wedshoots.models.Comment
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.util.ReviewsHelper
import net.wellavik.android.wedshoots.widget.AlbumPhotoCommentsAdapter
import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.KoinComponent

class AlbumPhotosCommentsActivity:BaseActivity(), KoinComponent {

    private var mUseObserver = false
    /**
     * Starts as the count passed in the intent and is replaced by the length of each fetched
     * comments array.
     */
    private var mNumComments: Int = 0
    private var mIsFromUserProfile: Boolean = false
    /**
     * The constructor receives the flag's value at the first access, so mIsFromUserProfile must
     * already be set when this is first touched.
     */
    private val albumPhotoCommentsAdapter: AlbumPhotoCommentsAdapter by lazy {
        AlbumPhotoCommentsAdapter(this, mIsFromUserProfile)
    }
    /**
     * Non-null while a fetch is in flight, which makes refresh a no-op, and reset to null by the
     * result listener.
     */
    private var refreshMethod: Method? = null
    private var mType = ""
    /**
     * Empty until onStart, so a fetch result arriving earlier skips the scroll instead of touching
     * the list.
     */
    private var commentsListViewWeakReference: WeakReference<ListView?> = WeakReference(null)

    /**
     * Snapshot of the intent count; exit broadcasts only when mNumComments ends up different.
     */
    private var mInitialNumComments = 0

    /**
     * Lazy chain of database, repository and use cases, built only when the first insert or delete
     * result needs it.
     */
    private val appDatabase: AppDatabase by lazy {
        AppDatabase.getAppDatabase(this)
    }
    private val likeRepository: LikeRepository by lazy {
        LikeRepository(appDatabase)
    }
    private val insertComment: InsertCommentsUseCase by lazy {
        InsertCommentsUseCase(likeRepository)
    }

    private val deleteComment: DeleteCommentUseCase by lazy {
        DeleteCommentUseCase(likeRepository)
    }

    private val trackEventUseCase: TrackEventUseCase by lazy {
        getKoin().get()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.view_album_photo_comments)
        changeStatusBarColor()
        // session!! throws here if the activity starts without a session.
        albumPhotoCommentsAdapter.albumCode = session!!.albumCode
        refresh()
    }

    override fun onStart() {
        super.onStart()
        // Transcript mode keeps the list scrolled to the bottom as comments are added, and the
        // adapter doubles as the scroll listener.
        commentsListViewWeakReference = WeakReference(list)
        list.adapter = albumPhotoCommentsAdapter
        list.setOnScrollListener(albumPhotoCommentsAdapter)
        list.onItemLongClickListener = CommentsItemLongClickListener()
        list.transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL

        comment.setOnClickListener { comment() }
        back.setOnClickListener { manageExitActivity() }

    }

    /**
     * Counts the adapter's rows rather than using mNumComments; the count is passed both as the
     * plural quantity and as the format argument, so 1 picks the singular form and 3 the plural.
     */
    private fun updateTitle() {
        val comments = albumPhotoCommentsAdapter.count
        manageEmptyViewCommentsVisibility(comments)
        tvTitle.text = resources.getQuantityString(R.plurals.x_comments, comments, comments)
    }

    /**
     * Reached when the fetch result is not a JSONArray; the caller gets RESULT_CANCELED and the
     * screen closes.
     */
    private fun showUnresolvedCommentsError() {
        Toast.makeText(this, R.string.login_alert_error_generic_message, Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    internal fun refresh() {
        if (refreshMethod == null) {
            showProgressDialog(R.string.loading_please_wait_ellipsis)
            // Without a photo id nothing is fetched, the dialog is hidden, and the list keeps
            // whatever it showed.
            if (getAlbumPhoto()?.photoId != null) {
                refreshMethod = GetPhotoComments(session!!.albumCode,
                        getAlbumPhoto()?.photoId,
                        this,
                        GetPhotoCommentsResultListener())
                refreshMethod!!.execute()
            } else {
                hideProgressDialog()
            }
        }
    }

    /**
     * The photo comes from the DataManager singleton, not from the intent, so the opener has to
     * store it before starting this screen.
     */
    private fun getAlbumPhoto(): AlbumPhotosPagerAdapterDelegate.AlbumPhoto? {
        return DataManager.getInstance().albumPhotoForOpenActivityDetail
    }

    override fun getIntentData() {
        val intent = intent
        if (intent != null) {
            if (intent.extras != null) {
                // Missing extras keep the defaults: a count of 0, type "0" and both flags false.
                mUseObserver = intent.extras!!.getBoolean("use_observer", false)
                mNumComments = intent.extras!!.getInt("comments_count")
                mIsFromUserProfile = intent.extras!!.getBoolean("is_from_user_profile", false)
                mType = intent.extras!!.getString("type", "0")
                // Equal to the starting count, so a visit that changes nothing sends no broadcast.
                mInitialNumComments = mNumComments
            }
        }
    }

    override fun manageActionBar() {}

    private fun manageEmptyViewCommentsVisibility(comments: Int){
        if ( empty != null ){
            if ( comments == 0 ){
                empty!!.visibility = View.VISIBLE
            }else{
                // INVISIBLE keeps the empty view's layout space while it is hidden.
                empty!!.visibility = View.INVISIBLE
            }
        }
    }

    private fun comment(){
        try {
            // Trimming drops every character up to the space, so "  hi \n" becomes "hi" and
            // whitespace-only input returns without a request.
            val value = comment_text!!.text.toString().trim { it <= ' ' }
            if (value.isEmpty()) return
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(comment_text!!.windowToken, 0)

            // Tracked before the server call, so a failed insert is still counted.
            trackEventUseCase.invoke(TrackingEvent.IMAGE_COMMENTED)

            showProgressDialog(R.string.please_wait_ellipsis)
            InsertPhotoComment(session!!.albumCode,
                    getAlbumPhoto()?.photoId,
                    value,
                    this,
                    object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {

                        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {
                            if (result.error == null) {
                                val jsonObject = result.result as JSONObject
                                // The last argument is true when "valid" is 0 or absent, since
                                // optInt falls back to 0.
                                val comment = Comment(jsonObject.getString("id"),
                                        jsonObject.getString("idFoto"),
                                        jsonObject.getString("idInvitado"),
                                        session!!.userName,
                                        jsonObject.getString("comentario"),
                                        jsonObject.optInt("valid")==0)
                                ReviewsHelper.increaseNumCommentsDone(this@AlbumPhotosCommentsActivity)
                                manageOpenReviewView()
                                comment_text!!.setText(null)

                                // The local insert runs with an empty callback; the list itself is
                                // rebuilt from the server by refresh, not from this row.
                                insertComment.execute(InsertCommentsUseCase.Params(listOf(comment))) { }
                                refresh()
                            } else {
                                Toast.makeText(this@AlbumPhotosCommentsActivity, R.string.couldnt_add_the_comment, Toast.LENGTH_LONG).show()
                                hideProgressDialog()
                            }
                        }
                    })
                    .execute()
        }catch (t:Throwable){
            // Any exception while reading the input or starting the request is only printed; no
            // error is shown.
            t.printStackTrace()
        }
    }

    private fun manageExitActivity(){
        manageSendMessagePhotoValueModified()
        // Result code 110 is returned whether or not the count changed.
        setResult(110)
        finish()
    }

    private fun manageSendMessagePhotoValueModified(){
        // For example, opened with 4 and closed after a fetch returned 5, this broadcasts 5;
        // adding one comment and then deleting one gets back to 4 and sends nothing.
        if (mInitialNumComments != mNumComments) {
            val intent = Intent("PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS")
            intent.putExtra("PHOTO_VALUE_MODIFIED_NUM_COMMENTS", mNumComments)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun changeStatusBarColor(){
        val window = getWindow()
        // Lollipop only gets the white colour; from M the light-status-bar flag also switches the
        // icons to dark so they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(window.context, R.color.white)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun validateFields(): String? {
        return null
    }

    override fun setCustomFonts() {}

    override fun loadIntentData() {}

    private inner class GetPhotoCommentsResultListener : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(resultAsyncTask: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {
            hideProgressDialog()
            // Cleared before the result is inspected, so a later refresh can start even after an
            // error.
            refreshMethod = null
            val `object` = result.result
            if (`object` is JSONArray) {
                albumPhotoCommentsAdapter.array = `object`
                mNumComments = `object`.length()
                manageEmptyViewCommentsVisibility(mNumComments)
                val values = ContentValues()
                values.put("comments_count", mNumComments)

                // The row is chosen by the photo id carried on the finished task, and only its
                // comments_count column is written.
                contentResolver.update(Contract.AlbumPhotos.URI, values, "photo_id=" + (resultAsyncTask as GetPhotoComments).photoId, null)

                if (mNumComments > 0) {
                    val listView = commentsListViewWeakReference.get()
                    // The last index is count minus one, so with 5 comments the list jumps to
                    // position 4.
                    listView?.setSelection(mNumComments - 1)
                }
                updateTitle()
            } else
                showUnresolvedCommentsError()
        }
    }

    inner class CommentsItemLongClickListener : AdapterView.OnItemLongClickListener {
        override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, l: Long): Boolean {
            // If the long-pressed comment belongs to the session user, the dialog opens right
            // away; otherwise the user's login id must match the album's owner id.
            val commentId = albumPhotoCommentsAdapter.getCommentId(position)
            val userId = albumPhotoCommentsAdapter.getUserId(position)
            val session = session
            // Only the comment's author or the album owner may remove a comment
            if (userId == null || session!!.userId != userId || commentId == null) {
                if (session == null)
                    throw NullPointerException()
                val loginId = session.user.loginId
                        ?: return false
                if (loginId != session.album.ownerId)
                    return false
            }
            val builder = AlertDialog.Builder(this@AlbumPhotosCommentsActivity)
            builder.setTitle(R.string.remove_comment).setMessage(albumPhotoCommentsAdapter.getCommentText(position)).setPositiveButton(R.string.remove
            ) { dialog, which ->
                DeleteComment(session!!.albumCode,
                        commentId,
                        this@AlbumPhotosCommentsActivity,
                        object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {

                            override fun onResult(task: ResultAsyncTask<JSONRPCResponse>, result: JSONRPCResponse) {
                                hideProgressDialog()
                                if (result.error == null) {
                                    // The local row is removed only after the server confirms the
                                    // delete, and refresh then reloads the list.
                                    deleteComment.execute(DeleteCommentUseCase.Params(commentId!!)) { }
                                    refresh()
                                } else {
                                    Toast.makeText(this@AlbumPhotosCommentsActivity, R.string.couldnt_remove_the_comment, Toast.LENGTH_LONG).show()
                                }
                            }
                        }).also {
                    // The progress dialog appears just before the request runs, and the result
                    // listener hides it on success and on failure.
                    showProgressDialog(R.string.please_wait_ellipsis)
                }.execute()
            }.setNegativeButton(R.string.cancel
            ) { dialog, _ -> dialog.dismiss() }
            builder.show()
            // Returning true consumes the long press, so it is not also handled as a regular item
            // click.
            return true
        }
    }
}

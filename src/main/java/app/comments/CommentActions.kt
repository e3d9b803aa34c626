/*
 * Declares what a comments screen's logic offers: loading and refreshing comments, sending text,
 * replying, per-id actions on comments or guests, and reads of login state, country, draft text
 * and view state.
 */
package app.comments

import androidx.lifecycle.LiveData
import com.lorlera.android.multi.multi.home.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface CommentActions {

    fun loadComments()

    fun refreshComments()

    fun isLoggedIn(): Boolean

    fun getCountry(): Country

    fun getViewState(): LiveData<ViewState>

    fun sendComment(comment: String)

    fun getDraftComment(): String

    fun submitReply(reply: String)

    fun removeComment(commentId: String)

    fun replyToComment(commentId: String)

    fun blockGuest(guestId: String)

    fun hideComment(commentId: String)

    fun reportComment(commentId: String)
}

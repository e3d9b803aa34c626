/*
 * Declares the usage events that screens report and the call that decides whether to open the
 * in-app review prompt.
 */
package app.review

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface ReviewsManager {
    fun incrementUploadCount()

    fun incrementLikeCount()

    fun incrementSessionCount()

    fun recordFirstOpen()

    fun incrementCommentCount()

    fun manageOpenReview(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        userId: String? = null,
    )
}

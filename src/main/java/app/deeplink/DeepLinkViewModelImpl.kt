/*
 * Reads the album code and phone id from session use cases through runBlocking, so every property
 * read or call blocks the calling thread and runs the use case again, with no caching. A null
 * album code or an AppError becomes an empty string. The prefix is derived from that result, so a
 * missing code gives a null prefix.
 */
package app.deeplink

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.errors.AppError
import kotlinx.coroutines.runBlocking
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCase

class DeepLinkViewModelImpl(
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getUserNameFromSessionUC: GetUserNameFromSessionUseCase
) : ViewModel(), DeepLinkViewModel {

    override var uri: Uri? = null

    override val currentAlbumCode: String
        get() = runBlocking {
            try {
                getAlbumCodeFromSessionUC.getAlbumCodeFromSession().orEmpty()
            } catch (_: AppError) {
                ""
            }
        }

    /**
     * Example: the album code "XY123" gives "XY", and an empty code gives null.
     */
    override val albumCodePrefix: String?
        get() = try {
            extractPrefix(currentAlbumCode)
        } catch (_: AppError) {
            ""
        }

    /**
     * True whenever the use case returns any non-null phone id, including an empty string.
     */
    override fun hasPhoneId(): Boolean = loadPhoneId() != null

    private fun loadPhoneId(): String? = runBlocking {
        getPhoneIdFromSessionUC.getPhoneId()
    }

    // First two characters of the album code, or null when the code is not longer than two characters.
    private fun extractPrefix(albumCode: String): String? {
        return if (albumCode.length > 2) albumCode.substring(0, 2) else null
    }
}

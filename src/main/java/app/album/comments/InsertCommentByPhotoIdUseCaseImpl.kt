/*
 * Inserts a comment for a photo through the repository on the IO dispatcher, then converts the
 * returned item to the caller's type.
 */
package app.album.comments

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class InsertCommentByPhotoIdUseCaseImpl(
    private val repository: AlbumRepository
) : InsertCommentByPhotoIdUseCase, Converter {

    override suspend fun <T : Any> insertComment(comment: String, photoId: String, type: KClass<T>): T {
        return withContext(Dispatchers.IO) {
            val newComment = repository.insertComment(comment, photoId)
            // Conversion also runs in the IO context, so the caller gets only the converted value.
            newComment.let { convert(it, type) }
        }
    }
}

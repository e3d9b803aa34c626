package app.album.comments

import kotlin.reflect.KClass

/**
 * The comments of a media item, each converted to the caller's type, with hidden comments and
 * comments of hidden guests marked.
 */
interface GetCommentsByPhotoIdUseCase {
    suspend operator fun <T : Any> invoke(photoId: String, type: KClass<T>): List<T>
}

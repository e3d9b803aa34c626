/*
 * Adds comment text to a photo, returning it as the requested type.
 */
package app.album.comments

import kotlin.reflect.KClass

interface InsertCommentByPhotoIdUseCase {
    suspend fun <T : Any> insertComment(comment: String, photoId: String, type: KClass<T>): T
}

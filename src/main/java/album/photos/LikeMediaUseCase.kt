/*
 * Contract for liking a media item by its id and getting back the resulting Like.
 */
package album.photos

import com.lorlera.android.core.domain.album.domain.entities.Like

interface LikeMediaUseCase {
    suspend operator fun invoke(mediaId: String): Like
}

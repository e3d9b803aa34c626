/*
 * Suspending callable contract that yields the album's media collection as a single AlbumMedia
 * value.
 */
package album.photos

import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia

interface GetAlbumItemsUseCase {
    suspend operator fun invoke(): AlbumMedia
}

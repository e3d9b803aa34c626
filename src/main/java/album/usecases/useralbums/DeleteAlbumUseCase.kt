/*
 * Suspending contract to delete one album by its code, returning a Boolean.
 */
package album.usecases.useralbums

public interface DeleteAlbumUseCase {

    public suspend operator fun invoke(albumCode: String): Boolean
}

/*
 * Implements the delete contract by passing the id to the album repository on the IO dispatcher.
 */
package album.photos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class DeletePhotoOrVideoUseCaseImpl(private val repository: AlbumRepository) : DeletePhotoOrVideoUseCase {
    /**
     * Returns the repository's Boolean as it is, and repository exceptions propagate to the
     * caller.
     */
    override suspend operator fun invoke(elementId: String) : Boolean = withContext(Dispatchers.IO) {
        repository.deletePhotoOrVideo(elementId)
    }
}

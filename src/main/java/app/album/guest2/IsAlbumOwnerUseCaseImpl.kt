/*
 * Runs the repository's album-owner check on the IO dispatcher and returns its nullable result
 * unchanged.
 */
package app.album.guest2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class IsAlbumOwnerUseCaseImpl(private val repository: AlbumRepository) : IsAlbumOwnerUseCase {

    override suspend fun isAlbumOwner() = withContext(Dispatchers.IO) { repository.isAlbumOwner() }

}

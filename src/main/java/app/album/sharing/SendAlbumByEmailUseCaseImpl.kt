/*
 * Wraps the repository's album email call so it runs on the IO dispatcher.
 */
package app.album.sharing

import albumdata.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendAlbumByEmailUseCaseImpl(
    private val repository: AlbumRepository
) : SendAlbumByEmailUseCase {
    /**
     * The repository's Boolean is returned unchanged to the suspended caller.
     */
    override suspend fun invoke(): Boolean = withContext(Dispatchers.IO) {
        repository.sendAlbumByEmail()
    }
}

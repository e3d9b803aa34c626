/*
 * Holds an AlbumRepository for AlbumRepositoryUseCase while declaring no members of its own.
 */
package album.settings

import album.repository.AlbumRepository

class AlbumRepositoryUseCaseImpl(
    private val repository: AlbumRepository
) : AlbumRepositoryUseCase {
}

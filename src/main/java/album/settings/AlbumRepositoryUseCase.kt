package album.settings

/** Marker type the album module binds AlbumRepositoryUseCaseImpl to; it declares no calls. */
interface AlbumRepositoryUseCase

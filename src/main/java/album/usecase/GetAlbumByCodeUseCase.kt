package album.usecase

import zu.d_2

interface GetAlbumByCodeUseCase {

    /**
     * Converts the album found for albumCode into type; the result may be null.
     */
    suspend operator fun <T> invoke(albumCode: String, type: d_2<T>): T?
}

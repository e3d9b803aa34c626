/*
 * Deletes an album by passing the album code, country code and phoneId, each by name and
 * unchanged, to the repository on the IO dispatcher.
 */
package album.usecases.useralbums

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

public class DeleteAlbumWithCountryCodeUseCaseImpl(

    private val repository: AlbumRepository
) : DeleteAlbumWithCountryCodeUseCase, Converter {

    override suspend operator fun invoke(
        albumCode: String,
        countryCode: String,
        phoneId: String,
    ): Boolean {
        // The repository's Boolean is returned as is, and no checks are made here on empty
        // strings.
        return withContext(Dispatchers.IO) {
            repository.deleteAlbumWithCountryCode(
                albumCode = albumCode,
                countryCode = countryCode,
                phoneId = phoneId,
            )
        }
    }
}

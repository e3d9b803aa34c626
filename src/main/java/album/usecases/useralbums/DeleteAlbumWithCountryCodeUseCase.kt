/*
 * Suspending contract to delete an album by code, country code and phoneId.
 */
package album.usecases.useralbums

public interface DeleteAlbumWithCountryCodeUseCase {

    public suspend operator fun invoke(albumCode: String, countryCode: String, phoneId: String): Boolean
}

/*
 * Retrofit interface with three GET endpoints, resolved against the base URL that AlbumApiService
 * builds per country. It searches venues by category id and text and towns by country id and text.
 * It also checks, by phone id, whether the user has a town and a venue.
 */
package net.wellavik.android.wedshoots.api.albums;

import net.wellavik.android.wedshoots.api.albums.responses.AlbumCheckTownVenueResult;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumTownResult;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumVenueResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumApiClient {

    @GET("search/venues")
    Call<AlbumVenueResult> getVenues(@Query("idCateg") String idCateg, @Query("searchText") String searchText);

    @GET("search/cities")
    Call<AlbumTownResult> getTowns(@Query("idPais") String idPais, @Query("searchText") String searchText);

    @GET("auth/guests/checkProvinceAndVenue")
    Call<AlbumCheckTownVenueResult> checkUserTownAndVenue(@Query("id_phone") String idPhone);

}

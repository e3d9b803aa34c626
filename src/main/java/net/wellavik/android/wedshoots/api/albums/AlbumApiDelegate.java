/*
 * Runs three album lookups asynchronously through the client from AlbumApiService and passes the
 * results to an InfoWedding callback: the town-and-venue check, the venue search and the town
 * search. One shared instance remembers the last country code, so the client is rebuilt only when
 * the country changes. Each response goes through a handler that takes the result or the error out
 * of the body. Each failure path ends in an error helper that logs and then calls the same
 * callback method with null, so callers must treat a null argument as failure.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Locale;

import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumCheckTownVenueResult;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumTownResult;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumVenueResult;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.dialogs.InfoWedding;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumApiDelegate {

    /**
     * Category id sent as idCateg on every venue search.
     */
    private static final String ID_CATEG_VENUE = "1";
    /**
     * The country code the current client was built for; it stays null until a non-empty code is
     * passed. It is shared by all callers through the singleton, and getTowns reads it instead of
     * its own argument.
     */
    private String currentCountryCode = null;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AlbumApiDelegate singleton = new AlbumApiDelegate();

    private AlbumApiDelegate() {
    }

    public static AlbumApiDelegate getInstance() {

        return singleton;
    }

    /**
     * Any exception is caught and reported as a null result to the callback.
     */
    public void checkUserTownAndVenue(final BaseActivity activity, String countryCode, final InfoWedding callback) {
        Log.d("WS_ALBUM", "---------------------------------------");
        Log.d("WS_ALBUM", "*** Checking user town & venue ...");
        Log.d("WS_ALBUM", "---------------------------------------");

        try {
            AlbumApiClient client = getAlbumApiClient(countryCode);
            if (null != client) {
                // The phone id is sent as id_phone. On Android, Retrofit delivers onResponse and
                // onFailure on the main thread by default.
                client.checkUserTownAndVenue(Method.getIdPhoneReturnedFromServer(activity)).enqueue(new Callback<AlbumCheckTownVenueResult>() {
                    @Override
                    public void onResponse(Call<AlbumCheckTownVenueResult> call, Response<AlbumCheckTownVenueResult> response) {
                        checkUserTownAndVenueResponseHandler(response, callback);
                    }

                    @Override
                    public void onFailure(Call<AlbumCheckTownVenueResult> call, Throwable t) {
                        getCheckTownsVenueOnError(t, null, callback);
                    }
                });
            } else {
                // No client means no request, but the callback still gets its null answer.
                getCheckTownsVenueOnError(new Exception("AlbumApiClient NULL"), null, callback);
            }
        } catch(Throwable e) {
            // This catches exceptions thrown synchronously, for example while getting the client
            // or the phone id, and turns them into the same null callback as a network failure.
            getCheckTownsVenueOnError(e, null, callback);
        }
    }

    /**
     * There is no surrounding try/catch here, so an exception thrown while getting the client or
     * enqueuing the call reaches the caller, not the callback.
     */
    public void getVenues(String countryCode, String searchText, final InfoWedding callback) {
        Log.d("WS_ALBUM", "---------------------------------------");
        Log.d("WS_ALBUM", "*** Getting venues...");
        Log.d("WS_ALBUM", "---------------------------------------");

        AlbumApiClient client = getAlbumApiClient(countryCode);
        if (null != client) {
            client.getVenues(ID_CATEG_VENUE, searchText).enqueue(new Callback<AlbumVenueResult>() {
                @Override
                public void onResponse(Call<AlbumVenueResult> call, Response<AlbumVenueResult> response) {
                    getVenuesResponseHandler(response, callback);
                }

                @Override
                public void onFailure(Call<AlbumVenueResult> call, Throwable t) {
                    getVenuesOnError(t, null, callback);
                }
            });
        } else {
            getVenuesOnError(new Exception("AlbumApiClient NULL"), null, callback);
        }
    }

    public void getTowns(String countryCode, String searchText, final InfoWedding callback) {
        Log.d("WS_ALBUM", "---------------------------------------");
        Log.d("WS_ALBUM", "*** Getting towns...");
        Log.d("WS_ALBUM", "---------------------------------------");

        AlbumApiClient client = getAlbumApiClient(countryCode);
        if (null != client) {
            // Reads currentCountryCode, which getAlbumApiClient has just updated. If countryCode
            // was empty, the previously used code applies. The server gets the country's id, not
            // its code.
            Country country = FindCountryByCode.execute(currentCountryCode);
            String countryId = country.getId();
            Log.d("WS_ALBUM", "Country code: " + currentCountryCode);
            Log.d("WS_ALBUM", "Country ID: " + countryId);
            client.getTowns(countryId, searchText).enqueue(new Callback<AlbumTownResult>() {
                @Override
                public void onResponse(Call<AlbumTownResult> call, Response<AlbumTownResult> response) {
                    getTownsResponseHandler(response, callback);
                }

                @Override
                public void onFailure(Call<AlbumTownResult> call, Throwable t) {
                    getTownsOnError(t, null, callback);
                }
            });
        } else {
            getTownsOnError(new Exception("AlbumApiClient NULL"), null, callback);
        }
    }

    // Rebuilds the API client only when a different, non-empty country code is given
    private AlbumApiClient getAlbumApiClient(String countryCode) {
        // Example: with the current code "ES", passing "ES" keeps the cached client, passing "FR"
        // stores "FR" and rebuilds, and passing "" or null keeps "ES" and the cached client.
        boolean createNew = false;
        if (!TextUtils.isEmpty(countryCode) && !countryCode.equals(currentCountryCode))
            createNew = true;
        if (createNew)
            currentCountryCode = countryCode;
        return AlbumApiService.getInstance(currentCountryCode, createNew);
    }

    /**
     * For a 2xx response there are three outcomes. A present result goes to the callback. An error
     * object is wrapped with its code and message. Neither present gives a generic exception plus
     * the response, so the HTTP status is logged. A non-2xx response passes only the response.
     */
    private void checkUserTownAndVenueResponseHandler(Response<AlbumCheckTownVenueResult> response, InfoWedding callback) {
        try {
            if (response.isSuccessful()) {
                AlbumCheckTownVenueResult result = response.body();
                if ((null != result) && (null != result.getResult())) {
                    Log.d("WS_ALBUM", String.format(Locale.getDefault(), "User has town = %s; User has venue = %s", result.getResult().isHasTown(), result.getResult().isHasVenue()));
                    if (null != callback)
                        callback.showVenueTownUIElements(result.getResult());
                } else if ((null != result) && (null != result.getError())) {
                    getCheckTownsVenueOnError(new Exception(String.format(Locale.getDefault(), "code = %d; message = %s",  result.getError().getCode(), result.getError().getMessage())), null, callback);
                } else {
                    getCheckTownsVenueOnError(new Exception("Checking user town & venue NULL"), response, callback);
                }
            } else {
                getCheckTownsVenueOnError(null, response, callback);
            }
        } catch(Throwable e) {
            // The try also covers the callback's own showVenueTownUIElements call. If that throws,
            // the callback is invoked again with null.
            getCheckTownsVenueOnError(e, null, callback);
        }
    }

    private void getVenuesResponseHandler(Response<AlbumVenueResult> response, InfoWedding callback) {
        try {
            if (response.isSuccessful()){
                AlbumVenueResult result = response.body();
                // All three levels must be non-null; an empty venue list still counts as success
                // and reaches showVenues.
                if ((null != result) && (null != result.getResult()) && (null != result.getResult().getVenues())) {
                    Log.d("WS_ALBUM", "Num. venues: " + result.getResult().getVenues().size());
                    if (null != callback)
                        callback.showVenues(result.getResult().getVenues());
                } else if ((null != result) && (null != result.getError())) {
                    // This branch is only reached when the venues or their wrapper are missing and
                    // the body carries an error object.
                    getVenuesOnError(new Exception(String.format(Locale.getDefault(), "code = %d; message = %s",  result.getError().getCode(), result.getError().getMessage())), null, callback);
                } else {
                    getVenuesOnError(new Exception("Venues list NULL"), response, callback);
                }
            } else {
                getVenuesOnError(null, response, callback);
            }
        } catch(Throwable e) {
            // As in the check handler, an exception thrown inside showVenues leads to a second
            // call with null.
            getVenuesOnError(e, null, callback);
        }
    }

    private void getTownsResponseHandler(Response<AlbumTownResult> response, InfoWedding callback) {
        try {
            if (response.isSuccessful()){
                AlbumTownResult result = response.body();
                // For towns, getResult() is the list itself, so only the body and that list are
                // checked.
                if ((null != result) && (null != result.getResult())) {
                    Log.d("WS_ALBUM", "Num. towns: " + result.getResult().size());
                    if (null != callback)
                        callback.showTowns(result.getResult());
                } else if ((null != result) && (null != result.getError())) {
                    getTownsOnError(new Exception(String.format(Locale.getDefault(), "code = %d; message = %s",  result.getError().getCode(), result.getError().getMessage())), null, callback);
                } else {
                    // The response is passed so its raw HTTP code and message are logged alongside
                    // the generic exception.
                    getTownsOnError(new Exception("Towns list NULL"), response, callback);
                }
            } else {
                getTownsOnError(null, response, callback);
            }
        } catch(Throwable e) {
            // An exception thrown inside showTowns also ends here, and showTowns is then called
            // with null.
            getTownsOnError(e, null, callback);
        }
    }

    /**
     * Either t or response may be null, and each is logged only when present. Whatever the cause,
     * a non-null callback always gets showVenueTownUIElements(null).
     */
    private void getCheckTownsVenueOnError(Throwable t, Response<AlbumCheckTownVenueResult> response, InfoWedding callback){
        if (null != t) {
            Log.e("WS_ALBUM", "Checking user town & venue -> ERROR: " + t.getLocalizedMessage());
            t.printStackTrace();
        }
        // raw() is the underlying OkHttp response, which carries the HTTP status code and reason
        // message.
        if ((null != response) && (null != response.raw())) {
            Log.e("WS_ALBUM", "Checking user town & venue -> ERROR CODE: " + response.raw().code());
            Log.e("WS_ALBUM", "Checking user town & venue -> ERROR MESSAGE: " + response.raw().message());
        }
        if (null != callback)
            callback.showVenueTownUIElements(null);
    }

    /**
     * Same pattern for venue searches; the callback always ends with showVenues(null).
     */
    private void getVenuesOnError(Throwable t, Response<AlbumVenueResult> response, InfoWedding callback){
        if (null != t) {
            Log.e("WS_ALBUM", "Getting venues -> ERROR: " + t.getLocalizedMessage());
            t.printStackTrace();
        }
        if ((null != response) && (null != response.raw())) {
            Log.e("WS_ALBUM", "Getting venues -> ERROR CODE: " + response.raw().code());
            Log.e("WS_ALBUM", "Getting venues -> ERROR MESSAGE: " + response.raw().message());
        }
        if (null != callback)
            callback.showVenues(null);
    }

    /**
     * Same pattern for town searches; the callback always ends with showTowns(null).
     */
    private void getTownsOnError(Throwable t, Response<AlbumTownResult> response, InfoWedding callback){
        if (null != t) {
            Log.e("WS_ALBUM", "Getting Towns -> ERROR: " + t.getLocalizedMessage());
            t.printStackTrace();
        }
        if ((null != response) && (null != response.raw())) {
            Log.e("WS_ALBUM", "Getting Towns -> ERROR CODE: " + response.raw().code());
            Log.e("WS_ALBUM", "Getting Towns -> ERROR MESSAGE: " + response.raw().message());
        }
        if (null != callback)
            callback.showTowns(null);
    }
}

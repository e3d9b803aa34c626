/*
 * Builds and caches one Retrofit AlbumApiClient for a country's base URL. The HTTP client has
 * five-minute connect, read and write timeouts. An interceptor adds a Basic Authorization header,
 * built from Method's default user and password, to every request. The cached client is reused
 * until none exists or the caller asks for a new one.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.util.Base64;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AlbumApiService {

    /**
     * A single static client is shared by every caller, whatever the country; it is replaced only
     * through getInstance with createNew or on first use.
     */
    private static AlbumApiClient client = null;

    private AlbumApiService() {
    }

    public static AlbumApiClient getInstance(String countryCode, boolean createNew) {
        // With createNew false, the countryCode argument is ignored once a client exists.
        if ((client == null) || createNew) {
            Country country = FindCountryByCode.execute(countryCode);
            // The trailing slash lets Retrofit resolve the relative endpoint paths in
            // AlbumApiClient under this base URL.
            String baseUrl = Method.getBaseUrlString(country) + "/";

            // This local builder shadows the static field, which is why the assignment below names
            // AlbumApiService.client explicitly.
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(5, TimeUnit.MINUTES);
            client.readTimeout(5, TimeUnit.MINUTES);
            client.writeTimeout(5, TimeUnit.MINUTES);
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request newRequest;
                    Request request = chain.request();

                    String login = Method.USER_DEFAULT;
                    String password = Method.PASSWORD_DEFAULT;
                    String credentials = login + ":" + password;
                    // NO_WRAP keeps the Base64 text on one line, since a line break inside the
                    // header value would break the request.
                    String baseAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                    // header() replaces any Authorization header already on the request; method
                    // and body are carried over unchanged.
                    newRequest = request.newBuilder()
                            .header("Authorization", baseAuth)
                            .method(request.method(), request.body())
                            .build();

                    return chain.proceed(newRequest);

                }
            });

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    .build();

            AlbumApiService.client = retrofit.create(AlbumApiClient.class);
        }

        return AlbumApiService.client;
    }

    private static void addLogs(OkHttpClient.Builder client) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.addInterceptor(httpLoggingInterceptor);
    }
}

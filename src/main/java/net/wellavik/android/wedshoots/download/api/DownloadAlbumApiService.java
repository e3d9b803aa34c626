/*
 * Builds a Retrofit implementation of DownloadAlbumApiClient on OkHttp; nothing is cached, so
 * every getInstance call creates a fresh OkHttpClient and Retrofit instance.
 */
package net.wellavik.android.wedshoots.download.api;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class DownloadAlbumApiService {

    private DownloadAlbumApiService() {

    }

    public static DownloadAlbumApiClient getInstance() {

        Log.d("WS_VIDEO", "Creating DownloadAlbumApiClient...");

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect and read waits are 30 seconds each, and writes may take up to 5 minutes;
        // OkHttp's read timeout applies to each read, not to a whole streamed file.
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(5, TimeUnit.MINUTES);

        // Retrofit requires a base URL, but download calls pass a full URL through @Url, which
        // replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.weddings.example/")
                .client(httpClient.build())
                .build();

        return retrofit.create(DownloadAlbumApiClient.class);
    }

}

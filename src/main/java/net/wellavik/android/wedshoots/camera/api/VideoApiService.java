/*
 * Builds and caches one VideoApiClient per album code. getInstance resolves the album's base URL
 * and configures an OkHttp client with long timeouts and an interceptor that adds Basic
 * authentication. It wraps that client in Retrofit with Gson conversion and stores the result in a
 * static map, so later calls for the same album reuse it. A null or empty album code yields null,
 * which callers must handle.
 */
package net.wellavik.android.wedshoots.camera.api;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.wellavik.android.wedshoots.api.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoApiService {

    /**
     * Keyed by album code; entries are only ever added, so a client lives as long as the process.
     */
    private static Map<String, VideoApiClient> clientMap = new HashMap<>();

    private VideoApiService() {
    }

    public static VideoApiClient getInstance(String albumCode) {
        if (!TextUtils.isEmpty(albumCode)) {
            VideoApiClient client = clientMap.get(albumCode);
            if (client == null) {
                // On a miss the base URL gets a trailing slash, because Retrofit rejects a base
                // URL whose path does not end in "/".
                Log.d("WS_VIDEO", "Creating VideoApiClient for album " + albumCode);

                //Create Base URL
                String baseURL = Method.getAlbumCodeBaseUrlString(albumCode) + "/";

                //Create HTTP Client
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

                //5 minute timeout
                httpClient.connectTimeout(5, TimeUnit.MINUTES);
                httpClient.readTimeout(5, TimeUnit.MINUTES);
                httpClient.writeTimeout(5, TimeUnit.MINUTES);
                // Each outgoing request is rebuilt with an Authorization header of "Basic " plus
                // the Base64 of user:password. NO_WRAP keeps the encoded value on one line, since
                // a line break would corrupt the header. The method and body are copied unchanged.
                httpClient.addInterceptor(chain -> {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .header("Authorization", "Basic " + Base64.encodeToString((Method.USER_DEFAULT + ":" + Method.PASSWORD_DEFAULT).getBytes(), Base64.NO_WRAP))
                            .method(original.method(), original.body()).build();

                    return chain.proceed(request);
                });

                //Create Retrofit Instance
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseURL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();

                // Retrofit generates the implementation of the interface's annotated methods here.
                client = retrofit.create(VideoApiClient.class);

                clientMap.put(albumCode, client);
            } else {
                Log.d("WS_VIDEO", "Getting VideoApiClient for album " + albumCode);
            }
            return client;
        } else {
            Log.i("WS_VIDEO", "albumCode NULL or EMPTY");
        }
        return null;
    }

    private static void addLogs(OkHttpClient.Builder httpClient) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(loggingInterceptor);
    }
}

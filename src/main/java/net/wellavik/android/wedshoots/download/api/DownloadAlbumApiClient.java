/*
 * Retrofit interface with one streaming GET that fetches a file from whatever absolute URL is
 * passed and returns the raw response body.
 */
package net.wellavik.android.wedshoots.download.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadAlbumApiClient {

    @Streaming
    @GET
    Call<ResponseBody> downloadAlbumItem(@Url String fileUrl);

}

/*
 * Retrofit declaration of the album video endpoints, resolved against the per-album base URL that
 * VideoApiService sets up. All three calls identify the caller by phone id, and the upload notice
 * and identity lookup also take the album id.
 */
package net.wellavik.android.wedshoots.camera.api;

import java.util.Map;

import net.wellavik.android.wedshoots.camera.api.responses.result.AWSDevIdResult;
import net.wellavik.android.wedshoots.camera.api.responses.result.NotifyVideoUploadedResult;
import net.wellavik.android.wedshoots.camera.api.responses.result.VideoTranscodingResult;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApiClient {

    @POST("albums/videos/new")
    Call<NotifyVideoUploadedResult> notifyVideoUploaded(@Query("id_phone") String idPhone, @Query("id_album") String idAlbum, @Query("fileName") String fileName, @Query("thumbnail") String thumbnail);

    /**
     * id_phone goes in the URL while the map entries are sent as form fields, such as the
     * items_list[i][job_id] keys built by AmazonUtils.getPendingVideoTranscodingMap.
     */
    @FormUrlEncoded
    @POST("albums/videos/check")
    Call<VideoTranscodingResult> checkVideoTranscoding(@Query("id_phone") String idPhone, @FieldMap Map<String, String> items);

    @GET("albums/videos/getAWSDeveloperIdentity")
    Call<AWSDevIdResult> getAWSIdentity(@Query("id_phone") String idPhone, @Query("id_album") String idAlbum);
}

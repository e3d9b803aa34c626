/*
 * Retrofit API with one multipart POST that sends a file part and a metadata part to the uploader
 * path, returning UploadResponse.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebService {

  @Multipart
  @POST("/uploaders/appUploader.php")
  Call<UploadResponse> appUploader(
      @Part MultipartBody.Part file,
      @Part MultipartBody.Part metadata
  );
}

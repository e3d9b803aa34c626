/*
 * Lazily builds and caches the Retrofit WebService used for uploads, and wraps the platform calls
 * that persist cookies. getService configures a shared OkHttp builder with read, write and connect
 * timeouts in minutes from Constants.Sizes.FIVE, plus basic logging. It also adds an interceptor
 * that stamps every request with the current user's agent, session cookies and app version
 * headers. It then creates the service with a Gson converter that strips the field prefix.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebUtils {

  private static WebUtils mInstance;
  /**
   * Static, so it is shared by all callers; the constructor nulls it, and getInstance runs the
   * constructor once.
   */
  private static WebService mService = null;
  private static OkHttpClient.Builder mOkHttpClient = new OkHttpClient.Builder();

  public static WebUtils getInstance() {
    if (mInstance == null) {
      mInstance = new WebUtils();
    }

    return mInstance;
  }

  private WebUtils() {
    mService = null;
  }

  /**
   * baseUrl only takes effect on the first call; after that the cached service is returned
   * whatever argument is passed.
   */
  public WebService getService(String baseUrl) {
    if (mService == null) {

      mOkHttpClient.readTimeout(Constants.Sizes.FIVE.longValue(), TimeUnit.MINUTES);
      mOkHttpClient.writeTimeout(Constants.Sizes.FIVE.longValue(), TimeUnit.MINUTES);
      mOkHttpClient.connectTimeout(Constants.Sizes.FIVE.longValue(), TimeUnit.MINUTES);

      HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
      httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
      mOkHttpClient.addInterceptor(httpLoggingInterceptor);

      mOkHttpClient.addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
          Request original = chain.request();

          // The user is read per request, so session changes take effect without rebuilding the
          // client; header() replaces any existing value of the same name.
          User user = DataManager.getInstance().getUserContext();

          // For a user with UC abc, id 7, tipo x and session s, the Cookie header reads
          // UC=abc;USER_ID=7;USER_TIPO=x;PHPSESSID=s.
          Request.Builder builder = original.newBuilder()
              .header("User-Agent", user.getUserAgent())
              .header("Cookie",
                  "UC=" + user.getUC() + ";" +
                      "USER_ID=" + user.getUserId() + ";" +
                      "USER_TIPO=" + user.getUserTipo() + ";" +
                      "PHPSESSID=" + user.getPhpSessionId())
              .header("x-app-wedshoots-android", "3.1.22")
              .header("x-app-wedshoots-android-version", Constants.Headers.Version.VALUE);

          return chain.proceed(builder.build());
        }
      });

      // The naming strategy below lets model fields such as mMessage match JSON keys such as
      // message.
      Gson gson = new GsonBuilder()
          .setFieldNamingStrategy(new ServiceFieldNamingStrategy())
          .create();

      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .client(mOkHttpClient.build())
          .build();

      mService = retrofit.create(WebService.class);
    }

    return mService;
  }

  // Maps "mFieldName" to "fieldName" for JSON (de)serialization
  public class ServiceFieldNamingStrategy implements FieldNamingStrategy {
    @Override
    public String translateName(Field f) {
      // Drops the first character and lowercases the second, so mErrorCode becomes errorCode; a
      // field name shorter than two characters throws StringIndexOutOfBoundsException.
      return f.getName().substring(1, 2).toLowerCase() + f.getName().substring(2);
    }
  }

  /**
   * Before Lollipop, CookieSyncManager persists WebView cookies, and
   * CookieSyncManager.createInstance must already have been called or getInstance throws
   * IllegalStateException; on newer versions this method does nothing.
   */
  public void checkCookieManagerSync() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      Log.d(Constants.Miscellaneous.LOG_TAG, "Cookie Sync");
      CookieSyncManager.getInstance().sync();
    }
  }

  /**
   * From Lollipop on, flush writes in-memory cookies to storage; this check complements the sync
   * one, so calling both covers every API level.
   */
  public void checkCookieManagerFlush() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Log.d(Constants.Miscellaneous.LOG_TAG, "Cookie Flush");
      CookieManager.getInstance().flush();
    }
  }
}

package com.bravatec.android.lib.http_client.client

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Settings are read only when a client is built, so changing isDebugMode affects only clients made
 * by later create(), get() or head() calls.
 */
class HttpClientImpl(
    private val cookieJar: CookieJar? = null,
    private var customHeadersInterceptor: CustomHeadersInterceptor,
    private var responseListenerInterceptor: ResponseListenerInterceptor,
    private var ixbeniaInterceptor: Interceptor? = null
) : HttpClient {

    /**
     * flag used to set the Http client on debug mode.
     * If TRUE print every HTTP request and response
     */
    override var isDebugMode = false

    /**
     * Retrofit client init with required parameters
     */
    private fun client(baseUrl: String): Retrofit {
        // Retrofit rejects a baseUrl whose path does not end in "/". Each call builds a new
        // Retrofit and a new OkHttpClient.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()) // we add the converter to serialize object
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkHttpClient()) // we pass the OkHttpClient instance
            .build()
    }

    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        return logging
    }

    /**
     * Application interceptors run in the order added: Ixbenia, then custom headers, then the
     * response listener, then logging. Logging runs last, so it shows the headers added before it.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val otkHttpClientBuilder = OkHttpClient.Builder()
        // set timeouts
        otkHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        // No write timeout is set, so OkHttp's default applies to uploads.
        otkHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)

        // set cookies
        cookieJar?.let {
            otkHttpClientBuilder.cookieJar(cookieJar)
        }

        // set Ixbenia interceptor
        ixbeniaInterceptor?.let {
            otkHttpClientBuilder.addInterceptor(it)
        }

        // Set headers interceptor
        otkHttpClientBuilder.addInterceptor(customHeadersInterceptor)

        // Set default listener  interceptor
        otkHttpClientBuilder.addInterceptor(responseListenerInterceptor)

        // if it's on debugmode we add the logging interceptor
        this.takeIf { isDebugMode }?.let { httpClient ->
            otkHttpClientBuilder.addInterceptor(httpClient.getLoggingInterceptor())
        }

        return otkHttpClientBuilder.build()
    }

    override fun <T> create(service: Class<T>, baseUrl: String): T = client(baseUrl).create(service)

    @Throws(IOException::class)
    override suspend fun get(url: String): Response {
        // execute() blocks the calling thread until the response arrives. The caller owns the
        // returned Response and must close it.
        val client = getOkHttpClient().newBuilder().build()
        val request = Request.Builder().url(url).build()
        return FirebasePerfOkHttpClient.execute(client.newCall(request))
    }

    /**
     * The interceptor instance is shared by every client built here, so header changes also reach
     * clients already created.
     */
    override var dynamicHeaders: List<() -> HttpHeader?>
        get() = customHeadersInterceptor.dynamicHeaders
        set(value) { customHeadersInterceptor.dynamicHeaders = value }

    override val httpClientListeners: List<HttpClientListener>
        get() = responseListenerInterceptor.httpClientListeners

    override suspend fun head(url: String): HttpCallSummary {
        // Redirects are turned off so that a 3xx status and its Location header reach the summary
        // instead of the redirect target.
        val client = getOkHttpClient().newBuilder().followRedirects(false).build()
        val request = Request.Builder()
            .url(url)
            .head()
            .build()
        return suspendCoroutine { continuation ->
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Network failures resume with the IOException, so head() throws it.
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    continuation.resume(response.toHttpCallSummary)
                }
            })
        }
    }

    override fun setHeader(header: HttpHeader) {
        // The map is keyed by httpField, so setting a field again replaces the earlier header.
        customHeadersInterceptor.headers[header.httpField] = header
    }
}

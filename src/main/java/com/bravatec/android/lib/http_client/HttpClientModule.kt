/*
 * Builds a Koin module that provides one shared HttpClientImpl, bound to the HttpClient interface,
 * and a new interceptor instance each time one is requested.
 */
package com.bravatec.android.lib.http_client

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import okhttp3.CookieJar
import okhttp3.Interceptor
import org.koin.dsl.bind
import org.koin.dsl.module

fun httpClientModule(
    cookieJar: CookieJar? = null,
    ixbeNiaInterceptor: Interceptor? = null,
) = module {
    single {
        // Koin fills both get() calls by type. cookieJar and ixbeNiaInterceptor stay null unless
        // they are passed in.
        HttpClientImpl(
            cookieJar,
            get(),
            get(),
            ixbeNiaInterceptor
        )
    } bind HttpClient::class
    factory { CustomHeadersInterceptor() }
    factory { ResponseListenerInterceptor() }
}

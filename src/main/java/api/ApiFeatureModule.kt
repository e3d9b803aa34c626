package api

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The two HTTP clients ("apiHttpClient" for the API, "webHttpClient" for the website) and the
 * countries, whose hosts are built with the given API and website subdomains. Each client has its
 * own interceptors, so a header set on one is not sent by the other.
 */
fun apiFeatureModule(subdomainApi: String, subdomainWeb: String): Module = module {
    includes(di.createModule(subdomainApi, subdomainWeb))

    single<HttpClient>(named("apiHttpClient")) { createHttpClient() }

    single<HttpClient>(named("webHttpClient")) { createHttpClient() }
}

private fun createHttpClient(): HttpClient = HttpClientImpl(
    customHeadersInterceptor = CustomHeadersInterceptor(),
    responseListenerInterceptor = ResponseListenerInterceptor(),
)

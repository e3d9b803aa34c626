package app.di

import app.lifecycle.HttpListenerCallbacks
import app.lifecycle.KoinLifecycleCallbacks
import com.bravatec.android.lib.http_client.client.HttpClientListener
import org.koin.dsl.module

/** The application's activity callbacks. HttpListenerCallbacks takes the API client's listeners. */
val appModule = module {
    factory { (httpClientListeners: List<HttpClientListener>) -> HttpListenerCallbacks(httpClientListeners) }

    single { KoinLifecycleCallbacks() }
}

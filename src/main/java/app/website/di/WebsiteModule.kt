/*
 * Koin module that wires the website feature. It registers the activity class and the subdomain
 * strings under names, builds the website view model, and provides a shared JSON setup, the event
 * mapper built on it and the JavaScript proxy.
 */
package app.website.di

import android.webkit.CookieManager
import com.lorlera.android.feature.web.presentation.activities.WebsiteActivity
import com.bravatec.android.lib.webview.extensions.isWebViewAvailable
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import viewmodel.WebsiteViewModel
import viewmodel.WebsiteViewModelImpl
import app.webview.JsProxy
import app.webview.JsProxyEventMapper
import app.webview.JsonJsProxyEventMapper
import app.webview.WebsiteJavascriptProxy

val module = module {

    // Qualified by name, so consumers must request it with this qualifier rather than by type
    // alone.
    single<Class<*>>(named("websiteActivity")) { WebsiteActivity::class.java }

    single(named("webSubdomain")) { "www" }
    single(named("mobileSubdomain")) { "m" }

    // Also bound to the interface, so it can be injected as WebsiteViewModel.
    viewModel<WebsiteViewModelImpl> {
        WebsiteViewModelImpl(
            getAuthAcUC = get(),
            getAlbumWebsiteFromSessionUC = get(),
            webUploadImageUC = get(),
            cookieManager = if (androidContext().isWebViewAvailable())
                CookieManager.getInstance() else null,
            fatalErrorUtilsManager = get()
        )
    } bind WebsiteViewModel::class

    single {
        Json {
            // Lets payloads with extra fields decode, and writes properties even when they hold
            // default values.
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }

    single {
        JsonJsProxyEventMapper(
            json = get())
    } bind JsProxyEventMapper::class

    // A factory, so each injection gets a new proxy, while the mapper above is shared.
    factory {
        WebsiteJavascriptProxy(
            websiteJsProxyParser = get()
        )
    } bind JsProxy::class
}

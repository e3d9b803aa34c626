/*
 * Forwards start and event calls to the injected AppsFlyer library, passing the application as
 * context. An Int value is wrapped as a one-entry map under the key "value" and then routed
 * through the map overload.
 */
package net.wellavik.wedshoots.modules.analytics.framework

import android.app.Application
import android.os.Bundle

import com.appsflyer.AppsFlyerLib

import net.wellavik.wedshoots.modules.analytics.data.datasources.AppsFlyerDataSource
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.framework.extensions.toMap

class AppsFlyerDataSourceImpl(private val application: Application, private val appsFlyerLib: AppsFlyerLib) : AppsFlyerDataSource {

    /**
     * The customer user id is set before start is called.
     */
    override fun start(analyticsUserId: String) {
        appsFlyerLib.apply {
            setCustomerUserId(analyticsUserId)
            start(application)
        }
    }

    override fun track(event: TrackingEvent, value: Int) {
        track(event, Bundle().apply { putInt("value", value) }.toMap())
    }

    override fun track(event: TrackingEvent, value: Map<String, Any?>?) {
        appsFlyerLib.logEvent(application, event.value, value?.toMap())
    }
}

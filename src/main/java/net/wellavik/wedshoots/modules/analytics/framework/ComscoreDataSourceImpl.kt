/*
 * Registers a comScore publisher client built from the KaluesProvider customer id and secret, then
 * starts comScore analytics with the given context; no events are tracked here.
 */
package net.wellavik.wedshoots.modules.analytics.framework

import android.content.Context

import com.comscore.Analytics
import com.comscore.ClientConfiguration
import com.comscore.PublisherConfiguration

import net.wellavik.guests.cpp.KaluesProvider
import net.wellavik.wedshoots.modules.analytics.data.datasources.ComscoreDataSource

class ComscoreDataSourceImpl(private val context: Context) : ComscoreDataSource {

    override fun start() {
        val comScoreConfiguration: ClientConfiguration = PublisherConfiguration.Builder()
                .publisherId(KaluesProvider.comScoreCustomer())
                .publisherSecret(KaluesProvider.comScoreSecret())
                .build()
        // The client is added to the configuration before Analytics.start is called.
        Analytics.getConfiguration().addClient(comScoreConfiguration)
        Analytics.start(context)
    }
}

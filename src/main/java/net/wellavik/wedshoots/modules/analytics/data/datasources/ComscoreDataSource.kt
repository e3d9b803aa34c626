/*
 * Contract for a data source whose only operation is start.
 */
package net.wellavik.wedshoots.modules.analytics.data.datasources

interface ComscoreDataSource {
    fun start()
}

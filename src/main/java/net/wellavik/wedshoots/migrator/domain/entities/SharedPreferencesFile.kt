/*
 * Declares a fixed set of six constants, in declaration order.
 */
package net.wellavik.wedshoots.migrator.domain.entities

enum class SharedPreferencesFile {
    DEFAULT,
    ANALYTICS,
    APP_INFO,
    CREDENTIALS,
    SESSION,
    USAGE
}

/*
 * Holds five independent Boolean consent flags; a data class gives value equality and copy.
 */
package app.consent

data class TrackingConsent(
    val firebaseAnalytics: Boolean,
    val firebasePerformance: Boolean,
    val appsFlyer: Boolean,
    val comscore: Boolean,
    val facebook: Boolean
)

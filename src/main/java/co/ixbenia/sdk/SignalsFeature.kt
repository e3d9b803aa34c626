/*
 * Lists optional signal features, each keyed by a string identifier.
 */
package co.ixbenia.sdk

enum class SignalsFeature(val value: String) {
    ADVANCED_SIGNALS_COLLECTION("co.ixbenia.sdk.advanced_signals_collection")
}

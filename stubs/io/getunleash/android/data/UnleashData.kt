// Stand-in for the Unleash Android client's data types (io.getunleash:unleash-android is not
// served here); only the members the app uses.
package io.getunleash.android.data

/** A feature toggle and whether it is on. */
data class Toggle(val name: String, val enabled: Boolean = false)

/** The context toggles are evaluated for: free-form properties. */
data class UnleashContext(val properties: Map<String, String> = emptyMap()) {

    class Builder {
        private var properties: Map<String, String> = emptyMap()

        fun properties(properties: MutableMap<String, String>) = apply { this.properties = properties }

        fun build() = UnleashContext(properties)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/*
 * Holds the flag in a plain field, starting disabled.
 */
package app.flag

class FlagStoreImpl : FlagStore {

    private var enabled: Boolean = false

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

}

/*
 * Declares reading and setting a single on/off flag.
 */
package app.flag

interface FlagStore {
    fun isEnabled(): Boolean
    fun setEnabled(enabled: Boolean)
}

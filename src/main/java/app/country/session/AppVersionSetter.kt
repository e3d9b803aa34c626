/*
 * Single-method contract for recording the last app version string.
 */
package app.country.session

interface AppVersionSetter {
    fun setLastAppVersion(lastAppVersion: String)
}

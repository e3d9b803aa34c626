/*
 * Callback contract for receiving a refreshed push device token.
 */
package app.notifications

internal interface TokenRefreshListener {
    fun onTokenRefreshed(token: String)
}

/*
 * Single-method contract for storing a token string.
 */
package app.country.session

interface TokenSetter {
    fun setToken(token: String)
}

/*
 * Invokable source of an optional token string, called as provider().
 */
package app.country.session

interface NullableTokenProvider {
    operator fun invoke(): String?
}

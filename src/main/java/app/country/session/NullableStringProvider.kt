/*
 * Invokable source of an optional string, called as provider().
 */
package app.country.session

interface NullableStringProvider {
    operator fun invoke(): String?
}

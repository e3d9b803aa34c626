/*
 * Invokable source of a single Boolean flag, called as provider().
 */
package app.country.session

interface FlagProvider {
    operator fun invoke(): Boolean
}

/*
 * Invokable source of a non-null string, called as provider().
 */
package app.country.session

interface StringProvider {
    operator fun invoke(): String
}

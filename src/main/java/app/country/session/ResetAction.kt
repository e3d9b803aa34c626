/*
 * Invokable contract for an action that takes no parameters and returns nothing.
 */
package app.country.session

interface ResetAction {
    operator fun invoke()
}

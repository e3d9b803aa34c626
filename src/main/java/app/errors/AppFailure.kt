/*
 * Internal Throwable subclass with only the default constructor and no extra state.
 */
package app.errors

internal class AppFailure : Throwable()

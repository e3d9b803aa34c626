/*
 * An internal Throwable subclass that sets no message or cause of its own.
 */
package app.errors

internal class AppError : Throwable()

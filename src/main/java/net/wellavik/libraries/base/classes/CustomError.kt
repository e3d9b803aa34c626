/*
 * Sealed Throwable base, so `when` can match its error subclasses exhaustively.
 */
package net.wellavik.libraries.base.classes

sealed class CustomError : Throwable()

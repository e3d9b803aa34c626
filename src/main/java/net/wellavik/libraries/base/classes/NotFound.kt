/*
 * Not-found error whose optional message and cause override those of Throwable.
 */
package net.wellavik.libraries.base.classes

data class NotFound(override val message: String? = null, override val cause: Throwable? = null) : CustomError()

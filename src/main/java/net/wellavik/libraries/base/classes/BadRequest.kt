/*
 * Bad-request error carrying an integer reference, -1 when none is given.
 */
package net.wellavik.libraries.base.classes

data class BadRequest(val reference: Int = -1, override val message: String? = null, override val cause: Throwable? = null) : CustomError()

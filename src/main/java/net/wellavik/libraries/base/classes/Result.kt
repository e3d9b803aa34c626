/*
 * Sealed two-branch outcome whose covariant parameters let Success and Failure share it.
 */
package net.wellavik.libraries.base.classes

sealed class Result<out S, out F>

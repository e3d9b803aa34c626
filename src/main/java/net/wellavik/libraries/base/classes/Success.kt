/*
 * Successful Result branch; Nothing as its failure type lets it fit any Result.
 */
package net.wellavik.libraries.base.classes

data class Success<out S>(val value: S) : Result<S, Nothing>()

/*
 * Failed Result branch; Nothing as its success type lets it fit any Result.
 */
package net.wellavik.libraries.base.classes

data class Failure<out F>(val error: F) : Result<Nothing, F>()

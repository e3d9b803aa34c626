/*
 * Declares a suspending operator that takes a file and a target class and returns an optional
 * value of that class.
 */
package app.user.update

import java.io.File
import kotlin.reflect.KClass

interface FileUseCase {
    suspend operator fun <T : Any> invoke(file: File, type: KClass<T>): T?
}

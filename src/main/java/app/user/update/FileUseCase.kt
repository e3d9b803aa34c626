package app.user.update

import java.io.File
import reflect.TypeReference

interface FileUseCase {
    /**
     * May return null, so callers must handle an absent value.
     */
    suspend operator fun <T> invoke(file: File, type: TypeReference<T>): T?
}

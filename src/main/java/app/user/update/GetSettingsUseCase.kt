package app.user.update

import reflect.TypeReference

interface GetSettingsUseCase {
    /**
     * May return null, so callers must handle an absent value.
     */
    suspend operator fun <T> invoke(type: TypeReference<T>): T?
}

/*
 * Reads one country's device id via the inherited session get, typed as String, under the
 * per-country key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetDeviceIdUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    DeviceIdUseCase,
    GetDeviceIdUseCase {
    /**
     * Uses the same "deviceId_<code>" key as save and delete.
     */
    override fun invoke(countryCode: String): Result<String, CustomError> =
        get(String::class, "${key}_$countryCode")
}

/*
 * Stores a device id for one country via the inherited session save.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveDeviceIdUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    DeviceIdUseCase,
    SaveDeviceIdUseCase {
    override fun invoke(countryCode: String, value: String) {
        // The value comes first, and the key is "deviceId_" plus the country code.
        save(value, "${key}_$countryCode")
    }
}

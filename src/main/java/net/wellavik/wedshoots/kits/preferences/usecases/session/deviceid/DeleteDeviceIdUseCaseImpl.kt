/*
 * Removes one country's device id through the inherited session delete.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class DeleteDeviceIdUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    DeviceIdUseCase,
    DeleteDeviceIdUseCase {
    override fun invoke(countryCode: String) {
        // Key joins the shared prefix and the country code, e.g. "ES" gives "deviceId_ES".
        delete("${key}_$countryCode")
    }
}

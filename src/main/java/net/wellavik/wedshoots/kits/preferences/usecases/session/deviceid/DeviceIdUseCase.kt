/*
 * Fixes the base key that the device-id use cases suffix with a country code.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

import net.wellavik.wedshoots.kits.preferences.usecases.session.SessionUseCase

interface DeviceIdUseCase : SessionUseCase {
    override val key: String
        get() = "deviceId"
}

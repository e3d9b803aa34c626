/*
 * Contract for storing a device id value under one country code.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

interface SaveDeviceIdUseCase {
    operator fun invoke(countryCode: String, value: String)
}

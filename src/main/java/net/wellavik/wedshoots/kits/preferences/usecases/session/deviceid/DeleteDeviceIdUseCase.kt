/*
 * Contract for removing the device id kept per country code.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

interface DeleteDeviceIdUseCase {
    operator fun invoke(countryCode: String)
}

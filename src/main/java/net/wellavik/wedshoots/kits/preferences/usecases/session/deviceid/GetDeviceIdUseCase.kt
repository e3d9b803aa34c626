/*
 * Contract for reading one country's device id, returned as a String-or-CustomError Result.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetDeviceIdUseCase {
    operator fun invoke(countryCode: String): Result<String, CustomError>
}

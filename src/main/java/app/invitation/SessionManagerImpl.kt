/*
 * Replaces the stored session with one built from an AuthEntity, running every step on the IO
 * dispatcher inside one runCatching. It deletes the old session, inserts the converted entity, and
 * saves the country code and the optional album code. When the entity has a phone id, it also
 * registers the device with the Firebase token, app version and customer user id. Failures in the
 * main steps go to onError, while device-registration failures are caught locally and only
 * reported through analytics callbacks.
 */
package app.invitation

import app.country.session.CountryCodeSetter
import app.country.session.StringProvider
import auth.usecases.DeleteSessionUseCase
import auth.usecases.InsertSessionUseCase
import auth.usecases.PhoneVerifier
import auth.usecases.SaveAlbumCodeInSessionUseCase
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionManagerImpl(
    private val insertSessionUC: InsertSessionUseCase,
    private val saveAndroidDeviceWithCountryCodeAndPhoneIdUC: PhoneVerifier,
    private val getCustomerUserIdUC: StringProvider,
    private val saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
    private val saveCurrentCountryCodeUC: CountryCodeSetter,
    private val deleteSessionUC: DeleteSessionUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val firebaseToken: String,
    private val appVersionName: String
) :
    UserSessionCreator, Converter {
    override suspend fun createSession(
        entity: AuthEntity,
        countryCode: String,
        albumCode: String?,
        trackAnalytics: Boolean,
        onError: (suspend (Throwable) -> Unit)?
    ) {
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                // Deletion runs first, so an exception here skips the insert and every later step
                // and goes straight to onError.
                deleteSessionUC.deleteSession(false)
                insertSessionUC(convert(entity, LocalSessionInput::class))
                saveCurrentCountryCodeUC.setCountryCode(countryCode)
                albumCode?.let {
                    saveAlbumCodeInSessionUC(it)
                }

                // Without a phone id, no device is registered and no analytics event is sent.
                entity.idPhone?.let { phone ->
                    saveAndroidDevice(
                        countryCode = countryCode,
                        phoneId = phone,
                        onSaveDeviceOK = {
                            if (trackAnalytics) {
                                analyticsUtils.track("PassReset_associateCall_OK")
                            }
                        },
                        onSaveDeviceError = {
                            if (trackAnalytics) {
                                analyticsUtils.track("PassReset_associateCall_ERROR")
                            }
                        }
                    )
                    // This is tracked whenever a phone id exists, even when saveAndroidDevice
                    // skipped the call for an empty token or caught its failure.
                    if (trackAnalytics) {
                        analyticsUtils.track("PassReset_api_done_Associate")
                    }
                }
            }.onFailure {
                it.printStackTrace()
                // onError is optional, and when it is null the failure is only printed.
                onError?.invoke(it)
            }
        }
    }

    // region Private  Methods
    private suspend fun saveAndroidDevice(
        countryCode: String,
        phoneId: String,
        onSaveDeviceOK: (suspend () -> Unit)?,
        onSaveDeviceError: (suspend () -> Unit)?
    ) {
        runCatching {
            // An empty token skips the whole registration, and neither callback runs.
            if (firebaseToken.isNotEmpty()) {
                saveAndroidDeviceWithCountryCodeAndPhoneIdUC.saveAndroidDevice(
                    countryCode,
                    phoneId,
                    mapOf(
                        "device_token" to firebaseToken,
                        "version" to appVersionName,
                        "id_custom_user" to getCustomerUserIdUC()
                    )
                )
                // Runs only after the use case returns without throwing.
                onSaveDeviceOK?.invoke()
            }
        }.onFailure {
            // This also runs if onSaveDeviceOK itself throws, because that call is inside the same
            // runCatching. An exception thrown here propagates to createSession's runCatching.
            onSaveDeviceError?.invoke()
            it.printStackTrace()
        }
    }

    // endregion
}

package app.videotrim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.FlagProvider
import app.country.session.LowEndCameraSetter
import album.settings.GetCurrentAlbumCodeUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * A view model to manage camera settings and retrieve user/album information.
 *
 * It interacts with use cases to:
 * - Retrieve the phone ID, the album code and the low-end camera state.
 * - Update the low-end camera specs.
 */
class CameraViewModelImpl(
    private val getAlbumCodeUseCase: GetCurrentAlbumCodeUseCase,
    private val getPhoneIdUseCase: GetPhoneIdFromSessionUseCase,
    private val getIsLowEndCameraSpecsUseCase: FlagProvider,
    private val saveIsLowEndCameraSpecsUseCase: LowEndCameraSetter,
) : ViewModel(), CameraViewModel {

    /**
     * Phone ID of the user retrieved from session.
     */
    override val phoneId: String
        get() = runBlocking {
            // The LAZY job starts at await, and runBlocking holds the calling thread until the use
            // case returns. The use case runs again on every read. Null becomes an empty string.
            // After viewModelScope is cancelled, await throws CancellationException.
            viewModelScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
                getPhoneIdUseCase.getPhoneId()
            }.await() ?: ""
        }

    /**
     * Album code of the current session.
     */
    override val albumCode: String
        get() = runBlocking {
            // This uses the same blocking, per-read pattern as phoneId.
            viewModelScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
                getAlbumCodeUseCase.getCurrentAlbumCode()
            }.await() ?: ""
        }

    /**
     * Indicates if the user is using low-end camera specifications.
     */
    override val isLowEndCameraSpecs: Boolean
        get() = getIsLowEndCameraSpecsUseCase.invoke()

    /**
     * Sets the low-end camera specifications flag.
     *
     * @param isLowEndCameraSpecs Indicates whether the user has low-end camera specs.
     */
    override fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean) {
        saveIsLowEndCameraSpecsUseCase.setLowEndCameraSpecs(isLowEndCameraSpecs)
    }
}

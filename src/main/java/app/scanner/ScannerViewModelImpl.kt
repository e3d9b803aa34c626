/*
 * Binds the back camera to a lifecycle owner along with the given use cases, and mirrors the torch
 * in a LiveData. torchState starts as NOT_AVAILABLE and changes to OFF only after the asynchronous
 * bind finds a flash unit. Until then, toggleTorch does nothing.
 */
package app.scanner

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import wq.TorchState

class ScannerViewModelImpl(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private vararg val cameraUseCases: UseCase
) : ViewModel(),
    ScannerViewModel {

    override val torchState: MutableLiveData<TorchState> by lazy {
        MutableLiveData(TorchState.NOT_AVAILABLE)
    }

    /**
     * Null until the coroutine in bindCamera finishes, and the safe calls in toggleTorch then skip
     * all work.
     */
    private var camera: Camera? = null

    override fun bindCamera(lifecycleOwner: LifecycleOwner) {
        // Runs in viewModelScope, so waiting for the provider is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            val cameraProvider = cameraProviderFuture.await()
            val backCamera = CameraSelector.DEFAULT_BACK_CAMERA
            camera = cameraProvider.bindToLifecycle(lifecycleOwner, backCamera, *cameraUseCases).apply {
                if (cameraInfo.hasFlashUnit()) {
                    torchState.value = TorchState.OFF // From NOT_AVAILABLE to OFF
                }
            }
        }
    }

    override fun toggleTorch() {
        if (torchState.value != TorchState.NOT_AVAILABLE) {
            // Chooses the command from the torch state CameraX reports, not from the exposed
            // torchState.
            val isTorchOn = camera?.cameraInfo?.torchState?.value == androidx.camera.core.TorchState.ON
            camera?.cameraControl?.let { cameraControl ->
                cameraControl.enableTorch(!isTorchOn)
                // Flips the exposed value: OFF gives ON, and any other value gives OFF.
                torchState.value = TorchState.ON.takeIf { torchState.value == TorchState.OFF } ?: TorchState.OFF
            }
        }
    }
}

/*
 * Scanner contract: bind the camera to a lifecycle, then flip the torch, whose state torchState
 * reports.
 */
package app.scanner

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import wq.TorchState

interface ScannerViewModel {
    val torchState: LiveData<TorchState>
    fun bindCamera(lifecycleOwner: LifecycleOwner)
    fun toggleTorch()
}

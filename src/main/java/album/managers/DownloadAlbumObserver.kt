package album.managers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.album.DownloadInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Observes download album.
 */
interface DownloadAlbumObserver {

    /**
     * Data holder for current [DownloadInfo].
     */
    val currentDownloadInfo: MutableStateFlow<DownloadInfo?>

    /**
     * Resets current [currentDownloadInfo].
     */
    fun resetCurrentDownloadInfo() {
        // Setting null makes the collector skip dispatch, so no callback fires until a new
        // non-null value is set.
        currentDownloadInfo.value = null
    }

    /**
     * Observes lifecycle to listen to [currentDownloadInfo] changes.
     *
     * @param onCurrentDownloadInfoReceived Callback when data is received.
     * @param onIdleState Callback when download is in idle state.
     * @param onDownloadingState Callback when download is in downloading state.
     * @param onCancelledState Callback when download is cancelled.
     * @param onNetworkErrorState Callback when download is pause because a network error.
     * @param onCompletedState Callback when download is completed.
     * */

    fun LifecycleOwner.collectCurrentDownloadInfo(
        onCurrentDownloadInfoReceived: (downloadInfo: DownloadInfo) -> Unit,
        onIdleState: () -> Unit,
        onDownloadingState: (downloadInfo: DownloadInfo) -> Unit,
        onCancelledState: (downloadInfo: DownloadInfo) -> Unit,
        onNetworkErrorState: (downloadInfo: DownloadInfo) -> Unit,
        onCompletedState: (downloadInfo: DownloadInfo) -> Unit,
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Collection is cancelled when the owner drops below STARTED and restarted when it
            // returns; the StateFlow then replays its latest value, so callbacks run again for the
            // current info after each restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentDownloadInfo.collect(
                    DownloadStateCollector(
                        onCurrentDownloadInfoReceived = onCurrentDownloadInfoReceived,
                        onIdleState = onIdleState,
                        onDownloadingState = onDownloadingState,
                        onCancelledState = onCancelledState,
                        onNetworkErrorState = onNetworkErrorState,
                        onCompletedState = onCompletedState,
                    )
                )
            }
        }
    }
}

package album.managers

import app.album.DownloadInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects download information.
 *
 * @param onCurrentDownloadInfoReceived Callback when data is received.
 * @param onIdleState Callback when download is in idle state.
 * @param onDownloadingState Callback when download is in downloading state.
 * @param onCancelledState Callback when download is cancelled.
 * @param onNetworkErrorState Callback when download is pause because a network error.
 * @param onCompletedState Callback when download is completed.
 */
@Suppress("TooManyFunctions")
internal class DownloadStateCollector(
    private val onCurrentDownloadInfoReceived: (downloadInfo: DownloadInfo) -> Unit,
    private val onIdleState: () -> Unit,
    private val onDownloadingState: (downloadInfo: DownloadInfo) -> Unit,
    private val onCancelledState: (downloadInfo: DownloadInfo) -> Unit,
    private val onNetworkErrorState: (downloadInfo: DownloadInfo) -> Unit,
    private val onCompletedState: (downloadInfo: DownloadInfo) -> Unit,
) : FlowCollector<DownloadInfo?> {

    override suspend fun emit(value: DownloadInfo?) {
        dispatchDownloadState(downloadInfo = value)
    }

    /**
     * Dispatches the download state
     * @param downloadInfo the current [DownloadInfo]
     */
    suspend fun dispatchDownloadState(downloadInfo: DownloadInfo?) {
        // A null value, such as after a reset, produces no callback at all, not even onIdleState.
        if (null == downloadInfo) return

        // Runs for every non-null value, before the state-specific callback.
        onCurrentDownloadInfoReceived(downloadInfo)

        when (downloadInfo.state) {
            // IDLE passes no info to its callback; the info has already reached
            // onCurrentDownloadInfoReceived.
            DownloadInfo.DownloadState.IDLE -> onIdleState()
            DownloadInfo.DownloadState.DOWNLOADING -> onDownloadingState(downloadInfo)
            DownloadInfo.DownloadState.CANCELLED -> onCancelledState(downloadInfo)
            DownloadInfo.DownloadState.NETWORK_ERROR -> onNetworkErrorState(downloadInfo)
            DownloadInfo.DownloadState.COMPLETED -> onCompletedState(downloadInfo)
        }
    }
}

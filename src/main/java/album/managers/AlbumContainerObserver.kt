/*
 * Turns a shared stream of album container events into optional UI callbacks for one container. An
 * implementer supplies the event flow and its own instance id. collectFromAlbumContainer collects
 * the flow over the owner's lifecycle and dispatches only the events tagged with that instance.
 */
package album.managers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

interface AlbumContainerObserver {

    /**
     * Each callback defaults to null, and an event whose callback is null is dropped silently.
     * Every call starts another collector, so calling this twice on the same owner delivers each
     * event twice.
     */
    fun LifecycleOwner.collectFromAlbumContainer(
        onShowLoading: (() -> Unit)? = null,
        onHideLoading: (() -> Unit)? = null,
        onRefreshFinished: (() -> Unit)? = null,
        onShowEmptyState: ((String?, String?) -> Unit)? = null,
        onHideEmptyState: (() -> Unit)? = null,
        onItemsReceived: ((Boolean) -> Unit)? = null
    ) {
        lifecycleScope.launch {
            // Collection runs while the owner is at least CREATED and is cancelled once it falls
            // below that state, restarting if it reaches CREATED again. Events emitted while
            // nothing is collecting are not received unless the flow replays them.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                events.collect { event ->
                    // Only react to events addressed to this container instance
                    if (containerInstance == event.instance) {
                        // Binding the type to a val lets the ShowEmptyState and ItemsReceived
                        // branches read their payload fields after the smart cast.
                        when (val eventType = event.type) {
                            is AlbumContainerEvents.AlbumContainerEventType.ShowLoading ->
                                onShowLoading?.invoke()
                            is AlbumContainerEvents.AlbumContainerEventType.HideLoading ->
                                onHideLoading?.invoke()
                            is AlbumContainerEvents.AlbumContainerEventType.RefreshFinished ->
                                onRefreshFinished?.invoke()
                            is AlbumContainerEvents.AlbumContainerEventType.ShowEmptyState ->
                                onShowEmptyState?.invoke(eventType.titleText, eventType.subTitleText)
                            is AlbumContainerEvents.AlbumContainerEventType.HideEmptyState ->
                                onHideEmptyState?.invoke()
                            is AlbumContainerEvents.AlbumContainerEventType.ItemsReceived ->
                                onItemsReceived?.invoke(eventType.isEmptyContent)
                        }
                    }
                }
            }
        }
    }

    /**
     * The implementer supplies this flow; the code here only collects it and never emits to it.
     */
    val events: SharedFlow<AlbumContainerEvents>
    /**
     * Compared by equality against each event's instance to decide whether the event is
     * dispatched.
     */
    val containerInstance: AlbumContainerEvents.AlbumContainerInstance
    /**
     * Swipe-refresh trigger distances while loading and after it; implementers can override them.
     */
    val loadingRefreshDistance: Int
        get() = 99999
    val defaultRefreshDistance: Int
        get() = 1
}

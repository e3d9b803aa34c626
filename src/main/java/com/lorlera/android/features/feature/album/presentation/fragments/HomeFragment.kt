/*
 * Hosts the album container as a child fragment inside a full-size FrameLayout built in code, and
 * creates it only once, passing the phone id and album code read from the session. The same
 * injected events flow is both what this fragment observes as an AlbumContainerObserver and what
 * the container is given to emit into, tagged with the HOME instance. Empty-state events add or
 * remove an empty-state view over this fragment's root. A new intent only asks the existing
 * container to refresh the page it is showing.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import album.managers.AlbumContainerObserver
import app.picker.EmptyStateView
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerOutputConfig
import host.IntentAwareFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * The home tab: the album of the session in the album container (grid, feed and activity pages),
 * created as the home instance with the session's phone id and album code (the upload queue's
 * cells and retries are keyed by them). A new intent reaching the home screen reloads the page
 * shown. An album with nothing in it shows the empty state its pages send.
 */
class HomeFragment : Fragment(), IntentAwareFragment, AlbumContainerObserver {

    /**
     * The flow is injected by name, so the instance collected through events below is the same one
     * handed to the container in its output config further down; two separately built flows would
     * never see each other's events.
     */
    private val albumContainerEventsFlow: MutableSharedFlow<AlbumContainerEvents> by inject(named("albumContainerEventsFlow"))
    override val events get() = albumContainerEventsFlow
    override val containerInstance get() = AlbumContainerEvents.AlbumContainerInstance.HOME
    /**
     * Lazy, so requireContext runs on the first show, when the fragment is attached, and one view
     * is reused by every show and remove that follows.
     */
    private val emptyStateView by lazy { EmptyStateView(requireContext()) }
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase by inject()
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase by inject()

    /**
     * The same id is set on the FrameLayout and used by findFragmentById and replace, so the three
     * must stay in step or the container is never found again.
     */
    private val containerId = R.id.fragmentContainer

    /**
     * Looked up on each access instead of being stored, so it follows the fragment that the child
     * manager restores after recreation; it is null until the commit below has run, because commit
     * is not immediate.
     */
    private val albumContainerFragment: AlbumContainerFragment?
        get() = childFragmentManager.findFragmentById(containerId) as? AlbumContainerFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = containerId
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty state starts at the tab layout's bottom edge, or at 0 when the container or
        // its binding is not there yet, and it takes the root's height; hiding removes it from the
        // root.
        viewLifecycleOwner.collectFromAlbumContainer(
            onShowEmptyState = { title, subtitle ->
                val tabs = albumContainerFragment?.binding?.tabLayout?.bottom?.toFloat() ?: 0f
                emptyStateView.show(true, true, title, subtitle, view as ViewGroup, tabs, view.height.toFloat())
            },
            onHideEmptyState = { (view as ViewGroup).removeView(emptyStateView) }
        )
        // After recreation the child manager brings back the existing container, so this check
        // keeps a second one from being created on top of it.
        if (albumContainerFragment == null) {
            // runBlocking holds the main thread while the session is read; a null phone id or
            // album code becomes an empty string.
            childFragmentManager.beginTransaction()
                .replace(
                    containerId,
                    AlbumContainerFragment.create2(
                        phoneId = runBlocking { getPhoneIdFromSessionUC.getPhoneId() }.orEmpty(),
                        albumCode = runBlocking { getAlbumCodeFromSessionUC.getAlbumCodeFromSession() }.orEmpty(),
                        trackingEvents = listOf(
                            "albumGridFilterTouched",
                            "albumBigPhotosFilterTouched",
                            "albumActivityFilterTouched",
                        ),
                        isCreatedFromHome = true,
                        albumContainerOutputConfig = AlbumContainerOutputConfig(
                            AlbumContainerEvents.AlbumContainerInstance.HOME,
                            albumContainerEventsFlow
                        )
                    )
                )
                .commit()
        }
    }

    /**
     * The intent's contents are not read, and nothing happens if the container is absent.
     */
    override fun handleIntent(intent: Intent) {
        albumContainerFragment?.refreshCurrentPage()
    }
}

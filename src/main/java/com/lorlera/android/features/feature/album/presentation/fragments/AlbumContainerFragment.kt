/*
 * Hosts an album screen with a three-tab TabLayout over a nested NavHostFragment whose page
 * changes as tabs are selected. create2 puts the inputs into the arguments bundle and sets the
 * events flow on the instance, and lazy properties read them back with defaults. In onViewCreated
 * the view model is configured from those values and its view state is collected while the view is
 * started. Then the nav graph is prepared with the first tab as start destination, and only after
 * that are the tabs and their listener added. A tracker on the nested fragment manager moves each
 * page to a shown or hidden state and is unregistered in onDestroyView.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.lorlera.android.features.feature.album.presentation.model.AlbumContainerTabItem
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerOutputConfig
import com.bravatec.android.lib.android.extensions.CustomNavGraphState
import com.bravatec.android.lib.android.extensions.createDestination
import com.bravatec.android.lib.android.extensions.navigateTo
import com.bravatec.android.lib.android.extensions.navigateWithoutPersistingTo
import com.bravatec.android.lib.android.extensions.prepareNavigationGraph
import com.bravatec.android.lib.android.extensions.safetyChangeLifecycleState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import album.managers.ExternalMediaCallbacks
import album.viewmodel.AlbumContainerViewModel
import album.viewmodel.AlbumContainerViewModelImpl
import app.album2.AlertNavigator
import featureflags.FeatureFlagsManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import kotlinx.coroutines.flow.SharedFlow
import resources.AlbumContainerIds
import resources.AlbumContainerNavGraph
import resources.EmailResources
import databinding.AlbumContainerBinding

class AlbumContainerFragment : Fragment(), AlertNavigator {

    companion object {
        /**
         * Ids default to empty strings and both flags to false, so only trackingEvents and the
         * output config must be given. The instance type is an enum, so bundleOf stores it as a
         * Serializable, and instanceType reads it back with a cast.
         */
        fun create2(
            phoneId: String = "",
            albumCode: String = "",
            guestId: String = "",
            trackingEvents: List<String>,
            isCreatedFromHome: Boolean = false,
            hasDataPersistence: Boolean = false,
            albumContainerOutputConfig: AlbumContainerOutputConfig
        ): AlbumContainerFragment {
            // The events flow can't go through the arguments bundle, so it is set on the instance directly
            return AlbumContainerFragment().apply {
                arguments = bundleOf(
                    "guest_id" to guestId,
                    "tracking_events" to trackingEvents,
                    "is_created_from_home" to isCreatedFromHome,
                    "album_code_id" to albumCode,
                    "phone_id" to phoneId,
                    "has_data_persistence" to hasDataPersistence,
                    "instance_type" to albumContainerOutputConfig.instance
                )
                // eventsFlow is read only in onViewCreated, so it has to be set before the view is
                // created. A fragment rebuilt from its arguments alone passes null to
                // setEventChannel.
                eventsFlow = albumContainerOutputConfig.eventsFlow
            }
        }
    }

    /**
     * Scoped to this fragment, so the same view model survives view recreation while the fragment
     * lives.
     */
    internal val presenter: AlbumContainerViewModel by viewModel<AlbumContainerViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val featureFlags: FeatureFlagsManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    internal val onboardingActivityClass: Class<out Activity> by inject(
        named("onboardingActivity"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    internal val albumListActivityClass: Class<out Activity> by inject(
        named("albumListActivity"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    /**
     * Each argument reader falls back when the key is missing or holds another type, for example
     * an absent "phone_id" gives "". Each value is read on first access and then cached.
     */
    private val albumCodeId: String by lazy { arguments?.get("album_code_id") as? String ?: "" }
    private val phoneId: String by lazy { arguments?.get("phone_id") as? String ?: "" }
    private val guestId: String by lazy { arguments?.get("guest_id") as? String ?: "" }
    private val isCreatedFromHome: Boolean by lazy { arguments?.get("is_created_from_home") as? Boolean ?: false }
    @Suppress("UNCHECKED_CAST")
    private val trackingEvents: List<String> by lazy {
        // The as? check only confirms a List, so the element type is not verified at runtime.
        arguments?.get("tracking_events") as? List<String> ?: emptyList()
    }
    private val hasDataPersistence: Boolean by lazy { arguments?.get("has_data_persistence") as? Boolean ?: false }

    /**
     * A missing or mistyped "instance_type" falls back to HOME.
     */
    private val instanceType: AlbumContainerEvents.AlbumContainerInstance by lazy {
        arguments?.get("instance_type") as? AlbumContainerEvents.AlbumContainerInstance
            ?: AlbumContainerEvents.AlbumContainerInstance.HOME
    }

    /**
     * Built once, so the flag and argument values at first access fix the tab order for the
     * fragment's lifetime. Index 0 also becomes the graph's start destination.
     */
    val tabItems: List<AlbumContainerTabItem> by lazy {
        createTabItems()
    }

    /**
     * Throws through findNavHostFragment if first touched before the layout has put the nav host
     * into childFragmentManager. After that the first result is cached.
     */
    private val navHostFragment: NavHostFragment by lazy {
        findNavHostFragment()
    }

    private val childManager: FragmentManager by lazy {
        navHostFragment.childFragmentManager
    }

    /**
     * Bound to the nested manager and container id, and used both to prepare the graph and to
     * build destinations when a tab is selected.
     */
    private val navigator: FragmentNavigator by lazy {
        FragmentNavigator(requireContext(), childManager, AlbumContainerIds.albumContainerNavHost)
    }

    internal var binding: AlbumContainerBinding? = null
    private var eventsFlow: SharedFlow<AlbumContainerEvents>? = null
    /**
     * A single cached instance, so the object unregistered in onDestroyView is the same one
     * registered in setUpNavGraph.
     */
    private val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks by lazy {
        FragmentLifecycleTracker()
    }

    private fun setUpNavGraph(onNavControllerCreated: () -> Unit) {
        // createTabItems always returns three items, so this block runs and the callback is called
        // only after the graph is prepared.
        tabItems.getOrNull(0)?.let {
            navHostFragment.navController.prepareNavigationGraph(
                AlbumContainerNavGraph.albumContainerGraph,
                navigator,
                it.fragmentId
            )

            // false limits the tracker to fragments held directly by the nav host's manager, not
            // fragments nested inside the pages.
            navHostFragment.childFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentCallbacks,
                false
            )

            // Runs last, so tab listeners never navigate before the graph and callbacks exist.
            onNavControllerCreated()
        }
    }

    private fun setUpBindings(loginViewModel: AlbumContainerViewModel) {
        // Tied to the view lifecycle: collection stops when the view drops below STARTED, restarts
        // on return, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { loginViewModel.viewState.collect(ViewStateCollection(loginViewModel, this@AlbumContainerFragment)) }
            }
        }
    }

    private fun findNavHostFragment(): NavHostFragment {
        // Both branches look the fragment up by the same container id. Anything other than a
        // NavHostFragment, including null, goes to the throw.
        return when {
            this.childFragmentManager.findFragmentById(AlbumContainerIds.albumContainerNavHost) is NavHostFragment -> {
                (childFragmentManager.findFragmentById(AlbumContainerIds.albumContainerNavHost) as NavHostFragment)
            }
            else -> {
                throw Exception("navHostFragment is null. This view needs to be found for AlbumContainerFragment's navGraph to work properly")
            }
        }
    }

    private fun setUpTabs(tabLayout: TabLayout) {
        // Tabs are added in tabItems order, so a tab's position is its index in tabItems, which
        // onTabSelected relies on.
        tabItems.forEach {
            val tab = tabLayout.newTab()
            tab.setIcon(it.icon)
            tabLayout.addTab(tab)
        }

        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A position with no matching item returns before tracking or navigating.
                val tabItem = tabItems.getOrNull(tab.position) ?: return
                analyticsUtils.track(tabItem.analyticsEvent)

                when {
                    // Both branches build the same destination from the tab's id and class name.
                    // hasDataPersistence only picks which helper performs the navigation.
                    hasDataPersistence -> {
                        childManager.navigateTo(
                            navigator.createDestination(tabItem.fragmentId, tabItem.className),
                            AlbumContainerIds.albumContainerNavHost,
                            tabLayout.context.classLoader
                        )
                    }
                    else -> {
                        childManager.navigateWithoutPersistingTo(
                            navigator.createDestination(tabItem.fragmentId, tabItem.className),
                            AlbumContainerIds.albumContainerNavHost,
                            tabLayout.context.classLoader
                        )
                    }
                }
            }
        }

        // Attached after the tabs exist, so adding them does not run this listener. The first page
        // shown comes from the graph's start destination.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
    }

    private fun setUpNavigation(binding: AlbumContainerBinding) {
        setUpNavGraph {
            setUpTabs(binding.tabLayout)
        }
    }

    fun refreshCurrentPage() {
        // Does nothing if there is no primary navigation fragment or it does not implement
        // ExternalMediaCallbacks.
        getCurrentPageFragment()?.onDataCleared()
    }

    fun selectDefaultTab() {
        // With the list from createTabItems the interactions tab is index 2. A -1 result or a null
        // binding leaves selection unchanged. Selecting runs onTabSelected, which tracks and
        // navigates, but an already selected tab only reaches onTabReselected, which does nothing.
        tabItems.indexOfLast { it.fragmentId == AlbumContainerIds.albumInteractionsFragment }
            .takeIf { it >= 0 }
            ?.let { index ->
                binding?.tabLayout?.getTabAt(index)?.select()
            }
    }

    override fun logOut() {
        // Only clears the presenter's selection and does no navigation here.
        presenter.clearSelection()
    }

    private fun createTabItems(): List<AlbumContainerTabItem> {
        // Example: with the flag on and isCreatedFromHome true the order is feed, grid,
        // interactions. Otherwise it is grid, feed, interactions.
        val isFeedFirstTabEnabled = featureFlags.isGuestListFirstAlbumTab && isCreatedFromHome
        return listOf(
            AlbumContainerTabItem(
                fragmentId = when (isFeedFirstTabEnabled) {
                    true -> AlbumContainerIds.albumFeedFragment
                    false -> AlbumContainerIds.albumGridFragment
                },
                icon = when (isFeedFirstTabEnabled) {
                    true -> EmailResources.feedIcon
                    false -> EmailResources.gridIcon
                },
                analyticsEvent = trackingEvents.getOrNull(if (isFeedFirstTabEnabled) 1 else 0).orEmpty(),
                className = when (isFeedFirstTabEnabled) {
                    true -> AlbumFeedFragment::class.java.name
                    false -> AlbumGridFragment::class.java.name
                }
            ),
            AlbumContainerTabItem(
                fragmentId = when (isFeedFirstTabEnabled) {
                    true -> AlbumContainerIds.albumGridFragment
                    false -> AlbumContainerIds.albumFeedFragment
                },
                icon = when (isFeedFirstTabEnabled) {
                    true -> EmailResources.gridIcon
                    false -> EmailResources.feedIcon
                },
                analyticsEvent = trackingEvents.getOrNull(if (isFeedFirstTabEnabled) 0 else 1).orEmpty(),
                className = when (isFeedFirstTabEnabled) {
                    true -> AlbumGridFragment::class.java.name
                    false -> AlbumFeedFragment::class.java.name
                }
            ),
            AlbumContainerTabItem(
                AlbumContainerIds.albumInteractionsFragment,
                EmailResources.interactionsIcon,
                trackingEvents.getOrNull(2).orEmpty(),
                AlbumInteractionsFragment::class.java.name
            )
        )
    }

    // Moves child fragments to the shown/hidden state as their views are created and destroyed
    private class FragmentLifecycleTracker : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            view: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fragmentManager, fragment, view, savedInstanceState)
            // The SHOWN transition happens after super, once the page's view exists.
            fragment.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
        }

        override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
            // This cancels the child fragment's view-scoped lifecycleScope, so the fragment's own
            // scope keeps running. This happens before the HIDDEN transition and super.
            fragment.viewLifecycleOwner.lifecycleScope.coroutineContext.cancel()
            fragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            super.onFragmentViewDestroyed(fragmentManager, fragment)
        }
    }

    private fun getCurrentPageFragment(): ExternalMediaCallbacks? {
        // The primary navigation fragment is the page the nav host currently treats as primary,
        // which is not necessarily the last tab tapped.
        val currentFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
        return when {
            currentFragment is ExternalMediaCallbacks -> currentFragment
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AlbumContainerBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Uses the same cached navHostFragment as registration, so the matching manager is
        // unregistered before super runs.
        navHostFragment.childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroyView()
        // Cleared last so no reference to the destroyed view outlives it. binding?.let calls then
        // do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configured before state collection and navigation start. Values go in as read, for
        // example albumCodeId to setLocale and guestId to setAlbumCode.
        presenter.apply {
            setEditable(isCreatedFromHome)
            setLocale(albumCodeId)
            loadAlbum(phoneId)
            setAlbumCode(guestId)
            setLoading(hasDataPersistence)
            setEventChannel(eventsFlow)
            setDialogEvent(instanceType)
        }

        setUpBindings(presenter)
        // binding is non-null here because onCreateView has just set it, so navigation is always
        // set up on a fresh view.
        binding?.let { setUpNavigation(it) }
    }

    override fun showBlockAlert(
        currentActivity: FragmentActivity,
        activityClass: Class<out Activity>,
        alternateActivityClass: Class<out Activity>,
        tryLogout: Boolean
    ) {
        // Forwards to the AlertNavigator default with the same arguments.
        super.showBlockAlert(currentActivity, activityClass, alternateActivityClass, tryLogout)
    }

    override fun handleUserNotFound(
        currentActivity: FragmentActivity,
        albumListActivityClass: Class<out Activity>,
        hasToShowAlert: Boolean
    ) {
        // Forwards to the AlertNavigator default unchanged.
        super.handleUserNotFound(currentActivity, albumListActivityClass, hasToShowAlert)
    }
}

/*
 * Hosts the album selector: it lists the user's albums, lets them pick, join, create or delete
 * one, and handles disconnecting. onCreate wires the toolbar, the view-state observer, the network
 * observer and the back callback in that order. Loading starts only when the network observer
 * reports being online. The view model then emits ViewState values, and onViewStateChanged routes
 * them to the render methods or to error handling. The isEditMode flag is shared by the toolbar
 * menu, the back callback and the album adapter, which reads it through a lambda.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.multi.home.presentation.model.album.Album
import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.adapters.AlbumItemsAdapter
import albumslist.AlbumsListViewModelImpl
import albumslist.AuthView
import common.R as CommonR
import databinding.ActivityAlbumListBinding
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.garverix.reformatDate
import app.garverix.showMessageResource
import app.ui.helpers.createActivitySnackbar
import home.R
import app.album.models.AlbumListItem
import app.album2.AlertNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import states.AlbumListErrors
import albumlistmodel.AlbumListState
import ui.toolbar.ToolbarHelper
import utils.containsGuestAlbum
import app.picker.NoInternetView

class AlbumListActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator {

    /**
     * Reads the HAS_TO_SHOW_BACK extra. It falls back to true when the intent, its extras or the
     * key is missing, so the back arrow is removed only when a caller passes false explicitly.
     */
    fun hasBackButton(): Boolean = intent?.extras?.getBoolean("HAS_TO_SHOW_BACK", true) ?: true

    override val isExpanded: Boolean = true

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        // Calls ToolbarHelper's implementation explicitly through a qualified super call.
        super<ToolbarHelper>.setToolbarTitle(title)
    }

    override fun logOut() {
        // Implements AlertNavigator by passing log-out straight to the view model.
        authView.logOut()
    }

    /**
     * Assigned in onCreate before any other setup runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivityAlbumListBinding

    /**
     * This flag is toggled by the edit menu item and cleared by back or by updateToolbar when no
     * guest album remains. The adapter reads it live through the isEditingMode lambda, so it needs
     * no separate sync.
     */
    private var isEditMode: Boolean = false

    /**
     * Lazy, so viewBinding is not read until ToolbarHelper first asks for the app bar, which
     * happens after onCreate has assigned it.
     */
    override val appBarLayout: AppBarLayout? by lazy {
        viewBinding.appBar
    }

    /**
     * The view model is typed as the AuthView interface. Every load, delete, session and lookup
     * call in this screen goes through it.
     */
    val authView: AuthView by viewModel<AlbumsListViewModelImpl>()

    private val analytics: AnalyticsUtils by inject()

    /**
     * The navigation targets are supplied by Koin under named qualifiers, not referenced directly.
     */
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))

    val createAlbumFormActivityClass: Class<out Activity> by inject(named("createAlbumFormActivity"))

    /**
     * Only decides whether the no-internet view shows its image.
     */
    private val isGuestsFlavor: Boolean by inject(named("isWeddingWireForGuestsFlavor"))

    private val networkStatusLiveData: NetworkStatusLiveData by inject()

    /**
     * The deep-link values are read lazily from the launch intent. A missing extra yields null or
     * false.
     */
    private val deepLinkCountryCode: String? by lazy {
        intent?.extras?.getString("DEEP_LINK_COUNTRY_CODE")
    }

    private val deepLinkUserSession: AuthEntity? by lazy {
        getParcelableExtra("DEEP_LINK_USER_SESSION", AuthEntity::class.java)
    }

    private val isDeepLinkFlow: Boolean by lazy {
        intent?.extras?.getBoolean("IS_OPEN_FROM_DEEP_LINK_FLOW") ?: false
    }

    private val isResetPasswordFlow: Boolean by lazy {
        intent?.extras?.getBoolean("IS_RESET_PASSWORD_FLOW") ?: false
    }

    /**
     * Created once and reused. removeNetworkView therefore removes the same instance that
     * showNetworkView added.
     */
    private val networkView by lazy {
        NoInternetView(this)
    }

    fun showNetworkView(viewBinding: ActivityAlbumListBinding) {
        val root = viewBinding.root
        // Posting defers the work until the views have been laid out. This lets appBar.height and
        // root.height hold measured values, so the offline view spans from below the app bar to
        // the bottom of the root.
        root.post {
            networkView.show(
                hasToShowImage = isGuestsFlavor.not(),
                hasToConsiderScreenDensity = false,
                container = root,
                yCoordinateAbove = viewBinding.appBar.height.toFloat(),
                yCoordinateBelow = root.height.toFloat(),
                paddingInPx = 20.toPx()
            )
        }
    }

    private fun removeNetworkView() {
        // Removing a view that is not a child of root does nothing, so this can run on every
        // online event.
        viewBinding.root.removeView(networkView)
    }

    /**
     * Returns true for the two handled items and false otherwise, so the toolbar can apply default
     * handling.
     */
    private fun onToolbarMenuItemSelected(toolbar: MaterialToolbar, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_edit -> {
                isEditMode = !isEditMode
                // Refreshes the icon and pushes the new mode to the adapter.
                updateToolbarMenu(toolbar)
                true
            }
            R.id.action_disconnect -> {
                val root = viewBinding.root
                // If the root context is not an Activity, networkManager is null. The check below
                // then fails and the offline snackbar is shown.
                val networkManager = (root.context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analytics.track("AlbumSelector_disconnect_touched")
                    val modalTitle = getString(R.string.disconnect_title)
                    val disconnect = AlertDialogButton(R.string.disconnect) { dialog, _ ->
                        if (isDeepLinkFlow.not()) {
                            authView.deleteSession()
                        } else {
                            finish()
                        }
                        dialog.dismiss()
                    }
                    buildAlertDialog(
                        title = modalTitle,
                        negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                        positiveButton = disconnect
                    ).show()
                } else {
                    val noNetworkMessage =
                        root.resources.getString(CommonR.string.no_internet_connection)
                    // createActivitySnackbar may return null, in which case nothing is shown.
                    root.createActivitySnackbar(
                        noNetworkMessage,
                        CommonR.color.snackbar_text,
                        CommonR.color.snackbar_background,
                        CommonR.dimen.snackbar_height
                    )?.show()
                }
                true
            }
            else -> false
        }
    }

    private fun onToolbarNavigate() {
        // Sets the result to cancelled first. The back dispatch then runs the callback from
        // registerBackCallback, which may only leave edit mode instead of closing.
        setResult(Activity.RESULT_CANCELED)
        onBackPressedDispatcher.onBackPressed()
    }

    fun registerBackCallback() {
        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) {
            // Back first leaves edit mode, restoring the icon and the adapter. Only a second back
            // closes the screen.
            if (isEditMode) {
                isEditMode = false
                updateToolbarMenu(viewBinding.toolbar)
            } else {
                // With no current album code, finishAffinity closes every activity below this one in
                // the task, not just this screen.
                if (authView.getCurrentAlbumCode() != null) {
                    finish()
                } else {
                    finishAffinity()
                }
            }
        }
    }

    fun initToolbar(viewBinding: ActivityAlbumListBinding) {
        viewBinding.toolbar.apply {
            setupToolbar(
                onBackClick = { onToolbarNavigate() },
            )
            setOnMenuItemClickListener { item -> onToolbarMenuItemSelected(this, item) }
            // Clears the navigation icon after setupToolbar has installed it.
            if (!hasBackButton()) navigationIcon = null
        }
    }

    /**
     * Declared inside the activity so it can reset isEditMode. The menu is rebuilt from scratch on
     * each call. For example, passing false after the last guest album is deleted turns edit mode
     * off and inflates the plain menu.
     */
    fun MaterialToolbar.updateToolbar(hasAnyGuestAlbum: Boolean = false) {
        menu.clear()
        // Without a guest album, the edit menu item is absent, so edit mode is forced off.
        isEditMode = if (hasAnyGuestAlbum) isEditMode else false
        val menuCarryContent = if (hasAnyGuestAlbum) R.menu.menu_album_list_edit else R.menu.menu_album_list
        inflateMenu(menuCarryContent)
        updateToolbarMenu(this)
    }

    fun updateToolbarMenu(toolbar: MaterialToolbar) {
        // Before albums load, the adapter is null. In that case nothing is swapped or pushed.
        val albumsAdapter =
            (viewBinding.albums.adapter as? AlbumItemsAdapter)
        // The icon at index 0 is swapped only when the adapter reports guest albums and the edit
        // menu is currently inflated.
        if (albumsAdapter?.hasAnyGuestAlbum == true && toolbar.menu.findItem(R.id.action_edit) != null) {
            toolbar.menu.getItem(0).icon = ContextCompat.getDrawable(
                this,
                if (isEditMode) R.drawable.ic_edit_done else R.drawable.ic_edit
            )
        }
        // The adapter receives the mode even when the icon was not changed.
        albumsAdapter?.setEditingMode(isEditMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initToolbar and both observers, because they read it.
        viewBinding = ActivityAlbumListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initToolbar(viewBinding)
        observeViewState(authView)
        observeNetworkStatus()
        registerBackCallback()
        analytics.track("AlbumSelector_Opened")
    }

    private fun observeNetworkStatus() {
        // Each connectivity change is forwarded to onNetworkStatusChanged until renderState
        // detaches the observer.
        networkStatusLiveData.observeNetworkStatus(this) { isOnline ->
            onNetworkStatusChanged(
                isOnline
            )
        }
    }

    /**
     * This listener is also what starts loading. Coming online either loads the deep-link phone's
     * albums or calls getUserAlbums. While offline, nothing is requested.
     */
    private fun onNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            removeNetworkView()
            authView.run {
                if (isDeepLinkFlow) {
                    val country = deepLinkCountryCode
                    val phone = deepLinkUserSession?.idPhone
                    // Both the country code and the phone id come from the launch intent. They are
                    // passed to the view model as a destructured pair.
                    multiLet(country, phone) { (countryCode, phoneId) ->
                        getUserAlbumsWithCountryCode(countryCode, phoneId)
                    }
                } else {
                    getUserAlbums()
                }
            }
        } else {
            // Offline: the overlay is shown, and no album request is made.
            showNetworkView(viewBinding)
        }
    }

    fun observeViewState(viewModel: AuthView) {
        viewModel.viewState.observe(this) { state -> onViewStateChanged(state) }
    }

    fun renderState(state: AlbumListState) {
        // Each content state first restores the list and hides the empty view, undoing the error
        // fallback.
        viewBinding.albums.visible()
        viewBinding.emptyView.gone()
        when (state) {
            is AlbumListState.HomeState -> renderHome(state)
            is AlbumListState.AlbumsLoadedState -> renderAlbumsLoaded(state)
            is AlbumListState.DeletedState -> renderDeleted(state)
            is AlbumListState.OnboardingState -> renderOnboarding(state)
            else -> Unit
        }
        // After the first content state, the activity stops listening to network changes. A later
        // reconnect then neither reloads albums nor shows the overlay again.
        networkStatusLiveData.removeObserver(this)
    }

    // Maps an album to its list item; the last flag marks the album currently in use.
    fun Album.toAlbumItem(): AlbumListItem.AlbumItem = AlbumListItem.AlbumItem(
        id,
        isOwner,
        image ?: "",
        name,
        partnerName,
        title,
        weddingDate?.let { date ->
            date.reformatDate(countryFormat = getDateFormat(albumCode) ?: "")
        } ?: "",
        getDateFormat(albumCode) ?: "",
        numGuests,
        albumCode,
        albumMembers,
        false,
        albumCode == authView.getCurrentAlbumCode(),
        2
    )

    /**
     * Future albums come first, then past ones, each in source order. The analytics event records
     * only whether the combined list is empty.
     */
    fun getAlbumItems(userAlbums: UserAlbums): List<AlbumListItem> {
        val albumItems = ArrayList<AlbumListItem>()
        userAlbums.futureAlbums.forEach { album -> albumItems.add(album.toAlbumItem()) }
        userAlbums.pastAlbums.forEach { album -> albumItems.add(album.toAlbumItem()) }
        if (albumItems.isEmpty()) {
            analytics.track("AlbumSelector_albums_got_0")
        } else {
            analytics.track("AlbumSelector_albums_got_more_than_0")
        }
        return albumItems
    }

    fun getDateFormat(albumCode: String?): String? =
        albumCode?.let { authView.getCountry(it).dateFormat }

    fun renderAlbumsLoaded(state: AlbumListState.AlbumsLoadedState) {
        val albumItems = getAlbumItems(state.albums)
        // The menu is chosen from whether the new items contain a guest album.
        viewBinding.toolbar.updateToolbar(albumItems.containsGuestAlbum())
        with(viewBinding.albums) {
            layoutManager = LinearLayoutManager(this@AlbumListActivity)
            // A new layout manager and adapter are created on every AlbumsLoadedState, replacing
            // any previous list and its callbacks.
            adapter = AlbumItemsAdapter(
                items = albumItems,
                isEditingMode = { isEditMode },
                onJoinClicked = { navigateToJoinWedding() },
                onCreateOwnAlbumClicked = { navigateToCreateWedding() },
                onItemClicked = { albumId -> onAlbumSelected(albumId) },
                onDeleteClicked = { albumId -> confirmDeleteAlbum(albumId) })
        }
    }

    private fun navigateToJoinWedding() {
        analytics.track("AlbumSelector_join_to_wedding_touched")
        val extras = intent.extras
        // This screen's launch extras are passed on only in a deep-link flow; otherwise none are
        // passed.
        startActivity(
            AccessWithAlbumCodeActivity::class.java,
            extras = if (isDeepLinkFlow) extras else null
        )
    }

    private fun navigateToCreateWedding() {
        analytics.track("AlbumSelector_create_wedding_touched")
        val activityClass = createAlbumFormActivityClass
        val extras = intent.extras
        startActivity(
            activityClass,
            extras = if (isDeepLinkFlow) extras else null
        )
    }

    private fun onAlbumSelected(albumCode: String) {
        analytics.track("AlbumSelector_album_selected")
        // Outside a deep link, the session and country passed here are whatever the intent holds,
        // possibly null. The outcome comes back through viewState.
        authView.openSession(
            isDeepLinkFlow,
            isResetPasswordFlow,
            deepLinkUserSession,
            deepLinkCountryCode,
            albumCode
        )
    }

    private fun confirmDeleteAlbum(albumCode: String) {
        analytics.track("AlbumSelector_delete_touched")
        val modalMessage = getString(R.string.delete_album_message)
        val delete =
            AlertDialogButton(R.string.delete) { dialog, _ ->
                deleteAlbumConfirmed(albumCode, dialog)
            }
        buildAlertDialog(
            message = modalMessage,
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
            positiveButton = delete
        ).show()
    }

    private fun deleteAlbumConfirmed(albumCode: String, dialog: DialogInterface) {
        dialog.dismiss()
        deleteAlbum(albumCode)
    }

    private fun deleteAlbum(albumCode: String) {
        // A deep-link delete uses the intent's country code and phone id. Otherwise only the album
        // code is sent.
        if (isDeepLinkFlow) {
            multiLet(
                deepLinkCountryCode,
                deepLinkUserSession?.idPhone
            ) { (countryCode, phoneId) ->
                authView.deleteAlbumWithCountryCode(albumCode, countryCode, phoneId)
            }
        } else {
            authView.deleteAlbum(albumCode)
        }
    }

    fun renderHome(state: AlbumListState.HomeState) {
        // Leaves for the home screen and finishes this one.
        startActivity(homeActivityClass, isFinish = true)
    }

    fun renderOnboarding(state: AlbumListState.OnboardingState) {
        // Leaves for onboarding and finishes this one.
        startActivity(onboardingActivityClass, isFinish = true)
    }

    fun renderDeleted(state: AlbumListState.DeletedState) {
        (viewBinding.albums.adapter as? AlbumItemsAdapter)?.let { albumsAdapter ->
            albumsAdapter.removeAlbum(state.albumId)
            // The toolbar is rebuilt from the adapter's remaining items, so removing the last
            // guest album also ends edit mode.
            viewBinding.toolbar.updateToolbar(albumsAdapter.hasAnyGuestAlbum)
            val currentAlbumCode = authView.getCurrentAlbumCode()
            // Once there is no current album code, the back arrow is removed.
            val isUserLoggedin = currentAlbumCode != null
            if (!isUserLoggedin) viewBinding.toolbar.navigationIcon = null
        }
        // Tracked even when no AlbumItemsAdapter is attached and nothing was removed.
        analytics.track("AlbumSelector_delete_call_OK")
    }

    private fun onViewStateChanged(state: ViewState) {
        // The progress bar shows only for Loading. Content and Error states hide it.
        viewBinding.progressBar.visibleOrGone(state is ViewState.Loading)
        when (state) {
            is ViewState.Content -> {
                (state.value as? AlbumListState)?.let { renderState(it) }
            }
            is ViewState.Error -> {
                // DeleteFailure routes to handleUserNotFound with hasToShowAlert false. Coded
                // delete or gallery errors show the block alert with the default verification
                // flag, while AlbumGalleryError passes the user's actual verification state.
                when (val error = state.error) {
                    is DeleteError.DeleteFailure -> handleUserNotFound(
                        this,
                        onboardingActivityClass,
                        false
                    )
                    is DeleteError.CodedDeleteError, is GalleryError.CodedGalleryError ->
                        showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
                    is GalleryError.AlbumGalleryError ->
                        showBlockAlert(
                            this,
                            albumListActivityClass,
                            onboardingActivityClass,
                            authView.isAlbumOwner()
                        )
                    is AlbumListErrors.MessageResourceError ->
                        showMessageResource(R.string.album_error)
                    is AlbumListErrors.DefaultDialogError -> showMessageResource()
                    else -> with(viewBinding) {
                        // Fallback for any other error: the plain menu is restored with edit mode
                        // off, the list is replaced by the empty view, and the default message is
                        // shown.
                        toolbar.updateToolbar()
                        emptyView.visible()
                        albums.gone()
                        showMessageResource()
                    }
                }
            }
            else -> Unit
        }
    }

}

/*
 * Hosts the album download screen, a three-column grid of album media that the user selects and
 * then downloads through a separately started download service. Album content arrives through the
 * subscribed album repository and is handed to the view model, whose view states drive binding,
 * selection refreshes, error alerts and the launch of the service. Progress comes back through the
 * injected download flow, and its callbacks switch between the progress panel, the result dialogs
 * and a reset of that flow. The selection state lives in the view model's downloadableMedia and
 * downloadableItems lists, which the adapter, the counters and the select-all title all read.
 */
package com.lorlera.android.features.feature.album.presentation.activities

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.DownloadInfo
import app.album.ErrorState
import app.album.AlbumEvent as Event
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.album.livedata.AlbumInfoSubscriber
import app.album2.AlertNavigator
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.isDownloadsAppEnabled
import app.ui.helpers.showCustomToast
import app.ui.helpers.showDownloadsDialog
import app.garverix.showMessageResource as showGenericError
import app.garverix.showMessageResource
import album.adapters.DownloadableMediaAdapter
import album.download.viewmodel.MediaListViewModel
import album.download.viewmodel.MediaListViewModelImpl
import album.managers.AlbumContainerDialogs
import album.managers.DownloadAlbumObserver
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.features.feature.album.R
import com.lorlera.android.features.feature.album.databinding.DownloadAlbumBinding
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType
import com.lorlera.android.features.feature.album.presentation.model.DownloadableMedia
import com.bravatec.android.lib.android.extensions.isServiceRunning
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpprogressbar.GPProgressBar
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import kotlinx.coroutines.flow.MutableStateFlow
import ui.toolbar.ToolbarHelper

class DownloadAlbumActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator, AlbumInfoSubscriber,
    DownloadAlbumObserver, AlbumContainerDialogs {

    private val viewModel: MediaListViewModel by viewModel<MediaListViewModelImpl>()

    /**
     * analytics
     *
     */
    private val analytics: AnalyticsUtils by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * download flow
     *
     */
    override val currentDownloadInfo: MutableStateFlow<DownloadInfo?> by inject(
        named("downloadFlow"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * album flow
     *
     */
    override val albumInfoSource: AlbumContentRepository? by lazy {
        // Resolved lazily from the view model on first access; onCreate reads it once, and a null
        // value means no album subscription is made.
        viewModel.albumState
    }

    override val albumInfoType = AlbumInfoType.ALBUM_CONTENT

    /**
     * binding
     *
     */
    private lateinit var viewBinding: DownloadAlbumBinding

    /**
     * app bar layout
     */
    override val appBarLayout: AppBarLayout? by lazy {
        // Only valid after onCreate has assigned viewBinding; reading it earlier throws because
        // the binding is lateinit.
        viewBinding.appBar
    }

    override var isExpanded = false

    /**
     * downloading
     *
     */
    private var isDownloading: Boolean = false

    /**
     * destinations
     *
     */
    private val outBound: Class<out Activity> by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("albumListActivity")
    )

    /**
     * Together with outBound, passed to the block and user-not-found alerts raised from error view
     * states.
     */
    private val onboarding: Class<out Activity> by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("onboardingActivity")
    )

    /**
     * The same class is used to start the download service and to check whether it is already
     * running, which hides the loading indicator.
     */
    private val downloadService: Class<out Service> by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("downloadAlbumService")
    )

    /**
     * The adapter reads the view model's own downloadableMedia list, so selection flags changed on
     * the view model show up after a refresh call; taps are routed to onItemSelected with the
     * adapter position.
     */
    private val adapter: DownloadableMediaAdapter by lazy {
        DownloadableMediaAdapter(
            items = viewModel.downloadableMedia
        ) { item: DownloadableMedia, position: Int ->
            onItemSelected(item.id, position)
        }
    }

    private val layoutManager: RecyclerView.LayoutManager by lazy {
        // Three columns, vertical, not reversed.
        GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
    }

    private val albumOwner by lazy {
        // Falls back to false when the intent or the extra is missing; it decides whether the
        // delete button is shown.
        intent?.extras?.getBoolean("BUNDLE_IS_ALBUM_OWNER") ?: false
    }

    /**
     * The binding must be inflated before setupListeners and the observers, since the toolbar,
     * buttons and lazy appBarLayout all read viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DownloadAlbumBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupListeners(viewBinding)

        // The download flow is collected before the view state is observed, so a download already
        // running is reflected as soon as the screen opens.
        observeDownloadInfo(this)
        albumInfoSource?.let { observeAlbumInfo(it) }
        observeViewState(viewModel)
        analytics.track("albumDownloadOpened")
    }

    override fun onStart() {
        // Tells listeners through a broadcast that this screen is visible; onStop sends false, so
        // the pair brackets the visible lifetime.
        sendServiceAvailability(true)
        super.onStart()
    }

    override fun onStop() {
        sendServiceAvailability(false)
        super.onStop()
    }

    private fun observeViewState(vm: MediaListViewModel) {
        vm.viewState.observe(this@DownloadAlbumActivity) {
            onViewStateChanged(vm, it)
        }
    }

    private fun onViewStateChanged(vm: MediaListViewModel, viewState: ViewState) {
        // The loader appears only for a Loading state while the download service is not running;
        // any other state hides it and re-enables the download and delete buttons.
        setLoadingVisible(viewState is ViewState.Loading && !isServiceRunning())
        when (viewState) {
            is ViewState.Content -> {
                // Each content event maps to one reaction: list prepared binds the grid, list
                // updated refreshes selections, email sent shows info, folder selected starts the
                // download, duplicated media resets the selection.
                when (val content = viewState.value) {
                    is Event.PreparingListDone -> bindContent(viewBinding)
                    is Event.UpdatingListDone -> onDownloadIdle(content)
                    is Event.EmailSent -> showInfoDialog()
                    is Event.AlbumFolderSelected -> onDownloadInProgress(content)
                    is Event.MediaDuplicated -> onDownloadFailed(content)
                }
            }
            is ViewState.Error -> {
                with(viewState.error) {
                    when {
                        // A failed media download drops every selection before the generic message
                        // is shown.
                        this is ErrorState.MediaNotDownloaded -> {
                            vm.selectAll(false)
                            refreshSelectionState()
                            showGenericError()
                        }
                        // Coded delete or gallery errors show the block alert without the fatal
                        // flag; the gallery album error below passes viewModel.hasFatalError as
                        // well.
                        this is DeleteError.CodedDeleteError || this is GalleryError.CodedGalleryError -> {
                            showBlockAlert(this@DownloadAlbumActivity, outBound, onboarding)
                        }
                        this is DeleteError.DeleteFailure -> {
                            handleUserNotFound(this@DownloadAlbumActivity, onboarding)
                        }
                        this is GalleryError.AlbumGalleryError -> {
                            showBlockAlert(this@DownloadAlbumActivity, outBound, onboarding, viewModel.hasFatalError)
                        }
                        this is NoInternet -> {
                            showMessageResource(R.string.no_internet_connection)
                        }
                        else -> showGenericError()
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Registers onAlbumInfoLoaded as the subscriber callback for album content updates.
     */
    private fun observeAlbumInfo(repository: AlbumContentRepository) {
        subscribe(::onAlbumInfoLoaded)
    }

    private fun onAlbumInfoLoaded(albumContent: AlbumContentState) {
        // Media is added only when both albumMedia and its mediaList are non-null; other updates
        // are ignored.
        albumContent.albumMedia?.mediaList?.let { media ->
            viewModel.addMediaList(media)
        }
    }

    override fun logOut() {
        viewModel.logOut()
    }

    private fun bindContent(binding: DownloadAlbumBinding) {
        // An empty list shows the no-content view and hides the footer and the select-all action;
        // a non-empty list does the reverse. The layout manager and adapter are attached on every
        // PreparingListDone event.
        val isEmpty = viewModel.downloadableMedia.isEmpty()
        binding.noContent.visibleOrGone(isEmpty)

        val visibilityRecyclerView = !isEmpty
        binding.footer.visibleOrGone(visibilityRecyclerView)

        binding.toolbar.menu.findItem(R.id.action_select_all)?.isVisible = visibilityRecyclerView

        with(binding.recyclerView) {
            layoutManager = this@DownloadAlbumActivity.layoutManager
            adapter = this@DownloadAlbumActivity.adapter
        }
    }

    private fun onDownloadInProgress(content: Event.AlbumFolderSelected) {
        setDownloadDialogVisible(true)
        // The panel starts at zero of the queued count; with 5 items in downloadableItems the bar
        // gets progress 0 and max 5.
        updateProgress(content.albumName, totalProgress = viewModel.downloadableItems.size)
        startDownloadService(content.folderName)
    }

    /**
     * Shows the duplicate message in the custom toast container, then clears all selections and
     * redraws them.
     */
    private fun onDownloadFailed(mediaDuplicated: Event.MediaDuplicated) {
        showCustomToast(
            message = getString(R.string.download_media_duplicated),
            toastContainer = viewBinding.toastContainer
        )
        viewModel.selectAll(false)
        refreshSelectionState()
    }

    private fun onDownloadIdle(content: Event.UpdatingListDone) {
        refreshSelectionState()
    }

    private fun observeDownloadInfo(owner: LifecycleOwner) {
        // Six callbacks are passed in a fixed order that must match the parameter order of
        // collectCurrentDownloadInfo.
        owner.collectCurrentDownloadInfo(
            ::onDownloadStateChanged,
            ::onIdleState,
            ::onDownloadProgress,
            ::onDownloadCompleted,
            ::onDownloadError,
            ::onDownloadStateUpdated
        )
    }

    private fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        // The progress panel shows only in the DOWNLOADING state; any other state hides it and
        // brings back the download button.
        setDownloadDialogVisible(downloadInfo.state == DownloadInfo.DownloadState.DOWNLOADING)
    }

    private fun onIdleState() {
        resetCurrentDownloadInfo()
    }

    private fun onDownloadProgress(downloadInfo: DownloadInfo) {
        updateProgress(
            downloadInfo.albumName,
            downloadInfo.downloadedItems,
            downloadInfo.totalDownloads
        )
    }

    /**
     * isDownloading is set only by onDownloadRequested, so the list is re-marked once per download
     * started from this screen; the flow is reset afterwards in every case.
     */
    private fun onDownloadCompleted(downloadInfo: DownloadInfo) {
        showDownloadProgressDialog(downloadInfo.totalDownloads, downloadInfo.downloadedItems)
        if (isDownloading) {
            isDownloading = false
            updateList()
        }
        resetCurrentDownloadInfo()
    }

    private fun onDownloadError(downloadInfo: DownloadInfo) {
        showDownloadCancelDialog(
            downloadInfo.totalDownloads,
            downloadInfo.downloadedItems,
            ::startDownload,
            ::clearSelection
        )
        resetCurrentDownloadInfo()
    }

    private fun onDownloadStateUpdated(downloadInfo: DownloadInfo) {
        // A partial result, such as 3 of 5 items, offers to retry with startDownload or to drop
        // the selection; a full result shows the notice and clears the selection. The flow is then
        // reset.
        if (downloadInfo.downloadedItems != downloadInfo.totalDownloads) {
            showDownloadCancelDialog(
                downloadInfo.totalDownloads,
                downloadInfo.downloadedItems,
                ::startDownload,
                ::clearSelection
            )
        } else {
            showNoticeDialog()
            clearSelection()
        }
        resetCurrentDownloadInfo()
    }

    /**
     * Redraws every cell, then derives both the select-all title and the button count from the
     * isSelected flags.
     */
    private fun refreshSelectionState() {
        adapter.refreshAllSelections()
        updateSelectAllTitle()
        val selectedElementsQuantity: Int = viewModel.downloadableMedia.count {
            it.isSelected
        }
        setSelectedCount(selectedElementsQuantity)
    }

    private fun sendServiceAvailability(state: Boolean) {
        // Any failure while building or sending the broadcast is only printed, so lifecycle
        // callbacks continue.
        try {
            Intent("NOTIFICATION_SERVICE_REQUESTING_VIEW_STATE_RECEIVER")
                .apply {
                    putExtra(
                        "NOTIFICATION_SERVICE_REQUESTING_VIEW_AVAILABILITY",
                        state
                    )
                    sendBroadcast(this)
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Back navigation goes through the back pressed dispatcher, so registered back callbacks run
     * as well.
     */
    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setupToolbar(
            onBackClick = ::onToolbarNavigate
        )
        setupMenu(toolbar)
    }

    private fun onToolbarNavigate() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_select_all -> {
                // Toggles the whole list: when every item is selected this deselects all,
                // otherwise it selects all.
                viewModel.selectAll(!areAllSelected())
                true
            }
            else -> false
        }
    }

    private fun setupMenu(toolbar: MaterialToolbar) {
        // Clearing first keeps repeated setup from duplicating menu items; select-all stays hidden
        // until bindContent finds media.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.download_album)
        toolbar.menu.findItem(R.id.action_select_all)?.isVisible = false
        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item)
        }
    }

    private fun setupListeners(binding: DownloadAlbumBinding) {
        setupToolbar(binding.toolbar)

        with(binding.delete) {
            // The delete button exists only for the album owner and is hidden entirely otherwise.
            visibleOrGone(albumOwner)
            setSafeOnClickListener(::onDeleteClicked)
        }
        binding.download.setSafeOnClickListener(::onSelectionButtonClicked)
        binding.downloadLayout.cancelDownload.setSafeOnClickListener(::onCancelDownloadClicked)
    }

    private fun onSelectionButtonClicked(view: View) {
        // With nothing selected a message dialog is shown instead of starting a download.
        if (viewModel.downloadableMedia.none { it.isSelected }) {
            showMessageDialog()
        } else {
            startDownload()
        }
    }

    private fun onCancelDownloadClicked(view: View) {
        analytics.track("albumDownloadCancelTouched")
        try {
            // The cancel request is a plain broadcast; failures are printed and the panel is left
            // as it is.
            Intent("CANCEL_DOWNLOAD_MANAGER")
                .apply {
                    sendBroadcast(this)
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun onDeleteClicked(view: View) {
        showDeleteConfirmDialog(::deleteSelectedItems)
    }

    /**
     * Confirming the delete dialog calls sendAlbumByEmail; its EmailSent event later shows the
     * info dialog.
     */
    private fun deleteSelectedItems() {
        viewModel.sendAlbumByEmail()
    }

    fun clearSelection() {
        viewModel.apply {
            // The queued items are emptied before deselecting, so updateList and the progress
            // total see an empty queue.
            downloadableItems.clear()
            selectAll(false)
        }
        refreshSelectionState()
    }

    fun startDownload() {
        // Without connectivity the message is shown and nothing else runs.
        if (!viewModel.isInternetAvailable) {
            showMessageResource(R.string.no_internet_connection)
            return
        }
        // When every item is selected the download proceeds directly; a partial selection asks for
        // confirmation first.
        if (viewModel.isAllSelected) {
            onDownloadRequested()
        } else {
            showConfirmDialog(::onDownloadRequested)
        }
    }

    fun onDownloadRequested() {
        analytics.track("albumDownloadDownloadTouched")
        val vm = viewModel
        val downloadsAppEnabled = isDownloadsAppEnabled()
        // The download can only start while the downloads app is enabled
        if (!downloadsAppEnabled) {
            showDownloadsDialog()
        } else {
            // Set before asking the view model, so onDownloadCompleted knows to re-mark the list.
            isDownloading = true
            vm.onDownloadClicked()
        }
    }

    private fun isServiceRunning(): Boolean =
        this.isServiceRunning(downloadService)

    fun setSelectedCount(selectedElementsQuantity: Int) {
        with(viewBinding) {
            // A count of 0 leaves the plain label; 4 gives the label followed by " (4)".
            download.text =
                StringBuilder(getString(R.string.download))
                    .append(
                        if (selectedElementsQuantity == 0) ""
                        else " ($selectedElementsQuantity)"
                    ).toString()
        }
    }

    /**
     * currentProgress defaults to 0 for the first call from onDownloadInProgress.
     */
    fun updateProgress(albumName: String, currentProgress: Int = 0, totalProgress: Int) {
        with(viewBinding.downloadLayout) {
            albumTitle.text = albumName
            progressText.text = getString(R.string.download_progress, currentProgress, totalProgress)
            updateProgressBar(progressBar, currentProgress, totalProgress)
        }
    }

    private fun updateProgressBar(progressBar: GPProgressBar, currentProgress: Int, totalProgress: Int) {
        progressBar.progress = currentProgress
        progressBar.max = totalProgress
    }

    private fun setDownloadDialogVisible(visible: Boolean) {
        with(viewBinding) {
            // Invisible rather than gone keeps the layout stable while the panel and the download
            // button swap places.
            downloadLayout.downloadDialog.visibleOrInvisible(visible)
            download.visibleOrInvisible(!visible)
        }
    }

    fun onItemSelected(itemId: String, position: Int) {
        viewModel.apply {
            // Only the tapped cell is redrawn, while the count and the title are recomputed from
            // the whole list.
            onMediaSelected(itemId)
            val selectedElementsQuantity: Int = downloadableMedia.count {
                it.isSelected
            }
            setSelectedCount(selectedElementsQuantity)
            adapter.refreshSelection(position)
        }
        updateSelectAllTitle()
    }

    /**
     * Marks as selected every media already queued for download and refreshes the list
     */
    fun updateList() {
        // The flags are rewritten on a background dispatcher and the views are touched only back
        // on Main. A media is selected when some queued item's fileName equals its id, so queued
        // "a" and "c" mark only media "a" and "c".
        lifecycleScope.launch(Dispatchers.Default) {
            val vm = viewModel
            vm.downloadableMedia.forEach { media ->
                media.isSelected = vm.downloadableItems.any { item -> media.id == item.fileName }
            }
            withContext(Dispatchers.Main) {
                adapter.refreshAllSelections()
                // The button count here is the size of the queue, not a count of flags.
                setSelectedCount(vm.downloadableItems.size)
                updateSelectAllTitle()
            }
        }
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        // The download and delete buttons stay disabled while the loader shows.
        viewBinding.loading.visibleOrInvisible(isVisible)
        val isEnabled = !isVisible
        viewBinding.download.isEnabled = isEnabled
        viewBinding.delete.isEnabled = isEnabled
    }

    private fun startDownloadService(folderName: String) {
        // The view model's albumId is sent as the album name extra, together with the chosen
        // folder and a visible flag.
        val albumName = viewModel.albumId
        Intent(this, downloadService)
            .apply {
                action = "DOWNLOAD_SERVICE_NOTIFICATION_CHANNEL_START"
                putExtra("NOTIFICATION_SERVICE_ALBUM_NAME", albumName)
                putExtra("NOTIFICATION_SERVICE_FOLDER_NAME", folderName)
                putExtra("NOTIFICATION_SERVICE_REQUESTING_VIEW_AVAILABILITY", true)
                startService(this)
            }
    }

    /**
     * On an empty list all returns true, so the title then reads deselect all.
     */
    private fun areAllSelected(): Boolean = viewModel.downloadableMedia.all { it.isSelected }

    private fun updateSelectAllTitle() {
        val title =
            if (areAllSelected()) getString(R.string.deselect_all)
            else null
        // The title falls back to select all whenever at least one item is unselected.
        viewBinding.toolbar.menu
            .findItem(R.id.action_select_all)
            .title =
            title ?: getString(R.string.select_all)
    }
}

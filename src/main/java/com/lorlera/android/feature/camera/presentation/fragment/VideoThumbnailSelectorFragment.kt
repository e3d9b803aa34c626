/*
 * Shows a three-column grid of video thumbnails taken from the trimmer view model shared across
 * the activity, and lets the user go back to the video edit destination or send the video. The
 * view model reports changed thumbnail indices through a listener, which refreshes single grid
 * cells. That listener is set when the grid is built and cleared on hide, on view destruction and
 * before finishing, so it never calls into a dead view. Back press, the cancel button and state
 * restoration all go through navigateToVideoEdit. Upload results arrive through the observed
 * state, and a queued upload starts the upload and finishes the activity.
 */
package com.lorlera.android.feature.camera.presentation.fragment

import adapter.GridSpacingDecoration
import adapter.ThumbnailAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import camera.R
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.createDestination
import com.bravatec.android.lib.android.extensions.getNavigator
import com.bravatec.android.lib.android.extensions.navigateTo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.FragmentVideoThumbnailSelectorBinding
import app.ui.helpers.showErrorToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media2.VideoUpload
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import upload5.startVideoUpload
import app.videotrim.VideoTrimmerViewModel
import app.videotrim.VideoTrimmerViewModelImpl

class VideoThumbnailSelectorFragment : Fragment(), CustomNavGraphItem {

    private val analytics: AnalyticsUtils by inject()
    private val viewModel: VideoTrimmerViewModel by activityViewModel<VideoTrimmerViewModelImpl>()

    var binding: FragmentVideoThumbnailSelectorBinding? = null
    /**
     * Lazy, so the context is read only on first use in setupRecyclerView, once the fragment is
     * attached.
     */
    val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
    }

    /**
     * Starts enabled, and onHiddenChanged turns it off while the fragment is hidden so a hidden
     * instance does not take back presses.
     */
    val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToVideoEdit()
        }
    }

    override fun onHide() {
        // The listener is cleared before removal so the view model stops calling into this
        // instance.
        viewModel.setThumbnailListener(null)
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        backPressCallback.isEnabled = !hidden
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered without a lifecycle owner, so onDetach has to remove it explicitly or the
        // callback would outlive the fragment.
        activity?.onBackPressedDispatcher?.addCallback(backPressCallback)
    }

    override fun onDetach() {
        backPressCallback.remove()
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentVideoThumbnailSelectorBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setupViews()
        observeViewModel(viewModel)
        analytics.track("videoFrameSelectorShowed")

        // If the fragment is restored, the video edit fragment is displayed again.
        val isRestoringFragment = savedInstanceState != null && createAdapter().hasThumbnails()
        if (isRestoringFragment) {
            parentFragmentManager.fragments.firstOrNull { it is VideoEditFragment }
                ?.lifecycleScope
                ?.launchWhenStarted {
                    navigateToVideoEdit()
                }
        }
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, because the listener uses viewLifecycleOwner and this
        // binding's recyclerView.
        viewModel.setThumbnailListener(null)
        super.onDestroyView()
        binding = null // Free reference from memory.
    }

    // region Thumbnails update
    private fun createAdapter(): ThumbnailAdapter = ThumbnailAdapter(viewModel.trimVideoData.thumbnails) {
        analytics.track("videoFrameDidSelected")
    }

    private fun FragmentVideoThumbnailSelectorBinding.setupRecyclerView() = with(recyclerView) {
        layoutManager = this@VideoThumbnailSelectorFragment.layoutManager
        addItemDecoration(GridSpacingDecoration(context, R.dimen.grid_spacing))

        // Removes the item change animation.
        itemAnimator?.changeDuration = 0
        adapter = createAdapter()

        // The update is posted to the main thread before touching the adapter. For example, index
        // 4 refreshes the second cell of the second row in the three-column grid.
        viewModel.setThumbnailListener { index ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                recyclerView.adapter?.notifyItemChanged(index)
            }
        }
    }
    // endregion

    private fun FragmentVideoThumbnailSelectorBinding.setupViews() {
        setupRecyclerView()
        cancel.setSafeOnClickListener { navigateToVideoEdit() }
        sendButton.setSafeOnClickListener {
            analytics.track("videoSent")
            viewModel.upload()
        }
    }

    // region User actions
    private fun navigateToVideoEdit() {
        // Does nothing if the fragment is detached or no FragmentNavigator is found for the nav
        // host.
        activity?.let {
            it.getNavigator(R.id.navHostFragment, FragmentNavigator::class.java)?.let { navigator ->
                parentFragmentManager.navigateTo(
                    navigator.createDestination(
                        R.id.video_edit,
                        VideoEditFragment::class.java.name
                    ),
                    R.id.navHostFragment,
                    it.classLoader
                )
            }
        }
    }

    private fun observeViewModel(viewModel: VideoTrimmerViewModel) {
        // Content hands the result to finishWithVideo, an error shows a generic toast, and any
        // other state is ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content -> finishWithVideo(state)
                is ViewState.Error -> binding?.toastContainer?.showErrorToast(getString(R.string.error_generic))
                else -> {}
            }
        }
    }

    /**
     * Only a queued upload acts; any other result leaves the screen as it is.
     */
    private fun finishWithVideo(content: ViewState.Content) {
        content.value.let { result ->
            when (result) {
                is VideoUpload.Queued -> {
                    val activity = activity
                    if (activity != null) {
                        try {
                            // Runs first, so if it throws, the result code, listener clearing and
                            // finish are all skipped, and the user stays here with an error toast.
                            activity.startVideoUpload(result.data)

                            activity.setResult(36273)
                            viewModel.setThumbnailListener(null)
                            activity.finish()
                        } catch (throwable: Throwable) {
                            binding?.toastContainer?.showErrorToast(
                                activity.getString(R.string.upload_error)
                            )
                        }
                    }
                }
                else -> {
                    // noop
                }
            }
        }
    }
    // endregion
}

package com.lorlera.android.feature.camera.presentation.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import app.ui.helpers.showErrorToast
import app.videotrim.VideoTrimmerViewModel
import app.videotrim.VideoTrimmerViewModelImpl
import camera.R
import com.bravatec.android.lib.android.extensions.createDestination
import com.bravatec.android.lib.android.extensions.getNavigator
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.android.extensions.navigateTo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.lorlera.android.feature.camera.presentation.models.VideoThumbnail
import databinding.FragmentVideoEditBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The trimmer's video-edit screen (R.id.video_edit, where its navigation starts): plays the video
 * the trimmer was opened with and lets the user move the trim start and end, at most 30 s apart.
 * The range and the position shown go to the view model shared with the activity; "next" loads
 * the frames of the trimmed range and opens the frame selector, whose send queues the trimmed
 * video.
 */
class VideoEditFragment : Fragment() {

    /**
     * Scoped to the activity, so the frame selector reads the same trim data.
     */
    private val viewModel: VideoTrimmerViewModel by activityViewModel<VideoTrimmerViewModelImpl>()

    var binding: FragmentVideoEditBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentVideoEditBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a video the activity shows its error and finishes.
        val videoUri = activity?.getParcelableExtra("TRIM_VIDEO_URI", Uri::class.java) ?: return
        binding?.setupViews(videoUri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // Free reference from memory.
    }

    private fun FragmentVideoEditBinding.setupViews(videoUri: Uri) {
        videoView.setOnPreparedListener { player ->
            player.isLooping = true
            videoView.start()
        }
        videoView.setVideoURI(videoUri)
        nextButton.setSafeOnClickListener { onNextClicked() }

        val context = root.context
        viewLifecycleOwner.lifecycleScope.launch {
            // The duration comes in whole seconds, read from the file off the main thread.
            val durationInMillis = withContext(Dispatchers.IO) {
                (viewModel.getVideoDuration(videoUri.getPath(context).orEmpty()) * 1000).toLong()
            }
            if (durationInMillis > 0) {
                setupTrimBars(durationInMillis)
            } else {
                toastContainer.showErrorToast(getString(R.string.video_editing_error))
            }
        }
    }

    // region Trim range
    private fun FragmentVideoEditBinding.setupTrimBars(durationInMillis: Long) {
        val data = viewModel.trimVideoData
        // A first visit selects at most the first 30 s; coming back from the frame selector keeps
        // the range chosen before.
        if (data.trimEndInMillis == 0L) {
            data.trimEndInMillis = durationInMillis.coerceAtMost(MAX_TRIM_IN_MILLIS)
        }
        trimStart.max = durationInMillis.toInt()
        trimEnd.max = durationInMillis.toInt()
        showTrimRange()

        // Only the user's moves are handled; the bars moved here report nothing back.
        trimStart.setOnSeekBarChangeListener(onUserProgress { progress ->
            val start = progress.toLong().coerceAtMost(data.trimEndInMillis)
            setTrimRange(start, data.trimEndInMillis.coerceAtMost(start + MAX_TRIM_IN_MILLIS), start)
        })
        trimEnd.setOnSeekBarChangeListener(onUserProgress { progress ->
            val end = progress.toLong().coerceAtLeast(data.trimStartInMillis)
            setTrimRange(data.trimStartInMillis.coerceAtLeast(end - MAX_TRIM_IN_MILLIS), end, end)
        })
    }

    private fun FragmentVideoEditBinding.setTrimRange(startInMillis: Long, endInMillis: Long, shownInMillis: Long) {
        viewModel.trimVideoData.apply {
            trimStartInMillis = startInMillis
            trimEndInMillis = endInMillis
            currentThumbPositionInMillis = shownInMillis
        }
        videoView.seekTo(shownInMillis.toInt())
        showTrimRange()
    }

    private fun FragmentVideoEditBinding.showTrimRange() {
        val data = viewModel.trimVideoData
        trimStart.progress = data.trimStartInMillis.toInt()
        trimEnd.progress = data.trimEndInMillis.toInt()
        trimTimes.text = getString(
            R.string.video_trim_times,
            viewModel.formatTime(data.trimStartInMillis),
            viewModel.formatTime(data.trimEndInMillis)
        )
    }

    private fun onUserProgress(onProgress: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) onProgress(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    // endregion

    // region User actions
    private fun onNextClicked() {
        val data = viewModel.trimVideoData
        // Nothing to send until the video's length is known.
        if (data.trimEndInMillis <= data.trimStartInMillis) return
        // One frame per cell of the selector's grid; the view model draws them from the trimmed
        // range.
        if (data.thumbnails.isEmpty()) {
            repeat(THUMBNAILS_COUNT) { data.thumbnails.add(VideoThumbnail()) }
        }
        viewModel.loadThumbnails()
        navigateToThumbnailSelector()
    }

    private fun navigateToThumbnailSelector() {
        activity?.let {
            // If the nav host has no fragment navigator, nothing happens.
            it.getNavigator(R.id.navHostFragment, FragmentNavigator::class.java)?.let { navigator ->
                parentFragmentManager.navigateTo(
                    navigator.createDestination(
                        R.id.videoThumbnailSelectorFragment,
                        VideoThumbnailSelectorFragment::class.java.name
                    ),
                    R.id.navHostFragment,
                    it.classLoader
                )
            }
        }
    }
    // endregion

    private companion object {
        private const val MAX_TRIM_IN_MILLIS = 30_000L
        private const val THUMBNAILS_COUNT = 9
    }
}

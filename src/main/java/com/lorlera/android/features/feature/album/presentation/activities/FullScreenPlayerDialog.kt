/*
 * Plays an ExoPlayer, handed in by newInstance, inside a full-screen dialog and returns it to the
 * caller when the dialog's view goes away. When the view is created, the player is attached to the
 * PlayerView and starts playing, and an activity lifecycle observer is registered. When the view
 * is destroyed, the player is detached, passed to the close callback, and the observer is removed.
 */
package com.lorlera.android.features.feature.album.presentation.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import ui.toolbar.BottomSheetStyles
import databinding.VideoFullscreenBinding

class FullScreenPlayerDialog : DialogFragment() {
    private var binding: VideoFullscreenBinding? = null

    /**
     * Receives the player after this view has let go of it, so the caller can take playback back.
     */
    private var onFullScreenClosed: ((ExoPlayer?) -> Unit)? = null

    private var player: ExoPlayer? = null

    // Pauses playback whenever the hosting activity is paused
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            player?.pause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach before the callback so the player is no longer bound to this view when the caller
        // gets it.
        binding?.playerView?.player = null
        // Runs even when player is null, passing null on.
        onFullScreenClosed?.invoke(player)
        // Pairs with the addObserver call in onViewCreated, so each view registers exactly one
        // observer.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return VideoFullscreenBinding.inflate(
            inflater,
            container,
            false
        ).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindViews(it)
        }
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, BottomSheetStyles.FullScreenDialog)
    }

    private fun bindViews(binding: VideoFullscreenBinding) {
        with(binding.playerView) {
            player = this@FullScreenPlayerDialog.player
            // Shows the close button only while the playback controls are visible.
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility: Int ->
                updateCloseButton(binding, visibility)
            })
            this@FullScreenPlayerDialog.player?.play()
        }
        binding.close.setSafeOnClickListener(action = ::onCloseClicked)
    }

    private fun updateCloseButton(binding: VideoFullscreenBinding, visibility: Int) {
        binding.close.visibleOrGone(visibility == View.VISIBLE)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {
        /**
         * These fields are set only here, and every use of them is null-safe.
         */
        fun newInstance(
            player: ExoPlayer,
            onFullScreenClosed: (ExoPlayer?) -> Unit
        ) = FullScreenPlayerDialog().also {
            it.player = player
            it.onFullScreenClosed = onFullScreenClosed
        }
    }
}

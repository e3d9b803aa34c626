/*
 * Shows an ExoPlayer supplied by the caller in a full-screen dialog and starts playback once the
 * view exists. newInstance stores the player and a close callback in fields before the dialog is
 * shown. On view destruction the player is detached from the PlayerView and handed back through
 * the callback, and the activity lifecycle observer is removed.
 */
package com.lorlera.android.features.feature.album.presentation.activities

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import theme.Styles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone

import databinding.FullScreenVideoBinding

class FullScreenVideoDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; cleared at teardown so the fragment
     * does not hold the view tree.
     */
    private var binding: FullScreenVideoBinding? = null
    private var player: ExoPlayer? = null
    /**
     * Called with the same player once the view is destroyed, so the caller can take it back.
     */
    private var closeCallback: ((ExoPlayer?) -> Unit)? = null

    // Pauses playback whenever the hosting activity goes to the background
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            player?.pause()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.fullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FullScreenVideoBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The PlayerView lets go of the player before it is handed back through the callback.
        binding?.playerView?.player = null
        closeCallback?.invoke(player)
        // Pairs with addObserver in onViewCreated, so each view lifetime registers the observer
        // once.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { prepareUI(it) }
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    private fun prepareUI(binding: FullScreenVideoBinding) {
        binding.playerView.apply {
            this.player = this@FullScreenVideoDialogFragment.player
            // The close button appears and disappears together with the playback controls.
            setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { updateCloseVisibility(binding, it) })
        }
        player?.play()
        binding.close.setSafeOnClickListener {
            dismiss()
        }
    }

    private fun updateCloseVisibility(binding: FullScreenVideoBinding, visibility: Int) {
        binding.close.visibleOrGone(visibility == View.VISIBLE)
    }

    companion object {
        fun newInstance(player: ExoPlayer, onFullScreenClosed: (ExoPlayer?) -> Unit): FullScreenVideoDialogFragment {
            return FullScreenVideoDialogFragment().apply {
                // Both values live only in fields, not in fragment arguments.
                this.player = player
                closeCallback = onFullScreenClosed
            }
        }
    }
}

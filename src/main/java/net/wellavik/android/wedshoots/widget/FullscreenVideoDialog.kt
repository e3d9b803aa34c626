/*
 * Moves a player's video output from an existing PlayerView into a fullscreen black dialog while
 * it is shown, and back again when it is dismissed.
 */
package net.wellavik.android.wedshoots.widget

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class FullscreenVideoDialog(
    val player: Player,
    private val externalPlayerView: PlayerView,
    context: Context
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar) {

    private val internalPlayerView = PlayerView(context)

    init {
        setContentView(internalPlayerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun show() {
        // Detaches the player from the external view before the dialog appears, so video renders
        // only in the dialog.
        PlayerView.switchTargetView(player, externalPlayerView, internalPlayerView)
        super.show()
    }

    override fun dismiss() {
        PlayerView.switchTargetView(player, internalPlayerView, externalPlayerView)
        super.dismiss()
    }
}

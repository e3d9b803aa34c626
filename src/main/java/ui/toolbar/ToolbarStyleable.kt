package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AvatarView.kt, TextSwitchView.kt.
 */
object ToolbarStyleable {

    val AvatarView = R.styleable.AvatarView
    val AvatarView_letter = R.styleable.AvatarView_letter
    val AvatarView_color = R.styleable.AvatarView_color
    val AvatarView_image = R.styleable.AvatarView_image
    val AvatarView_icon = R.styleable.AvatarView_icon
    val TextSwitchView = R.styleable.TextSwitchView
    val TextSwitchView_title = R.styleable.TextSwitchView_title
    val TextSwitchView_checked = R.styleable.TextSwitchView_checked
}

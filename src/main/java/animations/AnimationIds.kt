package animations

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ViewAnimation.kt.
 */
object AnimationIds {

    val transition = R.anim.view_transition
    val hide = R.anim.view_hide
    val show = R.anim.view_show
}

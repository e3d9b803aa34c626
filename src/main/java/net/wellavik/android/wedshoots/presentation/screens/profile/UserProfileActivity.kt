/*
 * Hosts a UserProfileFragment inside a full-screen frame that takes the android.R.id.content id.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile

import android.os.Bundle
import android.widget.FrameLayout
import net.wellavik.android.wedshoots.base.BaseAndroidInjectActivity
import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment

class UserProfileActivity : BaseAndroidInjectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this)
        frame.id = android.R.id.content
        setContentView(frame, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))

        // Added only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, UserProfileFragment()).commit()
        }
    }
}

/*
 * Hosts the onboarding screen: inflates its layout and adds one OnBoardingFragment into
 * fl_container, only on first creation, since after recreation the fragment manager restores it.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.wedshoots.features.onboarding.R
import net.wellavik.wedshoots.features.onboarding.presentation.fragments.OnBoardingFragment

class OnBoardingActivity : AppCompatActivity(R.layout.activity_onboarding) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, which inflates the constructor's layout, so the views pick up
        // this theme.
        setTheme(R.style.WedShootsTheme)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, OnBoardingFragment()).commit()
        }
    }
}

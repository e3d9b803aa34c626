package com.lorlera.android.feature.splash

import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import start.HostRunner

/**
 * Launching and landing on the right screen, from the program's start: the manifest's Application (GPGuestApplication, which starts Koin with every
 * module) and the launcher; on a fresh install the splash hands over to the onboarding.
 */
@RunWith(HostRunner::class)
class SplashActivityTest {

    @Test
    fun freshInstallOpensOnboarding() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val end = System.nanoTime() + 10_000_000_000
        while (shadowOf(splash).peekNextStartedActivity() == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }

        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}

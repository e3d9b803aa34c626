/*
 * Builds ReviewsManager through usageModule over libPreferencesModule, with an AnalyticsUtils over
 * an empty list. Its wedding-date and user-id lambdas read mutable fields so each test can change
 * them. Tests seed the USAGE preference scope directly. Then prompts() calls manageOpenReview with
 * a resumed LifecycleOwner's scope and reports a prompt whenever the scope's Job gains a child
 * coroutine. After each test, closeScreen destroys the lifecycle and closes Koin.
 */
package app.review

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.PreferenceScope
import usage.usageModule

/**
 * The in-app review prompt: whether ReviewsManager, built by usageModule over the app's
 * preferences as KoinManager does, schedules the prompt on the screen's lifecycle scope.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewsManagerTest {

    /**
     * Defaults to three days ago, so the wedding is in the past unless a test changes it.
     */
    private var weddingDate: LocalDate = LocalDate.now().minusDays(3)
    private var userId = "42"
    private val usage = PreferenceScope.USAGE.value
    private val app = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            libPreferencesModule,
            module { single { AnalyticsUtils(emptyList()) } },
            usageModule(usage, { weddingDate.toString() }, { userId }),
        )
    }
    private val prefs = app.koin.get<PreferencesProvider>()
    private val reviews = app.koin.get<ReviewsManager>()
    /**
     * Read once per test instance. Seeded timestamps are offsets from it. For example, 3 hours
     * gives now - 10,800,000 ms.
     */
    private val now = System.currentTimeMillis()

    private val screen = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @After
    fun closeScreen() {
        screen.lifecycle.currentState = Lifecycle.State.DESTROYED
        app.close()
    }

    /** Opens a screen that asks for a review; true when the prompt was scheduled. */
    private fun prompts(): Boolean {
        // The Job in lifecycleScope's context is the parent of coroutines launched in that scope.
        // A higher child count after the call means manageOpenReview launched one.
        val scopeJob = screen.lifecycleScope.coroutineContext[Job]!!
        val before = scopeJob.children.count()
        reviews.manageOpenReview(RuntimeEnvironment.getApplication(), screen.lifecycleScope)
        return scopeJob.children.count() > before
    }

    private fun firstOpenedHoursAgo(hours: Long) =
        prefs.putLong(usage, "firstOpenTimestamp", now - TimeUnit.HOURS.toMillis(hours))

    @Test
    fun afterTheWeddingPromptsOnceTheAppIsTwoHoursOld() {
        firstOpenedHoursAgo(3)

        assertTrue(prompts())
    }

    @Test
    fun noPromptRightAfterFirstOpen() {
        // Here the first-open time comes from ReviewsManager itself, rather than being seeded
        // hours back as in the other tests.
        reviews.recordFirstOpen()

        assertFalse(prompts())
    }

    @Test
    fun onTheWeddingDayFiveLikesAreNeeded() {
        firstOpenedHoursAgo(3)
        weddingDate = LocalDate.now()
        // With zero likes, the wedding day refuses even though the app was first opened three
        // hours ago. The likes below are the only change before the second call.
        assertFalse(prompts())

        repeat(5) { reviews.incrementLikeCount() }

        assertTrue(prompts())
    }

    @Test
    fun beforeTheWeddingNoPrompt() {
        firstOpenedHoursAgo(3)
        weddingDate = LocalDate.now().plusDays(3)
        // Ten sessions still give no prompt, so a future wedding date wins over the session count.
        repeat(10) { reviews.incrementSessionCount() }

        assertFalse(prompts())
    }

    @Test
    fun noPromptWithoutSignedInUser() {
        firstOpenedHoursAgo(3)
        userId = ""

        assertFalse(prompts())
    }

    @Test
    fun nextPromptWaitsADay() {
        prefs.putInt(usage, "reviewShownCount", 1)
        // A prompt shown one hour ago refuses, while one shown two days ago accepts. The required
        // gap therefore lies between the two.
        prefs.putLong(usage, "lastReviewShownTimestamp", now - TimeUnit.HOURS.toMillis(1))
        assertFalse(prompts())

        prefs.putLong(usage, "lastReviewShownTimestamp", now - TimeUnit.DAYS.toMillis(2))

        assertTrue(prompts())
    }

    @Test
    fun threePromptsEndThemForGood() {
        prefs.putInt(usage, "reviewShownCount", 3)
        prefs.putLong(usage, "lastReviewShownTimestamp", now - TimeUnit.DAYS.toMillis(2))
        assertFalse(prompts())

        // These are the same count and age that prompt in nextPromptWaitsADay. After reaching
        // three, lowering the count does not bring prompts back.
        prefs.putInt(usage, "reviewShownCount", 1)

        assertFalse(prompts())
    }
}

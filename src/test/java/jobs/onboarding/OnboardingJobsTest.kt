/*
 * Drives onboarding, sign-in, password recovery and album joining end to end under HostRunner.
 * Some tests build the real activities with Robolectric and click their views; others pull view
 * models and use cases from the global Koin graph and call them directly. The companion starts one
 * server for the whole class and publishes its base URL as the standin.base system property before
 * any test runs. Tests seed users and albums on that server and fire an action. They then poll the
 * view model's LiveData through await or content, or the UI through idleUntil, until the
 * asynchronous answer lands. Every test seeds its own e-mail addresses and owner names, since the
 * server lives for the whole class.
 */
package jobs.onboarding

import android.content.DialogInterface
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import app.scanner.ScannerViewModelImpl
import com.lorlera.android.libs.lib_scanner.ScannerActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager
import app.albumlist.AlbumListState
import app.country.session.TokenSetter
import app.auth2.ChangePasswordViewModelImpl
import app.dormeto.DormeToViewModelImpl
import app.gallery.GalleryError
import app.result.LoginResult
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetAlbumUseCase
import auth.usecases.GetStoredAlbumCodeUseCase
import auth.usecases.SignInUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.facebook.FacebookActivity
import com.google.android.material.tabs.TabLayout
import com.lorlera.android.feature.user.presentation.activities.ChangePasswordActivity
import com.lorlera.android.multi.multi.home.presentation.activities.AlbumListActivity
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.multi.onboarding.presentation.activities.AccessGettingMarriedActivity
import com.lorlera.android.multi.onboarding.presentation.activities.AccessGuestActivity
import com.lorlera.android.multi.onboarding.presentation.activities.JoinWeddingActivity
import com.lorlera.android.multi.onboarding.presentation.activities.RecoverPasswordActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import com.lorlera.android.multi.onboarding.presentation.model.LegalTermsFacebookViewState
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.views.OnBoardingPageFragment
import net.wellavik.wedshoots.features.onboarding.presentation.fragments.PageFragment
import net.wellavik.wedshoots.kits.ui.presentation.fragments.customtabhost.CustomTabHostFragment
import net.wellavik.wedshoots.kits.ui.presentation.fragments.customtabhost.CustomTabItem
import onboarding.model.AlbumResult
import onboarding.result.AlbumError
import onboarding.state.RecoverPasswordState
import onboarding.state.SignupState
import onboarding.viewmodel.CountrySelectionViewModelImpl
import onboarding.viewmodel.CreateAlbumViewModelImpl
import onboarding.viewmodel.GettingMarriedViewModelImpl
import onboarding.viewmodel.GuestViewModelImpl
import onboarding.viewmodel.LegalTermsFacebookViewModelImpl
import onboarding.viewmodel.LoginWeddingViewModelImpl
import onboarding.viewmodel.RecoverPasswordViewModelImpl
import onboarding.viewstate.LoginViewState
import onboarding.viewmodel.SignupGuestViewModelImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.HostRunner
import start.idleUntil
import start.online

/**
 * Onboarding and sign-in as the app runs them, on their screens and through their view
 * models: its Application starts Koin, the screens' view models and use cases come from that graph and talk to the
 * stand-in server. (Scanning an album's QR code needs the camera.)
 */
@RunWith(HostRunner::class)
class OnboardingJobsTest {

    companion object {
        /**
         * lateinit, so touching server before startServer has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            // Set once per class, before any test runs, so every test in the class sees the same
            // address.
            System.setProperty("standin.base", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            // The property is JVM-wide, so it is cleared when the class finishes rather than left
            // pointing at the stopped server.
            System.clearProperty("standin.base")
            server.stop()
        }
    }

    /**
     * Resolves T from the Koin container installed globally at app startup; reified lets a call
     * site name only the type, e.g. koin<SignInUseCase>(). GlobalContext.get() throws if Koin has
     * not been started.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The view state once the request has answered (a value other than [skip]). */
    private fun await(state: LiveData<ViewState>, skip: ViewState? = null): ViewState {
        // Deadline ten seconds ahead, in nanoseconds.
        val end = System.nanoTime() + 10_000_000_000
        // Runs the main looper in 50 ms slices, with a short real sleep so background work can
        // post its result. It stops once the value is neither null nor equal to skip, or when the
        // deadline passes. Passing a Loading state as skip makes it wait past that state.
        while ((state.value == null || state.value == skip) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // If the deadline passed with no value, the !! throws NullPointerException; if it passed
        // while still on skip, skip itself is returned.
        return state.value!!
    }

    /**
     * An Error answer becomes an AssertionError whose cause is the error. Any other answer must be
     * Content, or the cast throws ClassCastException. The result is the Content's value.
     */
    private fun content(state: LiveData<ViewState>, skip: ViewState? = null): Any? =
        when (val answer = await(state, skip)) {
            is ViewState.Error -> throw AssertionError("error state: ${answer.error}", answer.error)
            else -> (answer as ViewState.Content).value
        }

    /**
     * Signs in straight through the use case, with no screen. With an album code it also calls
     * addUserToAlbum for that code once sign-in has returned. runBlocking makes both suspend calls
     * finish before the AuthData is returned.
     */
    private fun signIn(mail: String, password: String, albumCode: String? = null): AuthData = runBlocking {
        koin<SignInUseCase>().signIn(albumCode, mail, password, AuthData::class)
            .also { if (albumCode != null) koin<AddUserToAlbumUseCase>().addUserToAlbum(albumCode) }
    }

    private fun album(owner: String): String =
        server.createAlbum("ES", server.createUser(owner, "$owner@example.org", "secret1"), owner, "Luis")

    /** The guest access screen with both tab pages (code, e-mail) laid out. */
    private fun guestScreen(): AccessGuestActivity {
        // setup() plus visible() attaches and lays out the views. The wait covers the code and
        // e-mail pages not yet being present when setup returns.
        online()
        val screen = Robolectric.buildActivity(AccessGuestActivity::class.java).setup().visible().get()
        idleUntil { screen.findViewById<View>(R.id.albumCode) != null && screen.findViewById<View>(R.id.email) != null }
        return screen
    }

    /** Moves the clock past the app's one-second guard against double taps. */
    private fun nextTap() = ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)

    /**
     * Null when there is no dialog, when the latest one is no longer showing, or when it has no
     * android.R.id.message view, so a dismissed dialog reads as null.
     */
    private fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Turning the device with the QR scanner open: the recreated screen's camera preview draws into its own view. */
    @Test
    fun turnedScannerPreviewsIntoItsOwnView() {
        // recreate() destroys and rebuilds the activity as a rotation would. The ViewModelStore is
        // kept across that rebuild, so the view model found below served both screens.
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java).setup().recreate().get()
        // Searches the store's entries for the first ScannerViewModelImpl rather than asking a
        // ViewModelProvider, so the lookup cannot create one; firstNotNullOf throws if none is
        // held.
        val model = scanner.viewModelStore.let { store -> store.keys().firstNotNullOf { store[it] as? ScannerViewModelImpl } }
        // cameraUseCases is private, so it is read by reflection as an array.
        val useCases = ScannerViewModelImpl::class.java.getDeclaredField("cameraUseCases").apply { isAccessible = true }.get(model) as Array<*>

        // single() requires exactly one Preview among the use cases, and its surface provider must
        // be the very instance of the rebuilt screen's PreviewView.
        assertSame(scanner.findViewById<PreviewView>(R.id.previewView).surfaceProvider, useCases.filterIsInstance<Preview>().single().surfaceProvider)
    }

    @Test
    fun introLeadsToGuestOrCouplePath() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

        screen.findViewById<View>(onboarding.R.id.wellaRenButton).performClick()
        // nextStartedActivity takes started intents off the queue in order, so each check reads
        // the intent started by the click just before it.
        assertEquals(AccessGuestActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        screen.findViewById<View>(onboarding.R.id.newAlbumButton).performClick()
        assertEquals(AccessGettingMarriedActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    /** The intro, rebuilt by a rotation, is the one that shows the site of a country picked afterwards. */
    @Test
    fun rebuiltIntroShowsTheSiteOfAPickedCountry() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().recreate().get()
        // The view model is taken from the rebuilt screen's store, and the first country's site is
        // the expected title text.
        val site = screen.viewModelStore.let { store -> store.keys().firstNotNullOf { store[it] as? CountrySelectionViewModelImpl } }.countries[0].site

        // A context-menu item with id 0 is handed to the rebuilt screen directly, and its title is
        // expected to become the site of countries[0].
        screen.onContextItemSelected(RoboMenuItem(0))

        val intros = screen.findViewById<ViewGroup>(onboarding.R.id.fragmentContainer)
        // Comparing against a one-element list requires exactly one child in the container; its
        // title is BY plus the site upper-cased, e.g. site es gives BY ES.
        assertEquals(listOf("BY ${site.uppercase()}"), (0 until intros.childCount).map { intros.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() })
    }

    /** The intro, dragged back from its last page, brings in the share page's background. */
    @Test
    fun introDraggedBackFromItsLastPageBringsInTheSharePageBackground() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().visible().get()
        // Fake drags need a measured pager, so this waits for a non-zero width.
        idleUntil { (screen.findViewById<View>(R.id.viewPager)?.width ?: 0) > 0 }
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        // Jumps to page index 3 without animation.
        pager.setCurrentItem(3, false)
        // A drag is begun and ended with no movement before the measured drag below.
        pager.beginFakeDrag()
        pager.endFakeDrag()

        pager.beginFakeDrag()
        // A positive offset of 90% of the width pulls toward the previous page. The drag is left
        // unfinished, so alpha is read mid-transition.
        pager.fakeDragBy(pager.width * 0.9f)

        // Above 0.5 means the end background is mostly faded in at this offset.
        assertTrue(screen.findViewById<View>(R.id.backgroundEnd).alpha > 0.5f)
    }

    /** The intro's page keeps its text when the system rebuilds it (a rotation). */
    @Test
    fun introPageKeepsItsTextWhenRebuilt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow adds the fragment synchronously, so it is in place before the rebuild.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, PageFragment.newInstance("Hi")).commitNow()

        // On recreate the fragment manager restores the fragment from saved state, so the text
        // must come from what was saved, not from anything set only on the first instance.
        assertEquals("Hi", host.recreate().get().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** The legacy intro's page keeps its text when the system rebuilds it. */
    @Test
    fun legacyIntroPageKeepsItsTextWhenRebuilt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, OnBoardingPageFragment.instance("Hi")).commitNow()

        // Same check for the legacy page, read from its own description view.
        assertEquals("Hi", host.recreate().get().findViewById<TextView>(R.id.text_on_boarding_page_description).text.toString())
    }

    /** A tab host keeps its tabs when the system rebuilds it. */
    @Test
    fun tabHostKeepsItsTabsWhenRebuilt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The tab list goes in through the constructor.
        val tabs = CustomTabHostFragment(listOf(CustomTabItem(0, android.R.drawable.ic_menu_camera, android.R.string.ok, PageFragment.newInstance("Hi"))))
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()

        // The fragment manager re-instantiates the fragment on restore rather than reusing this
        // object, yet the rebuilt TabLayout must still show the single tab.
        assertEquals(1, host.recreate().get().findViewById<TabLayout>(net.wellavik.wedshoots.kits.ui.R.id.tl_menu).tabCount)
    }

    @Test
    fun albumCodeFindsTheAlbum() {
        val viewModel = koin<GuestViewModelImpl>()

        viewModel.submitAlbumCode(album("b2owner"))

        // partnerName is the last name passed to createAlbum in album().
        assertEquals("Luis", (content(viewModel.getViewState()) as onboarding.result.AlbumResult.Found).album.partnerName)
    }

    @Test
    fun lockedAlbumIsNotFound() {
        val code = album("b2locked")
        // Locked on the server before the lookup.
        server.setAlbumLocked(code, true)
        val viewModel = koin<GuestViewModelImpl>()

        viewModel.submitAlbumCode(code)

        // await, not content, because content would throw on the Error; a locked album answers
        // AlbumError.NotFound, the same as a missing one.
        assertTrue((await(viewModel.getViewState()) as ViewState.Error).error is AlbumError.NotFound)
    }

    /** Finding the album by its code, on its screen: a wrong code says the album isn't found, the album's code opens its join screen. */
    @Test
    fun codeTabOpensTheJoinScreenOrSaysNotFound() {
        val code = album("b2screen")
        val screen = guestScreen()
        val field = screen.findViewById<GPEditText>(R.id.albumCode)

        // A code no album has; the not-found text is shown as the field's error.
        field.setText("ZZ00000000")
        screen.findViewById<View>(R.id.submitButton).performClick()
        idleUntil { field.error != null }
        assertEquals(screen.getString(strings.AccessWithCodeStrings.ALBUM_NOT_FOUND), field.error?.toString())

        // Without moving the clock, this tap would fall inside the double-tap guard after the
        // first one.
        nextTap()
        field.setText(code)
        screen.findViewById<View>(R.id.submitButton).performClick()
        // peek leaves the intent queued, so nextStartedActivity below can still take it.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val join = shadowOf(screen).nextStartedActivity
        assertEquals(JoinWeddingActivity::class.java.name, join.component?.className)
        // The join screen receives the code as the album_code extra.
        assertEquals(code, join.getStringExtra("album_code"))
    }

    /**
     * A guest signs in from the E-mail tab: wrong details show the wrong-details dialog; a good log-in registers the device
     * (with the app's version) and opens the album list.
     */
    @Test
    fun emailTabSignsTheGuestIn() {
        server.createUser("Carla", "b4tab@example.org", "secret2")
        // The device token is set before the screen is built; deviceVersion below looks up the
        // registration by this same token.
        koin<TokenSetter>().setToken("b4-device-token")
        val screen = guestScreen()
        screen.findViewById<GPEditText>(R.id.email).setText("b4tab@example.org")
        val password = screen.findViewById<GPEditText>(R.id.password)

        password.setText("wrong1")
        screen.findViewById<View>(R.id.login).performClick()
        idleUntil { dialogMessage() != null }
        assertEquals(screen.getString(R.string.login_wronginfo), dialogMessage())
        // Dismissed so that dialogMessage no longer reads it while the good log-in runs.
        ShadowDialog.getLatestDialog().dismiss()

        // Clears the double-tap guard left by the failed attempt.
        nextTap()
        password.setText("secret2")
        screen.findViewById<View>(R.id.login).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(AlbumListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // The device was registered with the app version during the log-in.
        assertEquals("3.1.22", server.deviceVersion("b4-device-token"))
    }

    /** Signing in with Facebook from the E-mail tab: the Facebook button starts the Facebook library's login. */
    @Test
    fun facebookButtonStartsTheFacebookLogin() {
        val screen = guestScreen()

        screen.findViewById<View>(R.id.facebookLogin).performClick()
        // The click starts the activity asynchronously, so the test waits for an intent to be
        // queued.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(FacebookActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun guestSignsInAndJoinsTheAlbum() {
        val code = album("b4owner")
        server.createUser("Carla", "b4@example.org", "secret2")
        val viewModel = koin<LoginWeddingViewModelImpl>()

        // The album code goes with the credentials in the same call.
        viewModel.login("b4@example.org", "secret2", code)

        assertSame(AlbumResult.Success, content(viewModel.viewState))
    }

    @Test
    fun newGuestSignsUpAndJoinsTheAlbum() {
        val code = album("b5owner")
        online()
        val viewModel = koin<SignupGuestViewModelImpl>()

        // registerUser takes a completion lambda; the test joins the album from it through
        // handleUserRegistered, passing null and the album code.
        viewModel.registerUser(code, "Carla", "b5@example.org", "secret3", false, 0.0, 0.0, "") {
            viewModel.handleUserRegistered(null, code)
        }

        assertSame(SignupState.Success, content(viewModel.state))
    }

    @Test
    fun facebookUserAcceptsTermsThenSignsInWithFacebook() {
        val code = album("b6owner")
        val facebookLogin = koin<GetAlbumUseCase>()
        // The use case is invoked as a function with a Facebook token. Before registration that
        // token has no user, so the call throws, and the thrown value must be
        // FacebookUserNotExist.
        val unknown = assertThrows(Throwable::class.java) { runBlocking { facebookLogin(code, "fb-token", AuthData::class) } }
        assertTrue(unknown is ErrorAuthResponse.FacebookUserNotExist)
        val terms = koin<LegalTermsFacebookViewModelImpl>()

        // Same token as the failed call, with the album code passed last.
        terms.registerWithFacebook("Carla", "b6@example.org", "fb-token", false, 0.0, 0.0, code)

        assertTrue((content(terms.viewState) as LegalTermsFacebookViewState.RegisterOk).isFromAlbum)
        // The call that failed above now returns AuthData carrying the registered name.
        assertEquals("Carla", runBlocking { facebookLogin(code, "fb-token", AuthData::class) }.name)
    }

    @Test
    fun coupleSignsInToTheirAlbum() {
        val code = album("b7owner")
        val viewModel = koin<GettingMarriedViewModelImpl>()

        viewModel.authWithCredentials("b7owner@example.org", "secret1")

        // Owner means the account owns an album; the session's album code must then be the one
        // album() created.
        assertSame(LoginViewState.Owner, content(viewModel.viewState))
        assertEquals(code, runBlocking { koin<GetAlbumCodeFromSessionUseCase>().getAlbumCodeFromSession() })
    }

    @Test
    fun coupleWithoutAlbumIsSentToCreateOne() {
        server.createUser("Bea", "b7bea@example.org", "secret1")
        val viewModel = koin<GettingMarriedViewModelImpl>()

        viewModel.authWithCredentials("b7bea@example.org", "secret1")

        // A user with no album gets NoAlbum instead of Owner.
        assertTrue(content(viewModel.viewState) is LoginViewState.NoAlbum)
    }

    @Test
    fun coupleRegistersAndCreatesTheAlbum() {
        val viewModel = koin<CreateAlbumViewModelImpl>()

        // createAlbum runs from the registration's completion lambda, so the album is created only
        // after registering. The Created state carries the new code, which must equal the code the
        // session now holds.
        viewModel.registerUserWithFacebook("b8@example.org", "Ana", 1, "secret4", 0.0, 0.0, "") {
            viewModel.createAlbum("Ana", "Luis")
        }

        val code = (content(viewModel.state) as AlbumResult.Created).code
        assertEquals(code, runBlocking { koin<GetAlbumCodeFromSessionUseCase>().getAlbumCodeFromSession() })
    }

    @Test
    fun recoveryMailIsSent() {
        album("b9owner")
        online()
        val viewModel = koin<RecoverPasswordViewModelImpl>()

        viewModel.submit("b9owner@example.org", null)

        // Loading is posted first, so it is passed as skip and the wait continues until a later
        // answer.
        assertSame(RecoverPasswordState.Success, content(viewModel.state, ViewState.Content(RecoverPasswordState.Loading)))
    }

    /** Recovering the password, on its screen: the question asks before sending, and the answer says the mail was sent. */
    @Test
    fun recoverScreenAsksThenSaysTheMailWasSent() {
        album("b9screen")
        online()
        val screen = Robolectric.buildActivity(RecoverPasswordActivity::class.java).setup().visible().get()

        screen.findViewById<GPEditText>(R.id.email).setText("b9screen@example.org")
        screen.findViewById<View>(R.id.recoverButton).performClick()
        // The question is shown synchronously on click, before any request; only its positive
        // button sends the mail.
        assertEquals(screen.getString(R.string.password_recovery_message), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the latest dialog's text becomes the success message.
        idleUntil { dialogMessage() == screen.getString(R.string.login_recover_password_success) }

        assertEquals(screen.getString(R.string.login_recover_password_success), dialogMessage())
    }

    @Test
    fun linkFromTheMailSetsANewPassword() {
        server.createUser("Ana", "b10@example.org", "secret1")
        val mail = ByteArrayOutputStream()
        val err = System.err
        // System.err is swapped for a buffer so the output written during the recovery call, which
        // carries the link, can be read; finally restores the real stream even if the call throws.
        System.setErr(PrintStream(mail, true))
        try {
            runBlocking { koin<auth.usecases.RecoverPasswordUseCase>().recoverPassword("b10@example.org", null) }
        } finally {
            System.setErr(err)
        }
        // Takes the ac query value from the captured text; the !! fails the test if no link was
        // printed.
        val ac = Regex("com-NewPassword.php\\?ac=(\\w+)").find(mail.toString())!!.groupValues[1]
        val viewModel = koin<ChangePasswordViewModelImpl>()

        // The ac value and a country go with the new password; no one is signed in during this
        // test.
        viewModel.submitCredentials("newSecret", ac, "ES")

        assertTrue(content(viewModel.viewState) is LoginResult.LoginSuccess)
        // Signing in with the new password shows the change reached the server.
        assertEquals("Ana", signIn("b10@example.org", "newSecret").name)
    }

    @Test
    fun signedInUserChangesPassword() {
        signIn("b11owner@example.org", "secret1", album("b11owner"))
        val viewModel = koin<ChangePasswordViewModelImpl>()

        // Null code and country, unlike the mail-link test, leave only the session from signIn
        // above to identify the user.
        viewModel.submitCredentials("newSecret", null, null)

        assertTrue(content(viewModel.viewState) is LoginResult.LoginSuccess)
        assertEquals("b11owner", signIn("b11owner@example.org", "newSecret").name)
    }

    /** Changing the password, on its screen: the new password is saved and the screen closes without its loading dialog left up. */
    @Test
    fun changePasswordScreenClosesWithoutItsLoadingDialog() {
        signIn("b11screen@example.org", "secret1", album("b11screen"))
        online()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().visible().get()

        screen.findViewById<GPEditText>(R.id.newPassword).setText("newSecret1")
        screen.findViewById<GPEditText>(R.id.confirmPassword).setText("newSecret1")
        screen.findViewById<View>(R.id.saveButton).performClick()
        // Waits for finish(); the latest dialog is then expected to be already dismissed.
        idleUntil { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun signedInUserGetsWebSignInCode() {
        server.createUser("Ana", "b12@example.org", "secret1")
        signIn("b12@example.org", "secret1")

        // Read after a plain sign-in with no album code; it must be neither null nor empty.
        val ac = runBlocking { koin<GetStoredAlbumCodeUseCase>().getStoredAlbumCode() }

        assertFalse(ac.isNullOrEmpty())
    }

    @Test
    fun signedInUserEntersAnotherAlbumWithItsCode() {
        val code = album("b13owner")
        server.createUser("Carla", "b13@example.org", "secret2")
        signIn("b13@example.org", "secret2")
        online()
        val viewModel = koin<DormeToViewModelImpl>()

        // The two empty lambdas are callbacks the test does not need.
        viewModel.authenticateAlbum(code, null, null, false, {}, {})

        assertEquals(code, (content(viewModel.viewState) as AlbumListState.UserAdded).albumCode)
    }

    @Test
    fun lockedAlbumAnswersTheLockError() {
        val code = album("b13locked")
        server.setAlbumLocked(code, true)
        server.createUser("Carla", "b13l@example.org", "secret2")
        signIn("b13l@example.org", "secret2")
        online()
        val viewModel = koin<DormeToViewModelImpl>()

        viewModel.authenticateAlbum(code, null, null, false, {}, {})

        // In this flow a locked album answers a coded gallery error, not the NotFound of the guest
        // lookup.
        assertTrue((await(viewModel.viewState) as ViewState.Error).error is GalleryError.CodedGalleryError)
    }
}

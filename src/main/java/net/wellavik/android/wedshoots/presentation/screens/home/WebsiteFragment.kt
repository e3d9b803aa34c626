/*
 * Shows a wedding website in an embedded WebView and keeps the host toolbar's title, progress bar,
 * back button and action button in step with the page. When the view is created, it first restores
 * uploader state and the user context from the saved bundle. Then, if online, it configures the
 * WebView, registers a JavaScript bridge and loads the site address once a token is available;
 * offline, it shows a retry panel instead. Pages on the initial host or its subdomains may set the
 * action bar button and request an upload, which opens the camera module. The picked image comes
 * back through onActivityResult and goes to an ImageTarget built from the stored callbacks, and
 * every finished page on that host copies its cookies into the shared user context.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import java.io.File
import java.net.MalformedURLException
import java.net.URL

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.camera.CameraDelegate
import net.wellavik.android.wedshoots.camera.video.utils.media.MediaUriParser
import net.wellavik.android.wedshoots.commons.util.CommonConstants
import net.wellavik.android.wedshoots.commons.util.CommonUtils
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils
import net.wellavik.android.wedshoots.presentation.BaseFragment
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ImageTarget
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.JavascriptUtils
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.MediaUtils
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ObservableWebView
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.User
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ViewUtils
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.WebUtils
import net.wellavik.android.wedshoots.util.ACTokenHelper
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.util.ImageLoader
import net.wellavik.android.wedshoots.util.Utils

/**
 * Acts as the ImageTarget.Delegate for uploads, supplying the cache directory, the original file
 * path and the garbage collection hook that ImageTarget is given through `this`.
 */
class WebsiteFragment : BaseFragment(), ImageTarget.Delegate {
    //region Attributes
    @BindView(R.id.observableWebView)
    internal lateinit var mObservableWebView: ObservableWebView

    @BindView(R.id.rlNoConnection)
    internal lateinit var rlNoConnection: LinearLayout

    @BindView(R.id.backButton)
    internal lateinit var backButton: ImageView

    @BindView(R.id.actionText)
    internal lateinit var actionText: TextView

    /**
     * Rebuilt for each accepted camera result and handed by uploadImage to the image loader; it
     * stays null until the first result arrives.
     */
    private var imageTarget: ImageTarget? = null

    /**
     * Site address computed by makeExtras from the session. It is the reference for isInitialHost,
     * the upload endpoint and the title tap; if it is null or malformed, the initial host is empty
     * and every host check fails.
     */
    private var mUrl: String? = null
    /**
     * Filled in by the JavaScript bridge through javascriptDelegate. The action bar values are
     * accepted only while the current page is on the initial host, and updateActionBarMethod reads
     * them to draw and wire actionText.
     */
    private var mActionBarIcon: String? = null
    private var mFloatingActionButtonIcon: String? = null
    private var mActionBarMethod: String? = null
    private var mActionBarParam: String? = null
    private var mFloatingActionButtonMethod: String? = null
    private var mFloatingActionButtonParam: String? = null
    // The page the view shows: the native bridge answers only the pages of the initial host
    @Volatile
    private var mPageUrl: String? = null
    // Camera
    var fileUri: Uri? = null
    /**
     * Filesystem path resolved from a picked document URI. It is reset to null for each camera
     * result and exposed to ImageTarget as originalFilePath.
     */
    private var mOriginalFilePath: String? = null

    /**
     * Set by _appUploader from the page's request, with both callbacks already Base64-decoded.
     * They are saved and restored with the instance, so a camera result that arrives after
     * recreation can still build its ImageTarget.
     */
    var uploaderType: String? = null
    var uploaderBeforeCallback: String? = null
    var uploaderErrorCallback: String? = null
    //endregion

    //region Initialization methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding must happen here because onViewCreated and everything after it read the bound
        // views.
        val rootView = inflater.inflate(R.layout.fragment_website, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring runs before loadFragment, so makeMainActivity already sees any user context
        // rebuilt from the bundle and keeps it instead of replacing it.
        manageRestoreSavedInstance(savedInstanceState)
        loadFragment(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // The lateinit view is checked first because reading it before ButterKnife binds it throws
        // UninitializedPropertyAccessException.
        if (this::mObservableWebView.isInitialized) {
            mObservableWebView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        if (this::mObservableWebView.isInitialized) {
            mObservableWebView.onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in manageRestoreSavedInstance and
        // manageRestoreUser.
        outState.putParcelable("SavedFileUriInstance", fileUri)
        outState.putString("SavedUploaderTypeInstance", uploaderType)
        outState.putString("SavedUploaderBeforeCallbackInstance", uploaderBeforeCallback)
        outState.putString("SavedUploaderErrorCallbackInstance", uploaderErrorCallback)

        val dataManager = DataManager.getInstance()
        val userContext = dataManager.userContext
        if (null != userContext) {
            outState.putSerializable("SavedUserObject", userContext)
        }

        if (this::mObservableWebView.isInitialized) {
            try {
                // ViewUtils.getURL only parses here: both branches store the WebView's current
                // address under SavedUrlInstance, whether or not it parses.
                ViewUtils.getURL(mObservableWebView.url)
                outState.putSerializable("SavedUrlInstance", mObservableWebView.url)
            } catch (e: MalformedURLException) {
                outState.putSerializable("SavedUrlInstance", mObservableWebView.url)
            }

        }

        super.onSaveInstanceState(outState)
    }

    //endregion

    //region Custon methods
    private fun manageRestoreSavedInstance(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            // A fileUri already held by this instance wins over the saved one; only a null field
            // is taken from the bundle.
            fileUri = if (null == fileUri) savedInstanceState.getParcelable<Uri>("SavedFileUriInstance") else fileUri
            uploaderType = savedInstanceState.getString("SavedUploaderTypeInstance")
            uploaderBeforeCallback = savedInstanceState.getString("SavedUploaderBeforeCallbackInstance")
            uploaderErrorCallback = savedInstanceState.getString("SavedUploaderErrorCallbackInstance")

            manageRestoreUser(savedInstanceState)
        }
    }

    private fun manageRestoreUser(savedInstanceState: Bundle) {
        // The safe cast gives null when the key is missing or holds another type, which leaves the
        // current DataManager context untouched.
        val user = savedInstanceState.getSerializable("SavedUserObject") as? User

        if (null != user) {
            DataManager.getInstance().initUserContext(user)
        }
    }

    private fun makeExtras() {
        // When BaseFragment has no session, mUrl keeps its previous value, which may be null.
        val session = session
        if (session != null) {
            mUrl = Utils.getWeddingWeb(context, session)
        }
    }

    private fun loadFragment(savedInstanceState: Bundle?) {
        // Offline, only the retry panel and the drawer title are shown, and the WebView is left
        // unconfigured until onRetryClicked runs loadFragment again.
        if (Utils.hasInternetConnection()) {
            showWeb(savedInstanceState)
        } else {
            rlNoConnection.visibility = View.VISIBLE
            updateActionBar(getString(R.string.navigation_drawer_wedding_web))
        }
    }

    private fun showWeb(savedInstanceState: Bundle?) {
        rlNoConnection.visibility = View.GONE
        makeExtras()
        // makeExtras sets mUrl early so the title tap listener has an address; makeWebView
        // computes it again once the token is ready.
        makeMainActivity(savedInstanceState)
    }


    private fun makeMainActivity(savedInstanceState: Bundle?) {
        // A restored instance that already has a user context keeps it. A fresh start or a retry
        // (savedInstanceState is null) always installs a new empty User, dropping the cookie
        // values collected before.
        if (null != savedInstanceState && null != DataManager.getInstance().userContext) {
            manageActionBar()
            makeWebView()
        } else {
            val userContext = User()
            DataManager.getInstance().initUserContext(userContext)

            manageActionBar()

            makeWebView()
        }
    }

    fun manageActionBar() {
        val activity = activity

        // If the host activity has no such toolbar or title view, nothing is set up, including
        // setSupportActionBar.
        val toolbar = activity?.findViewById<View>(R.id.tbActionBarEmbeddedWebBrowser) as? Toolbar
        if (null != toolbar) {
            val tvActionBarTitle = toolbar.findViewById<View>(R.id.tvActionBarTitle) as? TextView
            if (null != tvActionBarTitle) {
                tvActionBarTitle.setTypeface(Utils.getProximaRegular(context))
                tvActionBarTitle.text = ""

                val appCompatActivity = this.activity as? AppCompatActivity
                if (null != appCompatActivity) {
                    appCompatActivity.setSupportActionBar(toolbar)
                }

                // Tapping the title clears the back stack and reloads mUrl, so the back button
                // hides once that page finishes.
                tvActionBarTitle.setOnClickListener {
                    if (this::mObservableWebView.isInitialized) {
                        mObservableWebView.clearHistory()
                        mObservableWebView.loadUrl(mUrl)
                    }
                }
            }
        }
    }

    fun showProgressBar(show: Boolean) {
        val activity = activity

        if (null != activity) {
            val toolbar = activity.findViewById<Toolbar>(R.id.tbActionBarEmbeddedWebBrowser)
            if (null != toolbar) {
                val progressBar = toolbar.findViewById<View>(R.id.progressBar) as? ProgressBar
                if (null != progressBar) {
                    // Progress restarts from Constants.Sizes.ZERO each time the bar is shown or
                    // hidden.
                    progressBar.progress = Constants.Sizes.ZERO.toFloat().toInt()

                    // Showing fades from 0 to 1 over MEDIUM and holds the end alpha through
                    // fillAfter. Hiding fades from 1 to 0 over LONG, and its end state is not held
                    // after the animation finishes.
                    val fromAlpha = (if (show) 0 else 1).toFloat()
                    val toAlpha = (if (show) 1 else 0).toFloat()

                    val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
                    alphaAnimation.duration = (if (show) Constants.Durations.MEDIUM else Constants.Durations.LONG).toFloat().toLong()
                    alphaAnimation.fillAfter = show
                    progressBar.startAnimation(alphaAnimation)
                }
            }
        }
    }

    fun updateProgressBar(progress: Int) {
        val activity = activity

        if (null != activity) {
            val toolbar = activity.findViewById<Toolbar>(R.id.tbActionBarEmbeddedWebBrowser)
            if (null != toolbar) {
                val progressBar = toolbar.findViewById<View>(R.id.progressBar) as? ProgressBar
                if (null != progressBar) {
                    // Animates from the bar's current value to the new one over LONG with
                    // deceleration. onPageStarted passes 0, and onProgressChanged passes the
                    // WebView's 0 to 100 value.
                    val animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress)
                    animation.duration = Constants.Durations.LONG.toFloat().toInt().toLong()
                    animation.interpolator = DecelerateInterpolator()
                    animation.start()
                }
            }
        }
    }

    fun updateActionBar(pageTitle: String?) {
        if (this::mObservableWebView.isInitialized) {
            val activity = activity

            if (null != activity) {
                val toolbar = activity.findViewById<Toolbar>(R.id.tbActionBarEmbeddedWebBrowser)
                if (null != toolbar) {
                    // A null pageTitle, as sent by onPageFinished and the offline path, falls back
                    // to the WebView's own title.
                    val tvActionBarTitle = toolbar.findViewById<View>(R.id.tvActionBarTitle) as TextView
                    tvActionBarTitle.text = pageTitle ?: mObservableWebView.title
                }
            }

            // The back button appears only while the WebView history has an entry to return to.
            backButton.visibility = if (mObservableWebView.canGoBack()) View.VISIBLE else View.GONE
        }
    }

    private fun makeWebView() {
        // Without a bound view and an attached activity, no settings, clients or bridge are
        // installed and nothing is loaded.
        if (this::mObservableWebView.isInitialized && null != activity) {
            // Enable geolocation
            mObservableWebView.settings.setGeolocationEnabled(true)
            // Geolocation data is kept under the app's private files directory.
            mObservableWebView.settings.setGeolocationDatabasePath(activity?.filesDir?.path)

            // Allow access to JavaScript
            mObservableWebView.settings.javaScriptEnabled = true

            mObservableWebView.applyLayerType()

            // Mixed content mode is only available from Lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http subresources, as a modern
                // browser would, instead of blocking all of them.
                mObservableWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // Local storage
            mObservableWebView.settings.domStorageEnabled = true
            mObservableWebView.settings.setAppCacheEnabled(true)
            mObservableWebView.settings.databaseEnabled = true
            // getDir creates the private "database" directory if it is missing, and WebView
            // databases are kept there.
            mObservableWebView.settings.setDatabasePath(activity?.getDir("database", Context.MODE_PRIVATE)?.path)

            // Custom user agent
            mObservableWebView.settings.userAgentString = ViewUtils.getCustomUserAgent(mObservableWebView)

            // Keep the custom user agent in the user context
            val userContext = DataManager.getInstance().userContext
            userContext.setUserAgent(mObservableWebView.settings.userAgentString)

            mObservableWebView.setWebViewClient(object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    if (url != null && url.startsWith("whatsapp://")) {
                        manageWhatsappCustomScheme(url)
                        return true
                    }
                    if (url != null && url.startsWith("mailto")) {
                        openMail(url)
                        return true
                    }
                    if (null != url && url.contains("facebook.com")
                            && url
                                    .contains(getString(R.string.embedded_web_broswer_pattern_external_close))) {
                        if (view.canGoBack()) {
                            view.goBack()
                        }
                        return true
                    }
                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // mPageUrl changes before the new page's scripts run, so bridge calls from
                    // that page are checked against its own URL. The field is @Volatile because
                    // JavaScript interface calls arrive on a WebView background thread.
                    mPageUrl = url

                    // The action button is redrawn on the main thread from whatever the bridge
                    // stored so far, and the progress bar restarts at 0 and fades in.
                    javascriptDelegate.updateActionBarMethod()
                    javascriptDelegate.updateFloatingButtonMethod()
                    updateProgressBar(0)
                    showProgressBar(true)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // Cookies are read once the page is complete, then the title and back button
                    // refresh and the progress bar fades out.
                    manageCookies(url)
                    updateActionBar(null)
                    showProgressBar(false)
                }

                private fun manageWhatsappCustomScheme(url: String) {
                    // The intent starts only if some installed activity resolves it. Otherwise the
                    // link is dropped, because shouldOverrideUrlLoading has already returned true.
                    val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (null != activity) {
                        val pm = activity!!.packageManager
                        if (null != pm) {
                            if (sendIntent.resolveActivity(pm) != null) {
                                startActivity(sendIntent)
                            }
                        }
                    }
                }

                private fun manageFacebookUrl(url: String) {
                    mObservableWebView.loadUrl(url)
                }
            })

            // Page scripts reach javascriptUtils through the global object
            // androidAppWedshootsProxy, and its calls are forwarded to javascriptDelegate.
            val javascriptUtils = JavascriptUtils(context)
            javascriptUtils.setJavascriptDelegate(javascriptDelegate)
            mObservableWebView.addJavascriptInterface(javascriptUtils, "androidAppWedshootsProxy")

            mObservableWebView.setWebChromeClient(object : WebChromeClient() {

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)

                    updateActionBar(title)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    updateProgressBar(newProgress)
                }

                // Enable geolocation
                override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                    // The last argument, false, means the decision is not remembered, so the
                    // prompt comes back on later requests.
                    super.onGeolocationPermissionsShowPrompt(origin, callback)

                    // Only the wedding site itself may use the location
                    callback.invoke(origin, isInitialHost(origin), false)
                }

            })

            // Loading waits on ACTokenHelper. The first block recomputes mUrl and loads it; the
            // second block only shows a HomeActivity host's error toast, so the WebView stays
            // empty in that case.
            ACTokenHelper(requireContext()).withToken({
                makeExtras() // the address carries the ac withToken holds now
                mObservableWebView.loadUrl(mUrl)
            }, {
                (activity as? HomeActivity)?.showToastErrorForAC()
            })
        }
    }

    /**
     * Empties the activity's rlContent container, then clears the WebView's history and its cache
     * including disk files and loads a blank page. pauseTimers affects every WebView in the
     * process, not only this one.
     */
    fun destroyWebView() {
        val activity = activity

        val rlContent = activity?.findViewById<View>(R.id.rlContent) as? RelativeLayout
        if (null != rlContent) {
            rlContent.removeAllViews()
        }

        if (this::mObservableWebView.isInitialized) {
            mObservableWebView.clearHistory()
            mObservableWebView.clearCache(true)
            mObservableWebView.loadUrl("about:blank")
            mObservableWebView.freeMemory()
            mObservableWebView.pauseTimers()
        }
    }
    //endregion

    //region JavascriptDelegate methods
    private val javascriptDelegate = object : JavascriptUtils.JavascriptUtilsDelegate {
        // The floating button setters store values with no host check; only the action bar setters
        // and appUploader are limited to pages on the initial host.
        override fun setFloatingActionButtonMethod(action: String?) {
            mFloatingActionButtonMethod = action
        }

        override fun setFloatingActionButtonParam(javascript: String?) {
            mFloatingActionButtonParam = javascript
        }

        override fun setFloatingActionButtonIcon(icon: String?) {
            mFloatingActionButtonIcon = icon
        }

        override fun setActionBarMethod(action: String?) {
            // Calls from pages on other hosts are ignored. Accepted values persist across later
            // pages until the bridge overwrites them.
            if (isInitialHost(mPageUrl)) mActionBarMethod = action
        }

        override fun setActionBarParam(javascript: String?) {
            if (isInitialHost(mPageUrl)) mActionBarParam = javascript
        }

        override fun setActionBarIcon(icon: String?) {
            if (isInitialHost(mPageUrl)) mActionBarIcon = icon
        }

        override fun updateFloatingButtonMethod() {
        }

        override fun updateActionBarMethod() {
            // Does nothing while no icon has been set. "preview" gets the eye drawable and preview
            // text, and any other value, for example "share", gets the edit drawable and edit
            // text.
            var newDrawable: Int? = null
            if (null != mActionBarIcon) {
                when (mActionBarIcon) {
                    "preview" -> newDrawable = R.drawable.ic_eye
                    else -> newDrawable = R.drawable.edit
                }
                // The icon comes with its word, so the navbar button says what it does.
                actionText.setText(if ("preview" == mActionBarIcon) R.string.legacy_preview else R.string.edit)
                val drawable = newDrawable
                val context = context
                if (null != context) {
                    // The force unwrap holds because both branches of the when assign a drawable.
                    val icon = ContextCompat.getDrawable(context, drawable!!)
                    // setCompoundDrawables draws only with explicit bounds, so the icon is set to
                    // 50 by 50 pixels first.
                    icon?.setBounds(0, 0, 50, 50)
                    actionText.setCompoundDrawables(icon, null, null, null)
                }

                // INVISIBLE keeps the button's space in the layout while no method is set.
                actionText.visibility = if (null == mActionBarMethod) View.INVISIBLE else View.VISIBLE
                actionText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Method and parameter are read at click time, so values the bridge sets
                        // later take effect without rewiring the listener.
                        val method = mActionBarMethod
                        if (null != method) {
                            makeMethod(method, mActionBarParam)
                        }
                    }
                })
            }

        }

        override fun appUploader(type: String?, beforeCallbackBase64: String?, errorCallbackBase64: String?) {
            // Only a page on the initial host can open the camera through the bridge.
            if (isInitialHost(mPageUrl)) this@WebsiteFragment._appUploader(type, beforeCallbackBase64, errorCallbackBase64)
        }
    }

    private fun makeMethod(method: String, param: String?) {
        if (!this::mObservableWebView.isInitialized) {
            return
        }
        // Both LINKING methods load param as a URL, and both JAVASCRIPT methods evaluate it as
        // script. Any other method name does nothing.
        when (method) {
            "LINKING_NAVBAR" -> mObservableWebView.loadUrl(param)
            "JAVASCRIPT" -> mObservableWebView.evaluateJS(param)
            "LINKING" -> mObservableWebView.loadUrl(param)
            "JAVASCRIPT_NAVBAR" -> mObservableWebView.evaluateJS(param)
        }
    }
    //endregion

    // /////////////////////////// Camera or Uploader ///////////////////////////////////
    override val cacheDirInt: File?
        get() = activity?.cacheDir

    /**
     * Read by ImageTarget through the delegate; it is set during onActivityResult before
     * uploadImage runs.
     */
    override val originalFilePath: String?
        get() = mOriginalFilePath

    fun setOriginalFilePath(originalFilePath: String?) {
        mOriginalFilePath = originalFilePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the custom camera request, with an attached context, is handled. A
        // null intent or an intent with no image ends the method silently.
        if (requestCode == CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA
                && null != context
                && resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return
            }

            val img = ImagePickerUtils.getImageFromIntent(data) ?: return

            img.let {
                it.uri?.let { uri ->
                    val context = context

                    // Each result gets a new ImageTarget carrying the endpoint derived from mUrl
                    // (empty if that is malformed), the uploader type, both callbacks and the
                    // WebView.
                    imageTarget = ImageTarget(context, getEndPointFromInitialUrl(), this, uploaderType, mObservableWebView, uploaderBeforeCallback, uploaderErrorCallback)
                    setOriginalFilePath(null)

                    fileUri = uri

                    // Document-provider URIs are resolved to a file path by MediaUriParser, while
                    // any other URI leaves originalFilePath null.
                    if (MediaUtils.isExternalStorageDocument(uri)
                            || MediaUtils.isDownloadsDocument(uri)
                            || MediaUtils.isMediaDocument(uri)
                            || MediaUtils.isDocument(uri))
                    {
                        val parserContext = this.context
                        if (null != parserContext)
                        {
                            setOriginalFilePath(MediaUriParser(parserContext).parse(uri))
                        }
                    }

                    // uploadImage reads the fileUri assigned just above.
                    uploadImage()
                }
            }
        }
    }

    fun uploadImage() {
        // Hands fileUri, with 1024, to ImageLoader, which delivers the bitmap to the current
        // imageTarget.
        ImageLoader.loadAsBitmapWith(context, fileUri, 1024, imageTarget)
    }

    /**
     * Both calls are only requests that the runtime is free to ignore.
     */
    override fun garbageCollection() {
        System.gc()
        System.runFinalization()
    }

    //endregion

    //region Utils methods
    private fun getEndPointFromInitialUrl(): String {
        var result = ""
        try {
            val url = URL(mUrl)
            result = url.protocol + "://" + url.authority
        } catch (e: MalformedURLException) {

        }

        return result
    }

    private fun getHostFromInitialUrl(): String {
        // Host only, without a port. It is empty on the same failures as the endpoint.
        var result = ""
        try {
            val url = URL(mUrl)
            result = url.host
        } catch (e: MalformedURLException) {

        }

        return result
    }

    private fun isInitialHost(url: String?): Boolean {
        // Accepts an exact host match or a subdomain. With initial host "site.test", "m.site.test"
        // passes but "othersite.test" fails, because the leading dot is required. An empty initial
        // host, a null URL or a hostless URL such as about:blank gives false.
        val initialHost = getHostFromInitialUrl()
        val urlHost = url?.let { Uri.parse(it).host }
        return initialHost.isNotEmpty() && null != urlHost
                && (urlHost == initialHost || urlHost.endsWith(".$initialHost"))
    }

    private fun manageCookies(url: String) {
        WebUtils.getInstance().checkCookieManagerSync()

        try {
            // Applies the same host-or-subdomain rule as isInitialHost, but through
            // ViewUtils.getURL, whose MalformedURLException is logged below.
            val siteUrl = ViewUtils.getURL(url)
            val endPoint = siteUrl.host
            val initialHost = getHostFromInitialUrl()
            if (initialHost.isNotEmpty() && (endPoint == initialHost || endPoint.endsWith(".$initialHost"))) {

                val dataManager = DataManager.getInstance()
                val userContext = dataManager.getUserContext()

                // The cookie header looks like "a=1; b=2". Each entry is trimmed and split at its
                // first "=" only, so "UC=x=y" gives name UC and value "x=y". dropLastWhile removes
                // the empty trailing part, so "UC=" leaves one element and is skipped.
                val cookies = CookieManager.getInstance().getCookie(url)

                if (null != cookies) {
                    val cookieNameValues = cookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (cookieNameValue in cookieNameValues) {
                        val nameValue = cookieNameValue.trim { it <= ' ' }.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (nameValue.size > 1) {
                            if (nameValue[0] == "USER_ID") {
                                // A non-numeric USER_ID value raises NumberFormatException, which
                                // the MalformedURLException handler below does not catch.
                                userContext.setUserId(Integer.parseInt(nameValue[1]))
                            }
                            if (nameValue[0] == "USER_TIPO") {
                                userContext.setUserTipo(nameValue[1])
                            }
                            if (nameValue[0] == "UC") {
                                userContext.setUC(nameValue[1])
                            }
                            if (nameValue[0] == "PHPSESSID") {
                                userContext.setPhpSessionId(nameValue[1])
                            }
                        }
                    }

                    // Logged whenever a cookie header exists, whether or not any of the four names
                    // matched.
                    Log.d(Constants.Miscellaneous.LOG_TAG, "Se ha logado")
                }
            }
        } catch (e: MalformedURLException) {
            Log.e(Constants.Miscellaneous.LOG_TAG, "MalformedURLException in onPageFinished", e)
        }

    }

    //endregion

    //region Email
    fun openMail(url: String?) {
        // Nothing opens when no app resolves the mailto intent, and any Throwable thrown along the
        // way is swallowed.
        try {
            val emailIntent = Intent(Intent.ACTION_VIEW)

            emailIntent.data = Uri.parse(url)

            if (null != activity) {
                val pm = activity!!.packageManager
                if (null != pm) {
                    if (emailIntent.resolveActivity(pm) != null) {
                        startActivity(emailIntent)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }

    }
    //endregion

    //region Delegate

    fun _appUploader(type: String?, beforeCallbackBase64: String?, errorCallbackBase64: String?) {
        // Bridge calls arrive off the main thread, so the work is posted to the UI thread. If the
        // activity is gone or finishing, nothing happens.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val hostActivity = activity

                if (null != hostActivity && !hostActivity.isFinishing) {
                    // Empty or null callbacks become null; otherwise they are decoded with
                    // Base64.DEFAULT into a String using the platform default charset.
                    val _beforeCallback = if (!TextUtils.isEmpty(beforeCallbackBase64)) String(Base64.decode(beforeCallbackBase64, Base64.DEFAULT)) else null
                    val _errorCallback = if (!TextUtils.isEmpty(errorCallbackBase64)) String(Base64.decode(errorCallbackBase64, Base64.DEFAULT)) else null

                    uploaderType = type
                    uploaderBeforeCallback = _beforeCallback
                    uploaderErrorCallback = _errorCallback


                    // The uploader fields are stored before the camera opens, so onActivityResult
                    // and onSaveInstanceState can see them. The result is consumed by the
                    // REQUEST_CUSTOM_CAMERA branch.
                    CameraDelegate.openCameraModule(this@WebsiteFragment, false, false, CommonConstants.Intent.CameraFlowItem.CAMERA_FLOW_ITEM_WEDDING_WEB)
                }
            }
        })
    }
    //endregion

    //region Camera
    fun onNeverAskAgainCamera() {
        // Shows the alert for a camera permission set to never ask again, with the upload-photo
        // message.
        CommonUtils.showAlertOnNeverAskAgainCamera(context, R.string.permission_upload_photo_with_storage_onneveveraskagain)
    }
    //endregion

    //region OnClicks
    @OnClick(R.id.backButton)
    fun onBackClicked() {
        // The button is visible only when canGoBack is true, as set by updateActionBar.
        mObservableWebView.goBack()
    }

    @OnClick(R.id.tvRetry)
    fun onRetryClicked() {
        // Passing null makes makeMainActivity install a fresh empty User context, even if one
        // already existed.
        loadFragment(null)
    }
}

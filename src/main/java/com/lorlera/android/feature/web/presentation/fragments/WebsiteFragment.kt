package com.lorlera.android.feature.web.presentation.fragments

import app.album2.AlertNavigator
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.ContractData
import net.wellavik.libraries.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getAppVersion
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.libraries.android.extensions.visible
import com.bravatec.android.lib.android.managers.PermissionsManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.webview.GpGuestType
import com.bravatec.android.lib.webview.TkwwJsProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.isWebViewAvailable
import app.cmp.CmpManager
import databinding.WebsiteBinding
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.createResizedAvatarFile
import app.ui.helpers.showErrorToast
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import resources.WebIcons
import resources.WebStrings
import app.garverix.showMessageResource
import upload2.ImageUploadError
import upload2.UploadState
import viewmodel.WebsiteViewModel
import viewmodel.WebsiteViewModelImpl
import app.webview.JsCallParams
import app.webview.JsProxy
import app.webview.WebViewOptions

/**
 * Shows a website inside a [TkwwWebView] and lets the page upload pictures taken with the camera.
 */
class WebsiteFragment : Fragment(), MenuProvider, AlertNavigator, PermissionsManager {

    object CameraPermissionTag : PermissionsManager.Tag()

    private val viewModel: WebsiteViewModel by viewModel<WebsiteViewModelImpl>()
    private var binding: WebsiteBinding? = null
    private val webEvents: JsProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val scriptManager: CmpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private var userScript: ScriptHandler? = null
    /**
     * Kept as one instance so the same reference passed to addListener can be passed to
     * removeListener in onDestroyView.
     */
    private val reloadAction = {
        reloadWebView()
    }
    private val webView by lazy {
        createWebView()
    }
    private val url by lazy {
        readUrlArgument()
    }

    /**
     * The page the view shows: the page's JavaScript bridge answers only the pages of the site's
     * own host (the root url's host or its subdomains).
     */
    @Volatile
    private var pageUrl: String? = null

    private val optionsMenuEnabled by lazy {
        readOptionsMenuEnabled()
    }

    private val loadedFromIntent by lazy {
        readLoadedFromIntent()
    }
    private val albumListActivity by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Class<out Activity>>(named("albumListActivity"))
    }
    private val onboardingActivity by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Class<out Activity>>(named("onboardingActivity"))
    }
    private val webSubdomain by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<String>(named("webSubdomain"))
    }
    private val mobileSubdomain by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<String>(named("mobileSubdomain"))
    }

    /**
     * Used as both the maximum width and the maximum height of the uploaded image.
     */
    private val maxImageSize = 1024f

    override val permissionContracts: List<ContractData> = preparePermissionsContract(
        listOf(
            ContractData(
                tag = CameraPermissionTag,
                isGrantedCallback = { launchCameraPicker() },
                isPermanentDeniedCallback = { showSettingsDialog() },
                permissions = if (isTiramisuOrGreater()) {
                    // From Tiramisu on, image access is requested as READ_MEDIA_IMAGES. Earlier
                    // versions use READ_EXTERNAL_STORAGE.
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            )
        )
    )

    private val cameraActivity by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Class<out Activity>>(named("cameraActivity"))
    }

    private val imagePickerLauncher = observeActivityResult(::onImagePickResult)

    private val backCallback = object : OnBackPressedCallback(
        enabled = true,
    ) {

        override fun handleOnBackPressed() {
            // Back navigates the page history while there is any. Once there is none, the press is
            // passed on to the activity.
            val webView = this@WebsiteFragment.webView
            if (webView != null && webView.canGoBack()) {
                this@WebsiteFragment.webView?.goBack()
            } else {
                // Disabling first makes the re-dispatched back press skip this callback and reach
                // the next handler. Otherwise onBackPressed would call back into this method
                // again. onHiddenChanged is the only place that turns it back on.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = backCallback,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = WebsiteBinding.inflate(
            inflater,
            container,
            false
        )

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let(::setupViews)

        val viewModel = viewModel.also(::observeViewState)

        // A root url set by an earlier handleRootUrl is loaded directly. Only when none is set is
        // the view model asked for a website, which arrives as UploadState.WebsiteSelected.
        if (webView?.rootUrl?.takeIf(String::isNotEmpty) != null) {
            val rootUrl = webView?.rootUrl!!
            loadWebsite(rootUrl)
        } else {
            viewModel.getAlbumWebsite()
        }
    }

    override fun onDestroyView() {
        // The listener and script registration are dropped together with the binding, so
        // reloadAction no longer reaches this view after it is destroyed.
        scriptManager.removeConsentUpdatedListener(reloadAction)
        userScript?.remove()
        userScript = null
        webView?.let { binding?.webContainer?.removeView(it) }
        binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reads isHidden after super, so the callback is active only while the fragment is
        // visible.
        backCallback.isEnabled = !isHidden
    }

    override fun logOut() {
        viewModel.logOut()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (optionsMenuEnabled) {
            // At most one menu item is added, and only while menuItems has a value. The icon is
            // the preview one only for the "preview" icon name.
            webEvents.commands.value?.let { actions ->
                menu.add("").apply {
                    setIcon(
                        if (actions.icon == "preview") {
                            WebIcons.preview
                        } else {
                            WebIcons.navbarAction
                        }
                    )
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    setOnMenuItemClickListener { onNavbarItemSelected(actions, it) }
                }
            }
        }
    }

    /**
     * Always reports the item as handled. The actual action is set per item by
     * setOnMenuItemClickListener.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = true

    /**
     * Returns null without an activity or when no WebView is available. The lazy webView caches
     * that result, null included, for the fragment's lifetime.
     */
    private fun createWebView(): TkwwWebView? =
        activity?.takeIf { it.isWebViewAvailable() }?.let {
            TkwwWebView(it).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }

    private fun readLoadedFromIntent(): Boolean =
        arguments?.getBoolean(ARG_IS_LOADED_FROM_INTENT) ?: false

    /**
     * A missing url argument becomes an empty string.
     */
    private fun readUrlArgument(): String =
        arguments?.getString(ARG_URL).orEmpty()

    /**
     * The options menu is enabled unless the argument says otherwise.
     */
    private fun readOptionsMenuEnabled(): Boolean =
        arguments?.getBoolean(ARG_IS_OPTIONS_MENU_ENABLED) ?: true

    private fun loadWebsite(url: String) {
        // The script is registered before loadUrl so it applies to the first document loaded from
        // those origins.
        webView?.let { injectUserScript(it, url) }
        webView?.loadUrl(url)
        // Attaches the menu observer and the uploader callback on every load.
        webEvents.observeWebEvents()
    }

    private fun reloadWebView() {
        webView?.let { webView ->
            webView.url?.let { injectUserScript(webView, it) }
            webView.reload()
        }
    }

    /**
     * Callback to be invoked when an item in this Toolbar has been clicked.
     *
     * @param viewModel Item model.
     * @return boolean
     */
    private fun onNavbarItemSelected(viewModel: JsCallParams, menuItem: MenuItem): Boolean {
        when (viewModel.method) {
            // JAVASCRIPT_NAVBAR runs param as script, and LINKING_NAVBAR loads param as a url,
            // registering the script again. Any other method is ignored but still consumed.
            JAVASCRIPT_NAVBAR -> webView?.evaluateJavascript(viewModel.param)
            LINKING_NAVBAR -> loadWebsite(viewModel.param)
        }
        return true
    }

    /**
     * A callback executed when the JavaScript code running
     * on the WebView sends new navbar items; the toolbar menu is rebuilt.
     *
     * @param params Event model.
     */
    private fun onToolbarUpdate(params: JsCallParams) {
        // Invalidating rebuilds the menu through onCreateMenu, which reads menuItems directly, so
        // params is not needed.
        binding?.toolbar?.invalidateMenu()
    }

    /**
     * A callback to be executed when there are changes
     * on the WebView file uploader.
     *
     * @param params contains the changed data.
     */
    private fun onUploaderDataChanged(params: WebViewOptions) {
        // Every uploader change triggers a camera permission check. When granted, the contract
        // launches the camera picker. When permanently denied, the settings dialog is shown.
        context?.let {
            it.checkPermissions(CameraPermissionTag)
        }

        // The uploader's type and callbacks are stored so the later upload states can run them in
        // the page.
        viewModel.getWebsite().run {
            type = params.type
            beforeCallback = params.beforeCallback
            errorCallback = params.errorCallback
        }
    }

    private fun onImagePickResult(result: ActivityResult) {
        // A result without BUNDLE_RESULT_IMAGE_URI, such as a cancelled picker, does nothing.
        result.data?.extras?.getParcelable<Uri>(BUNDLE_RESULT_IMAGE_URI)?.let { uri ->
            viewModel.run {
                context?.let { context ->
                    getWebsite().run {
                        // The picked image is resized to fit within maxImageSize by maxImageSize
                        // before upload.
                        val file = uri.createResizedAvatarFile(
                            context,
                            uri,
                            maxImageSize,
                            maxImageSize
                        )

                        // The upload is started only when the WebView has a non-empty root url.
                        webView?.rootUrl?.takeIf(String::isNotEmpty)?.let { url ->
                            uploadImage(url, file.absolutePath)
                        }

                        // The file is kept so deleteCachedUpload can remove it when the upload
                        // finishes or fails. It is stored even when no upload was started.
                        outputFile = file
                    }
                }
            }
        }
    }

    /**
     * The given callback should be executed when then user decides
     * to navigate back from the webView instance.
     *
     * @param navigationIcon The icon currently being displayed on the navigation.
     */
    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") navigationIcon: View) {
        // When opened from an intent, navigation closes the activity instead of going back in the
        // page.
        if (loadedFromIntent) {
            activity?.finish()
        } else {
            webView?.goBack()
        }
    }

    /**
     * Callback to be executed when the user agent of the web view is known.
     *
     * @param params The user agent sent with the requests.
     */
    private fun onUserAgentChanged(params: String) {
        viewModel.getWebsite().userAgent = params
    }

    /**
     * Callback to be executed when the given WebView
     * is about to start loading the requested URL.
     *
     * @param url The URL of the page being requested.
     * @param favicon A bitmap describing the favicon of the page being requested.
     */
    private fun onPageStarted(url: String, @Suppress("UNUSED_PARAMETER") favicon: Bitmap?) {
        pageUrl = url
        binding?.let { viewBinding ->
            webView?.visible()
            viewBinding.showError.gone()
            viewBinding.progress.setProgressCompat(0, false)
            viewBinding.progress.visible()
        }
    }

    /**
     * The given callback should be executed whenever a certain URL is running on the current WebView
     * and wants to force the user to load a different URL instead.
     *
     * @param webView The current WebView.
     * @param url The URL of the page being requested.
     * @param defaultCallback This callback will be used as the default method execution approach
     * in order to let the developer provide any custom behavior. Evaluate the given callback regardless.
     *
     * @return boolean Execution outcome for this invocation.
     */
    private fun shouldOverrideUrl(
        webView: TkwwWebView,
        url: String?,
        defaultCallback: (String) -> Boolean,
        @Suppress("UNUSED_PARAMETER") settingsCallback: () -> Unit
    ): Boolean = url?.let {
        // A null url is never overridden (false). Any other url goes to defaultCallback.
        when {
            // These app schemes are handed to an intent, and the result of sendIntentUrl is what
            // gets returned.
            url.startsWith(WHATSAPP_APP_URL_PREFIX) || url.startsWith(MAIL_APP_URL_PREFIX) ||
                    url.startsWith(MESSENGER_APP_URL_PREFIX) -> webView.context.sendIntentUrl(url)

            // Facebook login pages are not opened; the web view goes back instead.
            url.contains(FACEBOOK) && url.contains(getString(WebStrings.facebookLoginPath)) -> {
                // Returning true keeps the WebView from loading the login page. The view steps
                // back only when it has history.
                this.webView?.takeIf { it.canGoBack() }?.goBack()
                true
            }

            else -> defaultCallback(it)
        }
    } ?: false

    /**
     * A callback which will be evaluated when the given WebView
     * has finished fully loading a requested URL.
     *
     * @param url The URL of the page being requested.
     */
    private fun onPageFinished(@Suppress("UNUSED_PARAMETER") url: String) {
        binding?.let { viewBinding ->
            when {
                // The back icon is shown while there is history, or whenever the page was opened
                // from an intent.
                webView?.canGoBack() == true || loadedFromIntent ->
                    viewBinding.toolbar.setNavigationIcon(WebIcons.back)

                else -> viewBinding.toolbar.navigationIcon = null
            }
            viewBinding.progress.setProgressCompat(0, false)
            // Invisible rather than gone, so the layout keeps the progress bar's space.
            viewBinding.progress.invisible()
        }
    }

    /**
     * If an error occurs while loading the resource, this method will be called.
     * The error view is shown and the WebView is hidden.
     *
     * @param url The URL of the page being requested.
     * @param errorCode The error code corresponding to an ERROR_* value.
     * @param description The description of the error.
     */
    private fun onPageError(
        @Suppress("UNUSED_PARAMETER") url: String,
        @Suppress("UNUSED_PARAMETER") errorCode: Int?,
        @Suppress("UNUSED_PARAMETER") description: String,
    ) {
        binding?.apply {
            showError.visible()
        }
        // The WebView is hidden on error. onPageStarted shows it again and hides the error view.
        webView?.gone()
    }

    /**
     * Callback to be executed whenever is an attempt to set the current page
     * title through the given WebChromeClient instance.
     *
     * @param title The title of the current page.
     */
    private fun onTitleChanged(title: String) {
        binding?.apply {
            toolbar.title = title
        }
    }

    /**
     * This method will keep the user informed about the
     * current content loading progress.
     *
     * @param newProgress The percentage from 1 to 100 representing the progress.
     */
    private fun onProgressChanged(newProgress: Int) {
        binding?.apply {
            progress.setProgressCompat(newProgress, true)
        }
    }

    /**
     * This method will be used when the user decides to
     * reload a resource after a loading error.
     */
    private fun reloadOnRetry() {
        webView?.reload()
    }

    /**
     * Register the document-start script that should run before the page's own scripts,
     * limited to the origins of the given url.
     */
    private fun injectUserScript(webView: TkwwWebView, url: String) {
        // The previous registration is removed first, so at most one document-start script is
        // active. userScript becomes null when there is no script, when the feature is
        // unsupported, when the url has no host, or when addDocumentStartJavaScript rejects the
        // origins with IllegalArgumentException.
        userScript?.remove()
        userScript = scriptManager.getConsentJs()
            ?.takeIf { WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT) }
            ?.let { javaScript ->
                parseDomainVariants(url)?.let { origins ->
                    try {
                        WebViewCompat.addDocumentStartJavaScript(webView, javaScript, origins)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
            }
    }

    private fun isSiteHost(url: String?): Boolean {
        val siteHost = webView?.rootUrl?.let { Uri.parse(it).host } ?: return false
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.equals(siteHost, true) || host.endsWith(".$siteHost", true)
    }

    private fun parseDomainVariants(url: String): Set<String>? {
        val uri = Uri.parse(url)
        val host = uri.host?.takeIf(String::isNotEmpty) ?: return null
        val baseHost = host
            .removePrefix("$webSubdomain.")
            .removePrefix("$mobileSubdomain.")

        return setOf("${uri.scheme}://$baseHost", "${uri.scheme}://*.$baseHost")
    }

    /**
     * Initial configuration for the toolbar.
     *
     * @param toolbar Main navbar for this view.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        setHasOptionsMenu(true)
        // Tying the provider to viewLifecycleOwner removes it when the view is destroyed.
        toolbar.addMenuProvider(this, viewLifecycleOwner)
        when {
            loadedFromIntent -> {
                toolbar.setNavigationIcon(WebIcons.back)
            }

            else -> {
                toolbar.navigationIcon = null
            }
        }
        toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    private fun JsProxy.observeWebEvents() {
        commands.observe(viewLifecycleOwner, ::onToolbarUpdate)
        setCallback(::onUploaderDataChanged)
    }

    /**
     * Initial configuration for the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureWebView(webView: TkwwWebView) {
        val proxyConfig = TkwwJsProxyConfig(
            eventHandler = { event -> if (isSiteHost(pageUrl)) webEvents.eventHandler(event) }
        )
        val guestType = GpGuestType(webView.context.getAppVersion())
        // Appends an app marker to the default agent. With app version 5.2 on Android 14 it ends
        // with "##Photoshare-Android|5.2|14|##".
        val userAgent = webView.settings.userAgentString + "##Photoshare-Android|" +
                webView.context.getAppVersion() + "|" + Build.VERSION.RELEASE + "|##"
        webView.prepare(
            TkwwWebViewConfig(
                url,
                guestType,
                TkwwWebViewConfig.Settings(
                    userAgent = userAgent,
                    onUserAgentChanged = ::onUserAgentChanged,
                ),
                TkwwWebViewConfig.WebViewClient(
                    ::onPageStarted,
                    { requestUrl, defaultCallback, settingsCallback ->
                        shouldOverrideUrl(webView, requestUrl, defaultCallback, settingsCallback)
                    },
                    ::onPageFinished,
                    ::onPageError
                ),
                TkwwWebViewConfig.WebChromeClient(
                    ::onTitleChanged,
                    ::onProgressChanged
                )
            ),
            proxyConfig
        )
    }

    /**
     * Deletes the cached image of the last upload.
     */
    private fun deleteCachedUpload() {
        context?.let { context ->
            viewModel.getWebsite().outputFile?.let { file ->
                deleteFileIfIsFromCacheUploadsDir(context, file)
            }
        }
    }

    /**
     * All views need to be initialized here.
     *
     * @param binding Contains the views that needs to be initialized.
     */
    private fun setupViews(binding: WebsiteBinding) {
        setupToolbar(binding.toolbar)
        // When no WebView is available, the error view is shown and retry is hidden, since
        // reloading cannot help.
        activity?.takeIf { it.isWebViewAvailable() }?.let {
            webView?.let(::configureWebView)
            // Paired with removeListener in onDestroyView.
            scriptManager.addConsentUpdatedListener(reloadAction)
            binding.run {
                webContainer.addView(webView)
                retry.setOnClickListener { reloadOnRetry() }
            }
        } ?: run {
            binding.showError.visible()
            binding.retry.gone()
        }
    }

    /**
     * Initial configuration for the observer responsible of execution response to any event coming from
     * the one of the ViewModel instances given to this fragment.
     */
    private fun observeViewState(viewModel: WebsiteViewModel) {
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Loading -> Unit

                is ViewState.Content -> {
                    when (val data = state.value) {
                        is UploadState.WebsiteSelected -> handleRootUrl(data)
                        is UploadState.BeforeImageUploaded -> handleEvaluateScript(data)
                        is UploadState.UploadCallback -> handleScriptEvent(data)
                    }
                }

                is ViewState.Error -> {
                    when (val error = state.error) {
                        is ImageUploadError.ImageNotUploaded -> handleLoadError(error)
                        is ImageUploadError.WebsiteNotReceived -> showErrorState(error)
                        is DeleteError.CodedDeleteError, is GalleryError.CodedGalleryError -> {
                            activity?.let { showBlockAlert(
                                it,
                                albumListActivity,
                                onboardingActivity
                            ) }
                        }
                        is DeleteError.DeleteFailure ->
                            activity?.let { handleUserNotFound(it, onboardingActivity) }

                        is GalleryError.AlbumGalleryError ->
                            activity?.run {
                                this@WebsiteFragment.showBlockAlert(
                                    this,
                                    albumListActivity,
                                    onboardingActivity,
                                    viewModel.hasFatalError()
                                )
                            }

                        else -> activity?.showMessageResource(WebStrings.genericError)
                    }
                }
            }
        }
    }

    /**
     * A callback to be evaluated whenever the user image
     * failed to be loaded correctly.
     *
     * @param error contains the error data to be handled.
     */
    private fun handleLoadError(error: ImageUploadError.ImageNotUploaded) {
        // The page's error callback runs first. The cached file is then deleted, and only after
        // that is the toast shown.
        viewModel.getWebsite().errorCallback?.let { func ->
            webView?.evaluateJavascript(func)
        }

        deleteCachedUpload()

        binding?.apply {
            errorContainer?.run {
                showErrorToast(this@WebsiteFragment.getString(WebStrings.uploadError))
            }
        }
    }

    /**
     * A callback to be evaluated when no website was received; the error view is shown.
     *
     * @param error contains the error data to be handled.
     */
    private fun showErrorState(@Suppress("UNUSED_PARAMETER") error: ImageUploadError.WebsiteNotReceived) {
        binding?.let { viewBinding -> viewBinding.showError.visible() }
    }

    /**
     * Runs the before callback of the web uploader before the image is uploaded.
     *
     * @param data contains the before callback
     */
    private fun handleEvaluateScript(data: UploadState.BeforeImageUploaded) {
       viewModel.getWebsite().beforeCallback?.let { func ->
           webView?.evaluateJavascript(func)
       }
    }

    /**
     * This the final step for the user image upload, as it
     * can have a success or an error case.
     *
     * @param data contains the execution callback
     */
    private fun handleScriptEvent(data: UploadState.UploadCallback) {
        // A null callback skips the script, but the cached upload file is deleted either way.
        data.callback?.let { func ->
            webView?.evaluateJavascript(func)
        }

        deleteCachedUpload()
    }

    /**
     * Sets the received website as the root url of the WebView and loads it.
     *
     * @param data contains the website instance.
     */
    private fun handleRootUrl(data: UploadState.WebsiteSelected) {
        if (activity?.isWebViewAvailable() == true) {
            // rootUrl is set before loading because onViewCreated checks it and onImagePickResult
            // uses it as the upload target. Nothing happens when no WebView is available.
            webView?.rootUrl = data.website

            loadWebsite(data.website)
        }
    }

    /**
     * Show the user that the camera option was permanently disabled from the app, therefore it's necessary
     * to grant access to the camera on the system Settings, this flow helps with that.
     */
    private fun showSettingsDialog() {
        context?.run {
            buildAlertDialog(
                    message = WebStrings.cameraPermissionMessage,
                    negativeButton = AlertDialogButton(WebStrings.cancel, ::dismissDialog),
                    positiveButton = AlertDialogButton(WebStrings.goToSettings, ::openAppSettings)
            )?.show()
        }
    }

    /**
     * Hide the alert dialog for the settings permanently disabled case.
     */
    private fun dismissDialog(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") i: Int) {
        dialog.dismiss()
    }

    /**
     * Launch the system Settings activity, from which the user can enable the camera system permission
     * for this app.
     */
    private fun openAppSettings(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") i: Int) {
        // Opens the general Settings screen, not the app's own details page.
        startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
    }

    /**
     * Launch the camera picker.
     */
    private fun launchCameraPicker() {
        activity?.let {
            val cameraActivity = cameraActivity
            // Asks for one image taken directly with the camera, with a preview shown.
            val maxImages = 1
            val openCamera = true
            val showImagePreview = true

            val args = Bundle().apply {
                putBoolean(BUNDLE_TAKE_PHOTO_WITH_CAMERA_REQUEST, openCamera)
                putBoolean(BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW, showImagePreview)
                putInt(BUNDLE_IMAGE_PICKER_LIMIT, maxImages)
            }

            it.startActivityForResult(cameraActivity, extras = args, resultLauncher = imagePickerLauncher)
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_IS_LOADED_FROM_INTENT = "is_loaded_from_intent"
        private const val ARG_IS_OPTIONS_MENU_ENABLED = "is_options_menu_enabled"
        private const val WHATSAPP_APP_URL_PREFIX = "whatsapp://"
        private const val FACEBOOK = "facebook.com"
        private const val MAIL_APP_URL_PREFIX = "mailto:"
        private const val MESSENGER_APP_URL_PREFIX = "fb-messenger://"
        private const val JAVASCRIPT_NAVBAR = "JAVASCRIPT_NAVBAR"
        private const val LINKING_NAVBAR = "LINKING_NAVBAR"
        private const val BUNDLE_RESULT_IMAGE_URI = "BUNDLE_RESULT_IMAGE_URI"
        private const val BUNDLE_TAKE_PHOTO_WITH_CAMERA_REQUEST = "BUNDLE_TAKE_PHOTO_WITH_CAMERA_REQUEST"
        private const val BUNDLE_IMAGE_PICKER_LIMIT = "BUNDLE_IMAGE_PICKER_LIMIT"
        private const val BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW = "BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW"
    }
}

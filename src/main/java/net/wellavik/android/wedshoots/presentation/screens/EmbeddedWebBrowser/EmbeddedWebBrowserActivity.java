package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.CameraDelegate;
import net.wellavik.android.wedshoots.camera.video.utils.media.MediaUriParser;
import net.wellavik.android.wedshoots.commons.util.CommonConstants;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.ImageLoader;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.libraries.android.extensions.ContextKt;

/**
 * Activity that manages the Embedded Web Browser Layout
 *
 */
public class EmbeddedWebBrowserActivity extends BaseActivity implements JavascriptUtils.JavascriptUtilsDelegate, ImageTarget.Delegate {
    @BindView(R.id.observableWebView)
    ObservableWebView mObservableWebView;

    private String mActionBarMethod;
    private String mActionBarParam;
    private String mActionBarIcon;
    private String mUploaderType;
    private String mUploaderBeforeCallback;
    private String mUploaderErrorCallback;

    private Uri mFileUri;
    private String mOriginalFilePath;
    private String mUrl;

    @BindView(R.id.actionImage)
    ImageView actionImage;

    private ImageTarget imageTarget = null;

    private boolean isWeddingWeb = true;

    // The page the view shows: the native bridge answers only the pages of the initial host
    private volatile String mPageUrl;

    /**
     * Override
     **/

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         // Set the main view
         setContentView(R.layout.activity_embedded_web_browser);

         // Bind the components
         ButterKnife.bind(this);

         // Manage the restore instance (always first to access for the current user context)
         manageRestoreSavedInstance(savedInstanceState);

         // Manage extras
         makeExtras();

         // Make the main activity
         makeMainActivity(savedInstanceState);
     }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume the webView
        if (this.mObservableWebView != null) {
            this.mObservableWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause the webView
        if (this.mObservableWebView != null) {
            this.mObservableWebView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Store the uploader params
        outState.putParcelable("SavedFileUriInstance", getFileUri());
        outState.putString("SavedUploaderTypeInstance", getUploaderType());
        outState.putString("SavedUploaderBeforeCallbackInstance", getUploaderBeforeCallback());
        outState.putString("SavedUploaderErrorCallbackInstance", getUploaderErrorCallback());

        User user = DataManager.getInstance().getUserContext();
        if (user != null) {
            outState.putSerializable("SavedUserObject", user);
        }

        // Store the current URL
        if (this.mObservableWebView != null) {
            try {
                ViewUtils.getURL(this.mObservableWebView.getUrl());
                outState.putSerializable("SavedUrlInstance", this.mObservableWebView.getUrl());
            } catch (MalformedURLException e) {
                outState.putSerializable("SavedUrlInstance", this.mObservableWebView.getUrl());
            }
        }

        // Call super method to call it
        super.onSaveInstanceState(outState);
    }

    /**
     * Parsing & Sanitizing methods
     **/

    /**
     * Method that manage the restore saved instance
     *
     * @param savedInstanceState
     */
    private void manageRestoreSavedInstance(Bundle savedInstanceState) {

        // Restore the state if available
        if (savedInstanceState != null) {

            // Restore the uploader params
            setFileUri((getFileUri() != null) ? getFileUri() : (Uri) savedInstanceState.getParcelable("SavedFileUriInstance"));
            setUploaderType(savedInstanceState.getString("SavedUploaderTypeInstance"));
            setUploaderBeforeCallback(savedInstanceState.getString("SavedUploaderBeforeCallbackInstance"));
            setUploaderErrorCallback(savedInstanceState.getString("SavedUploaderErrorCallbackInstance"));

            // Manage restore user context
            manageRestoreUser(savedInstanceState);
        }
    }

    /**
     * Method that manage restore user
     *
     * @param savedInstanceState
     */
    private void manageRestoreUser(Bundle savedInstanceState) {

        // Access to put the user logged
        User user = (User) savedInstanceState.getSerializable("SavedUserObject");
        if (user != null) {

            // Initialized the user context
            DataManager.getInstance().initUserContext(user);
        }
    }

    /**
     * Method that make the extras
     */
    private void makeExtras() {

        // Check the intent
        if ((getIntent() == null) || (getIntent().getExtras() == null) || (getIntent().getExtras().getString("wedding_url") == null)) {
            finish();
        } else { // It's parsed correctly

            // Access to extras and get the Url
            this.mUrl = getIntent().getExtras().getString("wedding_url");
            this.isWeddingWeb = getIntent().getExtras().getBoolean("is_wedding_web", true);
        }
    }

    /**
     * Make main views & actionBar
     */
    private void makeMainActivity(Bundle savedInstanceState) {

        // Check if it's a fresh start
        if (savedInstanceState == null) {

            // Create a new user context
            DataManager.getInstance().initUserContext(new User());
        }

        // Manage the Action bar
        manageActionBar();

        // Make the web view
        makeWebView();
    }

    /**
     * Method that manage the action bar
     */
    @Override
    public void manageActionBar() {

        // Access actionBar and configure it
        Toolbar actionBar = findViewById(R.id.tbActionBarEmbeddedWebBrowser);
        TextView actionBarTitle = actionBar.findViewById(R.id.tvActionBarTitle);

        // Manage the font
        actionBarTitle.setTypeface(Utils.getProximaRegular(this));
        actionBarTitle.setText("");

        // Set the action bar
        setSupportActionBar(actionBar);

        // Check if the navigation is done on inside views
        if (this.isWeddingWeb) {

            // Remove back buttons
            actionBar.findViewById(R.id.ivActionBarBack).setVisibility(View.GONE);
            actionBar.findViewById(R.id.ivActionBarBackText).setVisibility(View.GONE);
            actionBar.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
        }

        // Add a listener to reload the initial URL
        actionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mObservableWebView.clearHistory();
                mObservableWebView.loadUrl(mUrl);
            }
        });

        // Set the Back button listener
        actionBar.findViewById(R.id.backImage).setOnClickListener(view -> {
            setResult(115);
            finish();
        });
    }

    /**
     * Method that shows the progressBar of the actionBar filling it with animation
     *
     * @param show
     */
    public void showProgressBar(Boolean show) {

        // Find the Toolbar of the ActionBar and find the ProgressBar
        Toolbar toolbar = findViewById(R.id.tbActionBarEmbeddedWebBrowser);
        ProgressBar progressBar = toolbar.findViewById(R.id.progressBar);

        if (progressBar != null) {

            // At first don't fill the ProgressBar
            progressBar.setProgress(Constants.Sizes.ZERO.intValue());

            // Create an Animator
            AlphaAnimation progressBarAlphaAnimation = new AlphaAnimation(((show) ? 0.0f : 1.0f), ((show) ? 1.0f : 0.0f));
            progressBarAlphaAnimation.setDuration(((show) ? Constants.Durations.MEDIUM : Constants.Durations.LONG).longValue());
            progressBarAlphaAnimation.setFillAfter(true);

            // Start the animation
            progressBar.startAnimation(progressBarAlphaAnimation);
        }
    }

    /**
     * Method that fills the ProgressBar smoothly
     *
     * @param progress
     */
    public void updateProgressBar(Integer progress) {

        // Find the Toolbar of the ActionBar and find the ProgressBar
        Toolbar toolbar = findViewById(R.id.tbActionBarEmbeddedWebBrowser);
        ProgressBar progressBar = toolbar.findViewById(R.id.progressBar);

        if (progressBar != null && (progress > progressBar.getProgress())) {

            // Create the Animator
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
            progressAnimator.setDuration(Constants.Durations.LONG.longValue());
            progressAnimator.setInterpolator(new DecelerateInterpolator());

            // Start the animation
            progressAnimator.start();
        }
    }

    /**
     * Method that updates the actionBar title
     *
     * @param title
     */
    public void updateActionBar(String title) {

        // Access actionBar and configure it (title and back buttons)
        Toolbar actionBar = findViewById(R.id.tbActionBarEmbeddedWebBrowser);

        if (actionBar != null) {

            // Actionbar title
            TextView actionBarTitle = actionBar.findViewById(R.id.tvActionBarTitle);
            if (actionBarTitle != null) {

                // Set the title of the webView
                actionBarTitle.setText((title == null) ? this.mObservableWebView.getTitle() : title);
            }
        }
    }

    /**
     * Method that makes the web view embedded browser
     */
    private void makeWebView() {

        // Settings about GeoLocation
        this.mObservableWebView.getSettings().setGeolocationEnabled(true);
        this.mObservableWebView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());

        // Modify the basic configuration
        this.mObservableWebView.getSettings().setJavaScriptEnabled(true);
        this.mObservableWebView.applyLayerType();

        // Allow mixed content in compatibility mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mObservableWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /* DOM STORAGE ENABLED */
        this.mObservableWebView.getSettings().setDomStorageEnabled(true);

        /* APP CACHE ENABLED */
        this.mObservableWebView.getSettings().setAppCacheEnabled(true);

        /* DATABASE */
        this.mObservableWebView.getSettings().setDatabaseEnabled(true);
        this.mObservableWebView.getSettings().setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());

        // Set the custom user agent
        this.mObservableWebView.getSettings().setUserAgentString(ViewUtils.getCustomUserAgent(this.mObservableWebView));
        DataManager.getInstance().getUserContext().setUserAgent(this.mObservableWebView.getSettings().getUserAgentString());

        // Modify the WebViewClient
        this.mObservableWebView.setWebViewClient(
                new WebViewClient() {

                    /**
                     * Handles the Whatsapp and mail schemes and the Facebook close pages, other urls load in the webView.
                     *
                     * @param view
                     * @param url
                     * @return Boolean
                     */
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Manage Whatsapp custom scheme whatsapp://
                        if (url != null && url.startsWith("whatsapp://")) {

                            // Manage the Whatsapp sharing
                            manageWhatsappCustomScheme(url);
                            return true;
                        } else if (url != null && url.startsWith("mailto")) {

                            // Open the mail
                            openMail(url);
                            return true;
                        } else if (url != null && url.contains("facebook.com") && url.contains(getString(R.string.embedded_web_broswer_pattern_external_close))) {

                            // Go back in the web history
                            if (view.canGoBack()) {
                                view.goBack();
                            }

                            return true;
                        }

                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        mPageUrl = url;

                        // Manage top and bottom bars
                        updateActionBarMethod();
                        updateFloatingButtonMethod();

                        // Initialized the progressBar and enables it
                        updateProgressBar(0);
                        showProgressBar(true);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        // Manage the cookies
                        manageCookies(url);

                        // Manage the title ActionBar
                        if (EmbeddedWebBrowserActivity.this.isWeddingWeb) {
                            updateActionBar(null);
                        }

                        // Hide the progressBar
                        showProgressBar(false);
                    }

                    /**
                     * Method that manages the Whatsapp sharing
                     * @param url
                     */
                    private void manageWhatsappCustomScheme(String url) {

                        // Create a view Intent for the Whatsapp URL
                        Intent whatsAppMessage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        // Before start the activity check if it's available
                        if (whatsAppMessage.resolveActivity(getPackageManager()) != null) {

                            // Will open the WhatsApp with the message
                            startActivity(whatsAppMessage);
                        }
                    }
                }
        );

        // Add Javascript interface proxy
        this.mObservableWebView.addJavascriptInterface(new JavascriptUtils(this), "androidAppWedshootsProxy");

        // Modify the WebChromeClient
        this.mObservableWebView.setWebChromeClient(
                new WebChromeClient() {

                    /**
                     * Method that tracks title received from webview.
                     *
                     * @param view
                     * @param title
                     */
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                        // Update the ActionBar on inside views
                        if (EmbeddedWebBrowserActivity.this.isWeddingWeb) {
                            updateActionBar(title);
                        }
                    }

                    /**
                     * Method that streams the page loading
                     *
                     * @param view
                     * @param progress
                     */
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        super.onProgressChanged(view, progress);

                        // Update the ProgressBar
                        updateProgressBar(progress);
                    }

                    /**
                     * Method that manages the GeoLocation permissions for Webview
                     *
                     * @param origin
                     * @param callback
                     */
                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                        super.onGeolocationPermissionsShowPrompt(origin, callback);

                        // Enable the permissions in the Webview for the initial host
                        callback.invoke(origin, isInitialHostOrigin(origin), false);
                    }
                }
        );

        // Load the URL
        this.mObservableWebView.loadUrl(this.mUrl);
    }

    /**
     * Method that manages onBackPressed actions
     */
    @Override
    public void onBackPressed() {

        // Control if we have reviews open
        if (isReviewViewShowing()) {

            // Dismiss the reviews
            manageDismissReviews();
        } else {

            // Simulate the back to finish correctly
            setResult(115);
            finish();
        }
    }

    /**
     * Override that manages onDestroy
     */
    @Override
    protected void onDestroy() {
        if (this.mObservableWebView != null) {
            this.mObservableWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Method that destroy the WebView
     */
    public void destroyWebView() {

        // Remove the WebView From its Parent
        ((RelativeLayout) findViewById(R.id.rlContent)).removeAllViews();

        // Destroy the web view itself.
        if (this.mObservableWebView != null) {
            this.mObservableWebView.clearHistory();
            this.mObservableWebView.clearCache(true);
            this.mObservableWebView.loadUrl("about:blank");
            this.mObservableWebView.freeMemory();
            this.mObservableWebView.pauseTimers();
            this.mObservableWebView = null;
        }
    }

    /** Action bar setters */
    @Override
    public void setActionBarMethod(String method) {
        if (isInitialHostOrigin(mPageUrl)) {
            this.mActionBarMethod = method;
        }
    }

    @Override
    public void setActionBarParam(String param) {
        if (isInitialHostOrigin(mPageUrl)) {
            this.mActionBarParam = param;
        }
    }

    @Override
    public void setActionBarIcon(String icon) {
        if (isInitialHostOrigin(mPageUrl)) {
            this.mActionBarIcon = icon;
        }
    }

    /** Methods & Listeners to update views */

    /**
     * Method that updates the actionBar fields
     */
    @Override
    public void updateActionBarMethod() {

        // Manage the action Image (icon and triggered action)
        int iconId = (this.mActionBarIcon != null) ? ContextKt.getResourceIdFromDrawable(this, this.mActionBarIcon) : 0;
        this.actionImage.setImageResource(iconId);
        this.actionImage.setVisibility((this.mActionBarMethod == null) ? View.INVISIBLE : View.VISIBLE);
        this.actionImage.setOnClickListener((this.mActionBarParam != null) ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionBarMethod != null && mActionBarParam != null) {
                    makeMethod(mActionBarMethod, mActionBarParam);
                }
            }
        } : null);
    }

    /**
     * Method that open the correct resource
     *
     * @param method
     * @param param
     */
    private void makeMethod(String method, String param) {

        switch (method) {

            case "LINKING":
                // Load the URL
                this.mObservableWebView.loadUrl(param);
                break;
            case "LINKING_NAVBAR":
                // Load the URL
                this.mObservableWebView.loadUrl(param);
                break;
            case "JAVASCRIPT":
                // Evaluate the JS
                this.mObservableWebView.evaluateJS(param);
                break;
            case "JAVASCRIPT_NAVBAR":
                // Evaluate the JS
                this.mObservableWebView.evaluateJS(param);
                break;
            default:
                break;
        }
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void loadIntentData() {

    }

    /**
     * Method that manage the app Uploader method & callbacks
     *
     * @param type
     * @param beforeCallback
     * @param errorCallback
     */
    @Override
    public void appUploader(String type, String beforeCallback, String errorCallback) {

        if (!isInitialHostOrigin(mPageUrl)) {
            return;
        }
        EmbeddedWebBrowserActivityPermissionsDispatcher._appUploaderWithPermissionCheck(this, type, beforeCallback, errorCallback);
    }

    /**
     * Method that manage the activities results
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the outside Action is for natives cameras
        if (requestCode == CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Image image = ImagePickerUtils.getImageFromIntent(data);
            if (image == null) {
                return;
            }

            Uri resultUri = image.getUri();
            if (resultUri == null) {
                return;
            }

            this.imageTarget = new ImageTarget(
                    this,
                    getEndPointFromInitialUrl(),
                    this, // delegate
                    getUploaderType(),
                    this.mObservableWebView,
                    getUploaderBeforeCallback(),
                    getUploaderErrorCallback()
            );

            setOriginalFilePath(null);
            setFileUri(resultUri);

            // We need to parse the path we can upload the Image
            if (MediaUtils.isExternalStorageDocument(resultUri) || MediaUtils.isDownloadsDocument(resultUri) || MediaUtils.isMediaDocument(resultUri) || MediaUtils.isDocument(resultUri)) {
                MediaUriParser parser = new MediaUriParser(this);
                setOriginalFilePath(parser.parse(resultUri));
            }

            uploadImage();
        }
    }

    /**
     * Method that obtains the initial endpoint to upload the image.
     * From "scheme://host:port/path" we obtain "scheme://host:port" (the authority)
     *
     * @return string
     */
    private String getEndPointFromInitialUrl() {

        String initialPointUrl = "";

        // Generate the URL
        try {

            URL validUrl = new URL(this.mUrl);
            initialPointUrl = validUrl.getProtocol() + "://" + validUrl.getAuthority();
        } catch (MalformedURLException e) {

            // Keep the empty string on a malformed URL
        }

        return initialPointUrl;
    }

    /**
     * Method that obtains the host from the Url
     * From "scheme://host/path" we obtain the whole "host"
     *
     * @return string
     */
    private String getHostFromInitialUrl() {

        String host = "";

        // Generate the URL
        try {

            URL validUrl = new URL(this.mUrl);
            host = validUrl.getHost();
        } catch (MalformedURLException e) {

            // Keep the empty string on a malformed URL
        }

        return host;
    }

    /**
     * Method that checks whether an origin belongs to the host of the initial Url
     *
     * @param origin
     * @return boolean
     */
    private boolean isInitialHostOrigin(String origin) {

        String initialHost = getHostFromInitialUrl();
        if (origin == null || TextUtils.isEmpty(initialHost)) {
            return false;
        }

        String host = Uri.parse(origin).getHost();
        if (host == null) {
            return false;
        }

        String normalizedHost = host.toLowerCase(Locale.ROOT);
        String normalizedInitialHost = initialHost.toLowerCase(Locale.ROOT);
        return normalizedHost.equals(normalizedInitialHost) || normalizedHost.endsWith("." + normalizedInitialHost);
    }

    /**
     * Method that uploads the image and manages callbacks
     */
    public void uploadImage() {

        // Use ImageLoader
        ImageLoader.loadAsBitmapWith(getApplicationContext(), this.mFileUri, 1024, this.imageTarget);
    }

    /**
     * Getters & Setters
     **/
    public String getUploaderType() {
        return mUploaderType;
    }

    public void setUploaderType(String mUploaderType) {
        this.mUploaderType = mUploaderType;
    }

    public String getUploaderBeforeCallback() {
        return mUploaderBeforeCallback;
    }

    public void setUploaderBeforeCallback(String mUploaderBeforeCallback) {
        this.mUploaderBeforeCallback = mUploaderBeforeCallback;
    }

    public String getUploaderErrorCallback() {
        return mUploaderErrorCallback;
    }

    public void setUploaderErrorCallback(String mUploaderErrorCallback) {
        this.mUploaderErrorCallback = mUploaderErrorCallback;
    }

    public Uri getFileUri() {
        return mFileUri;
    }

    public void setFileUri(Uri mFileUri) {
        this.mFileUri = mFileUri;
    }

    @Override
    public String getOriginalFilePath() {
        return mOriginalFilePath;
    }

    public void setOriginalFilePath(String mOriginalFilePath) {
        this.mOriginalFilePath = mOriginalFilePath;
    }

    /**
     * Method that obtains the system Cache dir
     *
     * @return File
     */
    @Override
    public File getCacheDirInt() {
        return getCacheDir();
    }

    /**
     * Method that executes the garbageCollector and reclaim memory
     */
    @Override
    public void garbageCollection() {

        System.gc();
        System.runFinalization();
    }

    /**
     * Method that manages the Cookie back on Login from Web.
     *
     * @param url
     */
    private void manageCookies(String url) {

        // Sync the cookie manager
        WebUtils.getInstance().checkCookieManagerSync();

        // Check the url is valid
        try {

            // Access the host Url
            String hostURL = ViewUtils.getURL(url).getHost();

            // Only read the cookies of the initial host
            if (hostURL != null && isInitialHostOrigin(url)) {

                User user = DataManager.getInstance().getUserContext();
                String cookieStr = CookieManager.getInstance().getCookie(url);

                // Check we have cookies
                if (cookieStr != null) {

                    // Split multiple cookies from the CookieManager
                    String[] cookies = cookieStr.split(";");

                    for (String cookie : cookies) {

                        // Sanitize the string
                        String[] item_cookie = cookie.trim().split("=", 2);

                        if (item_cookie[0] != null && item_cookie.length > 1) {

                            // Access the ID from the Cookie
                            if (item_cookie[0].equals("USER_ID")) {
                                user.setUserId(Integer.parseInt(item_cookie[1]));
                            }

                            // Access to the TIPO field from the Cookie
                            if (item_cookie[0].equals("USER_TIPO")) {
                                user.setUserTipo(item_cookie[1]);
                            }

                            // Access to the UC field from the Cookie
                            if (item_cookie[0].equals("UC")) {
                                user.setUC(item_cookie[1]);
                            }

                            // Access to the SESSION ID from the Cookie
                            if (item_cookie[0].equals("PHPSESSID")) {
                                user.setPhpSessionId(item_cookie[1]);
                            }
                        }
                    }

                    // Log the login
                    Log.d(Constants.Miscellaneous.LOG_TAG, "Se ha logado");
                }
            }

        } catch (MalformedURLException e) {

            // Log the error
            Log.e(Constants.Miscellaneous.LOG_TAG, "MalformedURLException in onPageFinished", e);
        }
    }

    /**
     * Method that opens the mail client.
     *
     * @param url
     */
    public void openMail(String url) {

        try {

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(url));

            // Before start the activity check if it's available
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            }
        } catch (Throwable t) {
            // Ignore any failure opening the mail client
        }
    }

    /**
     * Methods that manages the camera
     **/
    public void _appUploader(String type, String beforeCallbackBase64, String errorCallbackBase64) {

        // Run on the UI thread to launch the camera
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Check if the activity is finishing
                if (!isFinishing()) {

                    // Parse and Decode base64 values
                    String beforeCallback = (!TextUtils.isEmpty(beforeCallbackBase64)) ? new String((Base64.decode(beforeCallbackBase64, Base64.DEFAULT))) : null;
                    String errorCallback = (!TextUtils.isEmpty(errorCallbackBase64)) ? new String((Base64.decode(errorCallbackBase64, Base64.DEFAULT))) : null;

                    // Keep the uploader settings
                    setUploaderType(type);
                    setUploaderBeforeCallback(beforeCallback);
                    setUploaderErrorCallback(errorCallback);

                    // Launch the camera
                    CameraDelegate.openCameraModule(EmbeddedWebBrowserActivity.this, false, false, CommonConstants.Intent.CameraFlowItem.CAMERA_FLOW_ITEM_WEDDING_WEB);
                }
            }
        });
    }

    /** PERMISSIONS */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegate the permission handling to the dispatcher
        EmbeddedWebBrowserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onNeverAskAgainCamera() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_photo_with_storage_onneveveraskagain);
    }

    /**
     * Method that manage the status bar color
     *
     * @return
     */
    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    /** Sanitize methods */
    @Override
    public String validateFields() {
        return null;
    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public void setFloatingActionButtonMethod(String method) {
    }

    @Override
    public void setFloatingActionButtonParam(String param) {
    }

    @Override
    public void setFloatingActionButtonIcon(String icon) {
    }

    @Override
    public void updateFloatingButtonMethod() {
    }
}

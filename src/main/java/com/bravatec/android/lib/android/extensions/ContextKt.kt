package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.annotation.DimenRes
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import net.wellavik.libraries.android.extensions.getResourceIdFromDrawable as resourceIdFromDrawable
import net.wellavik.libraries.android.extensions.getResourceIdFromMipmap as resourceIdFromMipmap

/**
 * The version name of this app, or "" when it has none.
 */
fun Context.getAppVersion(): String =
    packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

fun Context.areNotificationsEnabled(): Boolean =
    NotificationManagerCompat.from(this).areNotificationsEnabled()

fun Context.getClipboardManager(): ClipboardManager? =
    getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

/**
 * A dimension resource in pixels, as a float.
 */
fun Context.getFloatFromDimens(@DimenRes dimenId: Int): Float = resources.getDimension(dimenId)

/**
 * The height of the status bar in pixels, or 0 when the system does not say.
 */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

fun Context.isPortraitMode(): Boolean =
    resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

/**
 * Decodes the asset at [path] and scales it to a [size] x [size] pixel drawable; null when the
 * asset cannot be read.
 */
fun Context.getDrawableFromAssetWithSize(path: String, size: Int): Drawable? = try {
    assets.open(path).use { input ->
        BitmapFactory.decodeStream(input)?.let { bitmap ->
            BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, size, size, true))
        }
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Resource id of the drawable [name] (".png"/".jpg" dropped, "-" as "_"), or 0.
 */
fun getResourceIdFromDrawable(context: Context, name: String?): Int = context.resourceIdFromDrawable(name)

fun getResourceIdFromMipmap(context: Context, name: String?): Int = context.resourceIdFromMipmap(name)

fun Context.isAppInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Whether a service of [serviceClass] of this app is running.
 */
@Suppress("DEPRECATION")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean =
    (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        ?.getRunningServices(Int.MAX_VALUE)
        ?.any { it.service.className == serviceClass.name }
        ?: false

/**
 * Opens the app [packageName]; does nothing when it has no launcher activity.
 */
fun Context.openApp(packageName: String) {
    packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
}

/**
 * The store page of [packageName] (this app by default), in the store app or else on the web.
 */
fun Context.openPlayStore(packageName: String = this.packageName) {
    val flags = if (this is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(flags))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(flags))
    }
}

/**
 * The system settings page of this app.
 */
fun Context.openApplicationDetailsSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * Starts the in-app review. [onLaunchSuccess] runs when the review flow was shown,
 * [onLaunchFailure] when it could not be launched (also for a context that is no Activity) and
 * [onTaskFailure] when the review could not even be requested. With [openPlayStoreOnError] the
 * store page opens in both failure cases.
 */
fun Context.rateApp(
    openPlayStoreOnError: Boolean = false,
    onLaunchSuccess: (() -> Unit)? = null,
    onLaunchFailure: (() -> Unit)? = null,
    onTaskFailure: (() -> Unit)? = null,
) {
    val reviewManager = ReviewManagerFactory.create(this)
    reviewManager.requestReviewFlow().addOnCompleteListener { task ->
        val activity = this as? Activity
        when {
            !task.isSuccessful -> {
                Log.d("RATE", task.exception.toString())
                onTaskFailure?.invoke()
                if (openPlayStoreOnError) openPlayStore()
            }
            activity == null -> {
                onLaunchFailure?.invoke()
                if (openPlayStoreOnError) openPlayStore()
            }
            else -> reviewManager.launchReviewFlow(activity, task.result)
                .addOnSuccessListener { onLaunchSuccess?.invoke() }
                .addOnFailureListener {
                    Log.d("RATE", it.toString())
                    onLaunchFailure?.invoke()
                    if (openPlayStoreOnError) openPlayStore()
                }
        }
    }
}

/**
 * Lets the media store index the file at [path]; nothing happens for a null path.
 */
fun Context.scanFile(path: String?) {
    path ?: return
    MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
}

fun Context.sendIntentUri(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

/**
 * Hands [url] to the app that handles it (mail, messaging); true when one was found.
 */
fun Context.sendIntentUrl(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    true
} catch (e: ActivityNotFoundException) {
    false
}

/**
 * Opens the system share sheet for [textToShare] and/or [uriToShare] of MIME [type].
 */
fun Context.shareContent(
    dialogTitle: String,
    type: String,
    textToShare: String? = null,
    subject: String? = null,
    uriToShare: Uri? = null,
) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        setType(type)
        textToShare?.let { putExtra(Intent.EXTRA_TEXT, it) }
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        uriToShare?.let {
            putExtra(Intent.EXTRA_STREAM, it)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    startActivity(Intent.createChooser(intent, dialogTitle))
}

fun Context.shareText(dialogTitle: String, textToShare: String) =
    shareContent(dialogTitle, "text/plain", textToShare = textToShare)

fun Context.shareImage(dialogTitle: String, uriToShare: Uri) =
    shareContent(dialogTitle, "image/*", uriToShare = uriToShare)

/**
 * Shares the local media [fileUrl] (a content/file uri or a plain path) as a stream named
 * [fileName].
 */
fun Context.shareFile(fileName: String, fileUrl: String, mimeType: String) {
    val uri = Uri.parse(fileUrl).takeIf { it.scheme != null } ?: Uri.fromFile(File(fileUrl))
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TITLE, fileName)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    startActivity(Intent.createChooser(intent, fileName))
}

/**
 * Loads the picture at [uri] as a bitmap; exactly one of the callbacks runs, on the main thread.
 */
fun Context.loadUriInBitmap(
    uri: Uri,
    onResourceReady: (Bitmap) -> Unit,
    onLoadFailed: (() -> Unit)? = null,
    requestOptions: RequestOptions? = null,
) {
    Glide.with(this)
        .asBitmap()
        .load(uri)
        .let { request -> requestOptions?.let { request.apply(it) } ?: request }
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
                onResourceReady(resource)

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onLoadFailed?.invoke()
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
}

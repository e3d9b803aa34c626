package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Any failure yields 0, which is also transparent as a color int, so a missing color is
 * indistinguishable from transparent.
 */
fun Context.color(@ColorRes colorResId: Int): Int = try {
    ContextCompat.getColor(this, colorResId)
} catch (e: Throwable) {
    e.printStackTrace()
    0
}

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? = try {
    ContextCompat.getDrawable(this, drawableResId)
} catch (e: Resources.NotFoundException) {
    null
}

fun Context.getDrawable(name: String?): Drawable? = drawable(getResourceIdFromDrawable(name))

fun Context.getDrawableFromMipmap(name: String?): Drawable? = drawable(getResourceIdFromMipmap(name))

fun Context.getResourceIdFromDrawable(name: String?): Int = getResourceId(name, "drawable")

fun Context.getResourceIdFromMipmap(name: String?): Int = getResourceId(name, "mipmap")

/**
 * Returns 0 both when getIdentifier finds nothing and when NotFoundException is thrown.
 */
private fun Context.getResourceId(
    name: String?,
    resourceType: String
): Int {
    return try {
        val resourceName = name.getResourceName()

        return resources.getIdentifier(resourceName, resourceType, packageName)
    } catch (e: Resources.NotFoundException) {
        0
    }
}

fun Context.showKeyboard(editText: EditText) {
    // The no-argument Handler binds to the calling thread's Looper and throws on a thread without
    // one. Focus and the keyboard request run 100 ms later.
    Handler().postDelayed(
        object : Runnable {
            override fun run() {
                if (editText.requestFocus()) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        },
        100
    )
}

/**
 * Method to hide the keyboard associated to the specified [view]. If no [view] is given, the method will use the
 * content view of the trigger [Activity].
 *
 * @param view - view associated with the keyboard. If null will hide any keyboard
 */
@JvmOverloads
fun Context.hideKeyboard(view: View? = null) {
    try {
        if (view != null) {
            // Get the "real" from the context
            val realContext = if (this is ContextThemeWrapper && this !is Activity) baseContext else this

            // Try to get the window from the view directly
            var windowToken = view.windowToken

            if (windowToken == null) {
                // If the view does not have a windowToken, then try to get from the Activity to which it belongs
                val activity = when (realContext) {
                    is Fragment -> realContext.activity
                    is Activity -> realContext
                    else -> {
                        Log.e(
                            "Context.hideKeyboard",
                            "This context is not from a activity or fragment and no view was specified"
                        )

                        null
                    }
                }

                windowToken = activity?.window?.decorView?.windowToken
            }

            // If we have the windowToken, hide the keyboard
            if (windowToken != null) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
            }

            // Focus is cleared even when no window token was found and the keyboard was left
            // alone.
            view.clearFocus()
        } else {
            // Use the rootView to force hide
            val content = (this as? Activity)?.findViewById<View>(android.R.id.content)

            content?.let {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    } catch (ignored: Throwable) {
        // Any error while hiding the keyboard is ignored
    }
}

/**
 * Method to place a touch listener to the specified [view] and its children that will dismiss the keyboard when the
 * [view] is tapped. If the [view] is an [EditText] the listener won't be set.
 *
 * @param view - the view to add the listener
 */
fun Context.hideKeyboardWhenTapOutside(view: View) {
    // EditTexts get no listener, so touching them does not hide the keyboard. Every other view in
    // the tree gets one.
    if (view !is EditText) {
        view.setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    // This runs for every touch event, including move events, and hides the
                    // keyboard for each EditText below the view.
                    iterateChildrenForHideKeyboard(view)

                    // Returning false leaves the event unconsumed, so the view's normal touch and
                    // click handling still runs.
                    return false
                }
            }
        )
    }

    // If a layout container, iterate over children
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            hideKeyboardWhenTapOutside(innerView)
        }
    }
}

private fun Context.iterateChildrenForHideKeyboard(child: View) {
    if (child !is ViewGroup) return

    for (i in 0 until child.childCount) {
        val innerView = child.getChildAt(i)
        iterateChildrenForHideKeyboard(innerView)

        if (innerView is EditText) hideKeyboard(innerView)
    }
}

fun Context.popupMenu(anchor: View): PopupMenu = PopupMenu(this, anchor)

/**
 * An Activity is valid only while it is neither finishing nor destroyed. Any other non-null
 * context is valid, and null never is.
 */
fun Context?.isValid(): Boolean = ((this as? Activity)?.run { !isDestroyed && !isFinishing } ?: (this != null))

/**
 * The market scheme opens the store app. If no app handles it, the web URL is used, and a failure
 * there is not caught.
 */
fun Context.openPlayStore() {
    val flags = if (this is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(flags))
    } catch (exception: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(flags))
    }
}

/**
 * Every failure path opens the store listing instead. A non-Activity context goes there straight
 * after a successful request because the review flow needs an Activity.
 */
fun Context.rateApp() {
    val reviewManager = ReviewManagerFactory.create(this)
    val requestReviewFlow = reviewManager.requestReviewFlow()

    requestReviewFlow.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val reviewInfo = task.result

            (this as? Activity)?.let { activity ->
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnFailureListener {
                    Log.d("RATE", it.toString())
                    openPlayStore()
                }
            } ?: openPlayStore()
        } else {
            // The failure listener below opens the store for a failed request.
            Log.d("RATE", task.exception.toString())
        }
    }.addOnFailureListener {
        Log.d("RATE", it.toString())
        openPlayStore()
    }
}

/**
 * Lines are rejoined with '\n', so a trailing newline and "\r\n" endings are lost. An empty asset
 * makes the first readLine() null, and the resulting exception makes this return null.
 */
fun Context.readAsset(path: String): String? {
    return try {
        assets.open(path).use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                val textBuilder = StringBuilder(bufferedReader.readLine())

                var line: String? = null
                // The also call stores each line before the null check, so the loop ends at end of
                // stream.
                while (bufferedReader.readLine().also { line = it } != null) {
                    textBuilder
                        .append('\n')
                        .append(line)
                }

                textBuilder.toString()
            }
        }
    } catch (ignored: Exception) {
        null
    }
}

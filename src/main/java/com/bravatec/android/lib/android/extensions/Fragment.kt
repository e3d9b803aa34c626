/*
 * Helpers for Fragment that compute the usable window width without the system bars, pass share
 * and snackbar requests to the host activity or the fragment's view, and walk nested child
 * fragments to tell CustomNavGraphItem implementers they are hidden or shown. They also read typed
 * values from the fragment's arguments Bundle. The argument readers are inline with a reified T,
 * so the `when` on T::class picks the matching Bundle getter, casts the result to T, and falls
 * back to a default. The share and snackbar helpers do nothing, or return null, while the fragment
 * has no activity or no view.
 */
package com.bravatec.android.lib.android.extensions

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.WindowInsets
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import java.io.Serializable

/**
 * Needs an attached activity, because requireActivity throws otherwise. On the
 * isRedVelvetOrGreater path, the width is the window bounds minus the left and right system bar
 * insets. For example, bounds of 1080 with insets left 0 and right 126 give 954.
 */
inline val Fragment.windowWidth: Int
    get() {
        val screenWidth: Int
        if (isRedVelvetOrGreater()) {
            val metrics = requireActivity().windowManager.currentWindowMetrics
            val windowInsets = metrics.windowInsets
            val insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
            val insetsWidth = insets.right + insets.left
            val b = metrics.bounds
            screenWidth = b.width() - insetsWidth
        } else {
            // Otherwise the display's widthPixels is used. rootWindowInsets is null until the
            // decor view is attached to a window, and in that case the full display width is
            // returned with no inset subtracted.
            val view: View = requireActivity().window.decorView
            val insets = view.rootWindowInsets
            screenWidth = if (insets != null) {
                val safeInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
                    .getInsets(WindowInsetsCompat.Type.systemBars())
                resources.displayMetrics.widthPixels - (safeInsets.left + safeInsets.right)
            } else {
                resources.displayMetrics.widthPixels
            }
        }
        return screenWidth
    }

/**
 * Extension Functions for Fragment
 */
fun Fragment.shareContent(
    dialogTitle: String,
    type: String,
    textToShare: String? = null,
    subject: String? = null,
    uriToShare: Uri? = null
) {
    // activity is null when the fragment is detached, so the share request is then dropped without
    // any error.
    this.activity?.shareContent(dialogTitle, type, textToShare, subject, uriToShare)
}

fun Fragment.shareText(
    dialogTitle: String,
    textToShare: String,
) {
    this.activity?.shareText(dialogTitle, textToShare)
}

fun Fragment.shareImage(
    dialogTitle: String,
    uriToShare: Uri
) {
    this.activity?.shareImage(dialogTitle, uriToShare)
}

/**
 * Returns null when the fragment has no view, which is before onCreateView or after onDestroyView.
 * The Snackbar is built but not shown, so the caller must call show().
 */
fun Fragment.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar? = view?.customSnackbar(title, textColorResId, colorResId, action, leftIcon, callback, duration)

/**
 * getString needs an attached fragment. The text color and left icon are always null here, and the
 * snackbar is shown right away if a view exists.
 */
fun Fragment.showSnackbar(
    @StringRes titleResId: Int,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = customSnackbar(getString(titleResId), null, colorResId, action, null, callback, duration)?.show()

/**
 * Follows the chain of primaryNavigationFragment through each level of childFragmentManager and
 * returns the deepest fragment. If there is no primary child, it returns the receiver itself.
 */
val Fragment.absolutPrimaryNavigationFragment: Fragment
    get() = childFragmentManager.primaryNavigationFragment?.absolutPrimaryNavigationFragment ?: this

/**
 * Recurses through every child at every depth. When pausing, each child gets HIDDEN. When
 * resuming, a child is not notified itself; only its own primary navigation fragment gets SHOWN,
 * so just the current destination of each nested host is told. A Throwable is printed and stops
 * the remaining children at that level only, because each recursive call has its own try.
 */
fun Fragment.manageChildrenLifecycle(
    hasToPause: Boolean
) {
    try {
        childFragmentManager.fragments.forEach { childFragment ->
            if (hasToPause) {
                childFragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            } else {
                childFragment.childFragmentManager.primaryNavigationFragment?.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
            }
            childFragment.manageChildrenLifecycle(
                hasToPause = hasToPause
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * Fragments that are being removed are skipped, and fragments that do not implement
 * CustomNavGraphItem are ignored. HIDDEN calls onHide whatever the visibility. SHOWN calls onShow
 * only when the fragment is added and not hidden.
 */
fun Fragment.safetyChangeLifecycleState(
    state: CustomNavGraphState
) {
    if (isRemoving.not()) {
        when (state) {
            CustomNavGraphState.HIDDEN -> {
                (this as? CustomNavGraphItem)?.onHide()
            }
            CustomNavGraphState.SHOWN -> {
                (this as? CustomNavGraphItem)?.let { domainFragment ->
                    if (this.isHidden.not() && isAdded) {
                        domainFragment.onShow()
                    }
                }
            }
        }
    }
}

/**
 * Lazy extension function to use class properties easily set by default with Bundle lazy objects.
 **/
inline fun <reified T> Fragment.lazyArgument(
    key: String,
    defaultValue: T
): Lazy<T?> = lazy {
    // The arguments are read on first access and the value is cached, so later changes to
    // arguments are not seen.
    this.getArgument(
        key = key,
        defaultValue = defaultValue
    )
}

inline fun <reified T> Fragment.lazyArgumentOrNull(
    key: String
): Lazy<T?> = lazy {
    // Passes a null default, so a missing key gives null for object types.
    this.getArgumentOrNull<T>(
        key = key,
        defaultValue = null
    )
}

inline fun <reified T> Fragment.getArgument(
    key: String,
    defaultValue: T
): T? = arguments?.let { bundle ->
    when (T::class) {
        Boolean::class -> {
            bundle.getBoolean(key, false)
        }
        Byte::class -> {
            bundle.getByte(key, 0)
        }
        Char::class -> {
            bundle.getChar(key, '\u0000')
        }
        Double::class -> {
            bundle.getDouble(key, 0.0)
        }
        Float::class -> {
           bundle.getFloat(key, 0.0f)
        }
        Int::class -> {
            bundle.getInt(key, 0)
        }
        Long::class -> {
            bundle.getLong(key, 0)
        }
        Short::class -> {
            bundle.getShort(key, 0)
        }
        String::class -> {
            bundle.getString(key)
        }
        Bundle::class -> {
            bundle.getBundle(key)
        }
        BooleanArray::class -> {
            bundle.getBooleanArray(key)
        }
        ByteArray::class -> {
            bundle.getByteArray(key)
        }
        CharArray::class -> {
            bundle.getCharArray(key)
        }
        DoubleArray::class -> {
            bundle.getDoubleArray(key)
        }
        FloatArray::class -> {
            bundle.getFloatArray(key)
        }
        IntArray::class -> {
            bundle.getIntArray(key)
        }
        LongArray::class -> {
            bundle.getLongArray(key)
        }
        ShortArray::class -> {
            bundle.getShortArray(key)
        }
        // List-like types are read as Serializable. The final `as? T` checks only the raw class,
        // because generic element types are erased, so the element type is never verified.
        List::class -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            }
        }
        MutableList::class  -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            }
        }
        // Object arrays match the first value. For any other array type, the takeIf returns
        // T::class itself so the branch matches. For non-array T it returns null, which never
        // equals T::class. Primitive arrays never get here because they are caught earlier.
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            }
        }
        ArrayList::class  -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            }
        }
        Size::class -> {
            bundle.getSize(key)
        }
        SizeF::class -> {
            bundle.getSizeF(key)
        }
        else -> {
            // Any Parcelable subtype is read as a plain Parcelable and then narrowed by the `as?
            // T` cast. Other types log an error and give null, so defaultValue is returned.
            if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if (isTiramisuOrGreater()) {
                    bundle.getParcelable(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>(key)
                }
            } else {
                null.also {
                    Log.e("lazyArgument","Argument of type ${T::class.simpleName} not accepted.")
                }
            }
        }
    } as? T
}  ?: defaultValue

/**
 * Unlike getArgument, this passes defaultValue into the primitive getters when it has the matching
 * type. For example, getArgumentOrNull<Int>("count", 5) returns 5 for a missing key, but with a
 * null default it returns 0, not null, whenever arguments exists.
 */
inline fun <reified T> Fragment.getArgumentOrNull(
    key: String,
    defaultValue: T? = null
): T? = arguments?.let { bundle ->
    when (T::class) {
        Boolean::class -> {
            bundle.getBoolean(key, defaultValue as? Boolean ?: false)
        }
        Byte::class -> {
            bundle.getByte(key, defaultValue as? Byte ?: 0)
        }
        Char::class -> {
            bundle.getChar(key, defaultValue as? Char ?: '\u0000')
        }
        Double::class -> {
            bundle.getDouble(key, defaultValue as? Double ?: 0.0)
        }
        Float::class -> {
            bundle.getFloat(key, defaultValue as? Float ?: 0f)
        }
        Int::class -> {
            bundle.getInt(key, defaultValue as? Int ?: 0)
        }
        Long::class -> {
            bundle.getLong(key, defaultValue as? Long ?: 0L)
        }
        Short::class -> {
            bundle.getShort(key, defaultValue as? Short ?: 0)
        }
        // Object types fall back to defaultValue when the key is missing or holds null.
        String::class -> {
            bundle.getString(key) ?: defaultValue
        }
        Bundle::class -> {
            bundle.getBundle(key) ?: defaultValue
        }
        BooleanArray::class -> {
            bundle.getBooleanArray(key) ?: defaultValue
        }
        ByteArray::class -> {
            bundle.getByteArray(key) ?: defaultValue
        }
        CharArray::class -> {
            bundle.getCharArray(key) ?: defaultValue
        }
        DoubleArray::class -> {
            bundle.getDoubleArray(key) ?: defaultValue
        }
        FloatArray::class -> {
            bundle.getFloatArray(key) ?: defaultValue
        }
        IntArray::class -> {
            bundle.getIntArray(key) ?: defaultValue
        }
        LongArray::class -> {
            bundle.getLongArray(key) ?: defaultValue
        }
        ShortArray::class -> {
            bundle.getShortArray(key) ?: defaultValue
        }
        List::class -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            } ?: defaultValue
        }
        MutableList::class -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            } ?: defaultValue
        }
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            } ?: defaultValue
        }
        ArrayList::class -> {
            if (isTiramisuOrGreater()) {
                bundle.getSerializable(key, Serializable::class.java)
            } else {
                bundle.getSerializable(key)
            } ?: defaultValue
        }
        Size::class -> {
            bundle.getSize(key) ?: defaultValue
        }
        SizeF::class -> {
            bundle.getSizeF(key) ?: defaultValue
        }
        else -> {
            if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if (isTiramisuOrGreater()) {
                    bundle.getParcelable(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>(key)
                } ?: defaultValue
            } else {
                null.also {
                    Log.e("lazyArgument","Argument of type ${T::class.simpleName} not accepted.")
                }
            }
        }
    } as? T
}  ?: defaultValue

/**
 * Solution to deprecated methods from Android Bundle
 **/
inline fun <reified T : Parcelable?> Fragment.getParcelableCompat(
    key: String,
    defaultValue: T? = null
): T? = arguments?.let { bundle ->
    if (isTiramisuOrGreater()) {
        // On this path the Bundle checks the stored value against T::class.java. A missing key or
        // null arguments leads to defaultValue.
        bundle.getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") bundle.getParcelable(key)
    }
} ?: defaultValue

inline fun <reified T : Serializable?> Fragment.getSerializableCompat(
    key: String,
    defaultValue: T? = null
): T? = arguments?.let { bundle ->
    if (isTiramisuOrGreater()) {
        // The older path casts with a reified `as T?`, which throws ClassCastException if the
        // stored value is not of type T.
        bundle.getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") bundle.getSerializable(key) as T?
    }
} ?: defaultValue

/*
 * Holds shared Kotlin extensions for view inflation, dp conversion, generic Gson parsing, ripple
 * backgrounds and nullable booleans, plus a tag constant.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

const val HOME_TABS_TIMER_TAG = "FragmentHomeTabs"

/**
 * Inflates the layout and attaches it to this view, so the receiver must be a ViewGroup or the
 * cast throws.
 */
fun <T : ViewDataBinding> View.addBindableView(@LayoutRes layoutResId: Int): T {
    return DataBindingUtil.inflate<T>(
        LayoutInflater.from(context),
        layoutResId,
        this as ViewGroup,
        true
    )
}

/**
 * Converts dp to whole pixels, truncating; 16 dp at density 2.0 gives 32.
 */
fun Int.toDps(context: Context) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()

/**
 * The reified type keeps generic arguments, so List<Foo> parses as that list type.
 */
inline fun <reified T> Gson.fromJson(json: String) = fromJson<T>(json, object : TypeToken<T>() {}.type)

fun View.addRipple() = with(TypedValue()) {
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
    setBackgroundResource(resourceId)
}

/**
 * Treats null as false.
 */
fun Boolean?.nonNull(): Boolean = this ?: false

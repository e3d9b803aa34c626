/*
 * Adapts a BannerLayoutApplier into an androidx Observer and forwards each onChanged value to it.
 * Equality and hash go by the wrapped function, so two wrappers around the same applier count as
 * the same observer, for example when removeObserver is called.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: BannerLayoutApplier
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
    override fun hashCode(): Int = function.hashCode()
}

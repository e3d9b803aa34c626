/*
 * A single shared no-op function object for any place that needs a () -> Unit callback.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

object EmptyAction : () -> Unit {
    override fun invoke() {}
}

/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}

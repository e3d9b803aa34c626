/*
 * Callback for when photo loading ends; fromNetwork marks where results came from.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

interface OnPhotosLoadFinished {
    fun onFinishedLoading(fromNetwork: Boolean)
}

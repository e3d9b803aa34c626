package com.bravatec.android.lib.android.classes

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hands an item picked in one screen (a picker dialog) to another that shares this view model.
 */
open class OnClickItemViewModel<T> : ViewModel() {

    private val clicks = MutableSharedFlow<T>(extraBufferCapacity = 1)

    val onClickData: SharedFlow<T> = clicks

    fun selectItem(item: T) {
        clicks.tryEmit(item)
    }
}

/*
 * Exposes splash navigation state and the call that starts computing it.
 */
package io

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

public interface SplashViewModel {
    public val viewState: LiveData<ViewState>
    public fun fetchConfigFlags()
}

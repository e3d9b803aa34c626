/*
 * Serves ViewModelProvider by looking up a Dagger provider for the requested class in an injected
 * map and returning what that provider yields.
 */
package net.wellavik.android.wedshoots.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class DaggerViewModelFactory @Inject constructor(
        private val viewModelsMap: MutableMap<Class<out ViewModel>, Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = viewModelsMap[modelClass]
        if (creator == null) {
            // Fallback: take the first entry whose key is a subtype of modelClass, in map
            // iteration order.
            for ((key, value) in viewModelsMap) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        // Unchecked cast; any exception from the provider is rethrown wrapped in RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}

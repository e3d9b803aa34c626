/*
 * Holds home-screen state for the view: the tab list, the selected tab index starting at 0, and a
 * camera callback the view can assign.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class HomeViewModel @Inject constructor()  : ViewModel() {
    var cameraClicked: (() -> Unit)? = null
    val items = HomeTab.allItems
    val selectedIdx = MutableLiveData<Int>().apply { value = 0 }

    fun onCameraClicked(v: View) {
        // Does nothing until cameraClicked is assigned.
        cameraClicked?.invoke()
    }
}

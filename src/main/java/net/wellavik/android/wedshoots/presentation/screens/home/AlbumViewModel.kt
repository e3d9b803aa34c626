/*
 * Injectable ViewModel with no state or behaviour of its own.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class AlbumViewModel @Inject constructor(): ViewModel(){
}

/*
 * Dialog button handler that ignores the click; one shared object serves every dialog using it.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.content.DialogInterface

internal object AlertLockNoOpClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        //            Do nothing.
    }
}

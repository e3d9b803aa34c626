// Stand-in for the GlideApp class Glide's annotation processor generates (no processor runs in
// this build): only the entry point the library calls, delegating to Glide.
package com.bravatec.android.lib.android.classes

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

/*
 * Reads the device's Settings.Secure.ANDROID_ID string through the context's content resolver.
 */
package net.wellavik.libraries.android.classes

import android.content.Context
import android.provider.Settings

fun customerUserId(context: Context): String? =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

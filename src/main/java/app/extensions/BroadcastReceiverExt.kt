package app.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers this receiver for [action]; if [exported] is true it uses ContextCompat.RECEIVER_EXPORTED,
 * otherwise ContextCompat.RECEIVER_NOT_EXPORTED.
 */
fun BroadcastReceiver.registerReceiver(context: Context, action: String, exported: Boolean): Intent? =
    ContextCompat.registerReceiver(
        context,
        this,
        IntentFilter(action),
        if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED,
    )

package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment

private fun <T> Context.activityIntent(
    clazz: Class<T>,
    data: Uri?,
    extras: Bundle?,
): Intent = Intent(this, clazz).apply {
    data?.let { setData(it) }
    extras?.let { putExtras(it) }
    if (this@activityIntent !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * Opens [clazz] with the optional [data] uri and [extras]. [clearTask] starts it as the only
 * activity of a new task; [isFinish] closes the calling activity afterwards.
 */
fun <T> Context.startActivity(
    clazz: Class<T>,
    data: Uri? = null,
    extras: Bundle? = null,
    clearTask: Boolean = false,
    isFinish: Boolean = false,
) {
    val intent = activityIntent(clazz, data, extras)
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    if (isFinish) (this as? Activity)?.finish()
}

/**
 * Opens [clazz] through [resultLauncher], whose callback receives the result.
 */
fun <T> Context.startActivityForResult(
    clazz: Class<T>,
    data: Uri? = null,
    extras: Bundle? = null,
    resultLauncher: ActivityResultLauncher<Intent>,
) {
    resultLauncher.launch(activityIntent(clazz, data, extras))
}

/**
 * Starts the contract behind [launcher] with [scanResult] as its input.
 */
@Suppress("UnusedReceiverParameter")
fun <I> Context.startActivityForResult(scanResult: I, launcher: ActivityResultLauncher<I>) {
    launcher.launch(scanResult)
}

/**
 * Registers a launcher for an activity result; must be called before the caller is started
 * (e.g. as a property initializer).
 */
fun ActivityResultCaller.observeActivityResult(
    onResult: (ActivityResult) -> Unit = {},
): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult(it) }

fun <I, O> ActivityResultCaller.observeActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ActivityResultLauncher<I> = registerForActivityResult(contract) { onResult(it) }

/**
 * The typed Parcelable extra [name] of the intent that started this activity, or null.
 */
fun <T : Parcelable> Activity.getParcelableExtra(name: String, clazz: Class<T>): T? =
    intent?.let { IntentCompat.getParcelableExtra(it, name, clazz) }

/**
 * The navigator of [navigatorClass] registered in the NavHostFragment [navHostId], or null when
 * there is no such host or navigator.
 */
fun <T : Navigator<*>> FragmentActivity.getNavigator(@IdRes navHostId: Int, navigatorClass: Class<T>): T? =
    (supportFragmentManager.findFragmentById(navHostId) as? NavHostFragment)
        ?.navController
        ?.navigatorProvider
        ?.let { provider -> runCatching { provider.getNavigator(navigatorClass) }.getOrNull() }

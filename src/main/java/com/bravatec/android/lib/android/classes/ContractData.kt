package com.bravatec.android.lib.android.classes

import androidx.activity.result.ActivityResultLauncher
import com.bravatec.android.lib.android.managers.PermissionsManager

/**
 * One permission request of a screen: the permissions, what to do when they are granted, denied
 * or permanently denied, and the launcher registered for it by preparePermissionsContract.
 */
class ContractData(
    val tag: PermissionsManager.Tag,
    val isGrantedCallback: (() -> Unit)? = null,
    val isDeniedCallback: (() -> Unit)? = null,
    val isPermanentDeniedCallback: (() -> Unit)? = null,
    val permissions: Array<String>,
) {
    var contract: ActivityResultLauncher<Array<String>>? = null
}

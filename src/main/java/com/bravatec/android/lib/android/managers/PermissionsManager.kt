/*
 * Routes Android multiple-permission requests to callbacks keyed by Tag. ContractData built by
 * getContractData goes through preparePermissionsContract, which attaches a result launcher to
 * each item. checkPermissions(tag) then either reports an existing grant straight away or launches
 * that request. The result handler uses the rationale check to tell a denial that can be asked
 * again from a permanent one. The companion builds its permission arrays lazily and caches them.
 */
package com.bravatec.android.lib.android.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.classes.Simple
import com.bravatec.android.lib.android.classes.SnackBarParams
import com.bravatec.android.lib.android.classes.WithAction
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.observeActivityResult

interface PermissionsManager {

    val permissionContracts: List<ContractData>

    /**
     * Returns false at the first permission that is not granted, and true when every one is
     * granted; an empty array gives true.
     */
    fun Context.checkPermission(permissions: Array<String>): Boolean {
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Only the first ContractData whose tag equals the given one is used; if none matches, nothing
     * happens. A plain Tag instance compares by identity.
     */
    fun Context.checkPermissions(tag: Tag) {
        permissionContracts.firstOrNull { it.tag == tag }?.let {
            if (checkPermission(it.permissions)) {
                it.isGrantedCallback?.invoke()
            } else {
                // A null contract, as set for receivers that are neither Fragment nor
                // ComponentActivity, means no request is made and no callback runs.
                it.contract?.launch(it.permissions)
            }
        }
    }

    /**
     * The permanent-denial callback is wrapped so the snackbar text goes first to isSimpleAction
     * for Simple or to isComplexAction for WithAction, and then isPermanentDeniedCallback runs.
     * With null snackBarParams, only the latter runs.
     */
    fun PermissionsManager.Tag.getContractData(
        permissions: Array<String>,
        isPermanentDeniedCallback: (() -> Unit)? = null,
        isDeniedCallback: (() -> Unit)? = null,
        snackBarParams: SnackBarParams? = null,
        isGrantedCallback: (() -> Unit)? = null,
        isSimpleAction: ((Int) -> Unit)? = null,
        isComplexAction: ((Int) -> Unit)? = null,
    ): ContractData = ContractData(
        tag = this,
        isGrantedCallback = isGrantedCallback,
        isDeniedCallback = isDeniedCallback,
        isPermanentDeniedCallback = {
            snackBarParams?.run {
                when (this) {
                    is Simple -> isSimpleAction?.invoke(text)
                    is WithAction -> isComplexAction?.invoke(text)
                }
            }
            isPermanentDeniedCallback?.invoke()
        },
        permissions = permissions
    )

    /**
     * A null result means the receiver type is unsupported, and the result handler then runs
     * neither denial callback.
     */
    fun ActivityResultCaller.checkRationale(permission: Array<String>): Boolean? = when (this) {
        is ComponentActivity -> permission.any { shouldShowRequestPermissionRationale(it) }
        is Fragment -> permission.any { shouldShowRequestPermissionRationale(it) }
        else -> null
    }

    fun ActivityResultCaller.preparePermissionsContract(list: List<ContractData>): List<ContractData> {
        // Each item gets its own launcher whose handler captures that item's callbacks. The items
        // are changed in place and the same list is returned.
        list.map {
            // Any receiver other than Fragment or ComponentActivity gets a null contract, replacing any earlier
            // one.
            val contract = when (val activity: ActivityResultCaller? = (this as? Fragment) ?: (this as? ComponentActivity)) {
                null -> null
                else -> activity.observeActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                    when {
                        // An empty result map is treated as an ordinary denial.
                        permissions.isNullOrEmpty() -> it.isDeniedCallback?.invoke()
                        // For example, the result {CAMERA=true, RECORD_AUDIO=false} comes here. If
                        // a rationale applies to any requested permission, including one just
                        // granted, isDeniedCallback runs. Otherwise isPermanentDeniedCallback
                        // runs.
                        permissions.any { permissions -> !permissions.value } -> {
                            checkRationale(it.permissions)?.let { shouldShowRationale ->
                                // User has pressed "Deny", but we can ask again
                                if (shouldShowRationale) it.isDeniedCallback?.invoke()
                                // User has already chosen "Never ask again", can redirect to settings
                                else it.isPermanentDeniedCallback?.invoke()
                            }
                        }
                        else -> it.isGrantedCallback?.invoke()
                    }
                }
            }
            it.contract = contract
        }
        return list
    }

    open class Tag

    companion object {
        /**
         * The array is chosen on first access by isTiramisuOrGreater and then reused.
         */
        val storagePermissionCompat: Array<String> by lazy {
            if (isTiramisuOrGreater())
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        val readContactsPermission: Array<String> by lazy {
            arrayOf(Manifest.permission.READ_CONTACTS)
        }
    }
}

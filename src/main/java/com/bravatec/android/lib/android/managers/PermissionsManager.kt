package com.bravatec.android.lib.android.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.classes.Simple
import com.bravatec.android.lib.android.classes.SnackBarParams
import com.bravatec.android.lib.android.classes.WithAction
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.observeActivityResult
import d.j_2
import e2.a_2
import f.c_2
import g.f_2
import i.b_2

interface PermissionsManager {

    val permissionContracts: List<ContractData>

    /**
     * True for an empty array; returns false at the first permission not granted.
     */
    fun Context.checkPermission(permissions: Array<String>): Boolean {
        permissions.forEach {
            if (a_2.a(this, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun Context.checkPermissions(tag: Tag) {
        // Only the first contract with this tag is used; with no match, or a null contract,
        // nothing happens.
        permissionContracts.firstOrNull { it.tag == tag }?.let {
            if (checkPermission(it.permissions)) {
                it.isGrantedCallback?.invoke()
            } else {
                it.contract?.a(it.permissions)
            }
        }
    }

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
                // The snackbar handler runs before isPermanentDeniedCallback; with no
                // snackBarParams only that callback fires.
                when (this) {
                    is Simple -> isSimpleAction?.invoke(text)
                    is WithAction -> isComplexAction?.invoke(text)
                }
            }
            isPermanentDeniedCallback?.invoke()
        },
        permissions = permissions
    )

    fun c_2.checkRationale(permission: Array<String>): Boolean? = when (this) {
        is b_2 -> permission.any { shouldShowRequestPermissionRationale(it) }
        is Fragment -> permission.any { shouldShowRequestPermissionRationale(it) }
        else -> null
    }

    fun c_2.preparePermissionsContract(list: List<ContractData>): List<ContractData> {
        // Entries are updated in place and the same list is returned, so callers holding these
        // ContractData objects see the new contract.
        list.map {
            // Any receiver other than Fragment or j_2 gets a null contract, replacing any earlier
            // one.
            val contract = when (val activity: c_2? = (this as? Fragment) ?: (this as? j_2)) {
                null -> null
                else -> activity.observeActivityResult(f_2()) { permissions ->
                    when {
                        // An empty or null result counts as denied.
                        permissions.isNullOrEmpty() -> it.isDeniedCallback?.invoke()
                        permissions.any { permissions -> !permissions.value } -> {
                            // With a null rationale answer, no callback fires.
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
         * Picked once, on first access, from the running SDK level.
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

/*
 * Declares Facebook login, profile lookup and logout, plus a default helper that hashes the app's
 * signing certificates into key strings.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64

import com.facebook.AccessToken
import com.bravatec.android.lib.oauth.managers.model.UserInfo

import java.security.MessageDigest

interface FacebookManager {
    suspend fun login(): AccessToken?

    @SuppressLint("PackageManagerGetSignatures")
    fun getFacebookHashKey(context: Context): List<String> {
        val hashKeys = arrayListOf<String>()
        // Any failure in the package lookup or hashing is swallowed, so callers may get an empty
        // or partial list instead of an error.
        runCatching {
            // 64 = PackageManager.GET_SIGNATURES
            val info = context.packageManager
                .getPackageInfo(
                    context.packageName, 64
                )

            info.signatures?.let {
                for (signature in it) {
                    // Each signature is digested with SHA and Base64-encoded with flags 0, giving
                    // one key per certificate in the package's order.
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val hashKey = Base64.encodeToString(md.digest(), 0)
                    hashKeys.add(hashKey)
                }
            }
        }
        return hashKeys
    }

    suspend fun getUserInfo(accessToken: AccessToken? = null): UserInfo?
    fun logout()
}

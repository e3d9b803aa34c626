/*
 * Declares Google sign-in operations as Rx Singles that emit a Result holding either a value or an
 * ErrorResponse, plus a password save that returns nothing.
 */
package com.bravatec.android.lib.oauth.managers.google

import io.reactivex.Single

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo

interface GoogleManager {
    fun login(): Single<Result<UserInfo, ErrorResponse>>
    fun logout(): Single<Result<Any, ErrorResponse>>
    fun savePassword(email: String, password: String)
    fun loginWithOneTap(filterByAuthorizedAccounts: Boolean): Single<Result<UserInfo, ErrorResponse>>
}

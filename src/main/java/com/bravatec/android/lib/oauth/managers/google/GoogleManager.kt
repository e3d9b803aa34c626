package com.bravatec.android.lib.oauth.managers.google

import at.t_2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo

/**
 * Results come as Result values, with failures carried as ErrorResponse.
 */
interface GoogleManager {
    fun login(): t_2<Result<UserInfo, ErrorResponse>>
    fun logout(): t_2<Result<Any, ErrorResponse>>
    fun savePassword(email: String, password: String)
    fun loginWithOneTap(filterByAuthorizedAccounts: Boolean): t_2<Result<UserInfo, ErrorResponse>>
}

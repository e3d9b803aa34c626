package com.bravatec.android.lib.oauth.di

import android.app.Activity
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManagerImpl
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerImpl
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerImpl
import com.facebook.login.LoginManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import com.facebook.CallbackManager as FacebookCallbackManager

/**
 * Google sign-in is registered only when a server client id is given; otherwise no GoogleManager
 * binding exists.
 */
fun libOauthModule(googleServerClientId: String? = null): Module =
    module {
        // Singletons: the SDK's callback manager and login manager, and the library's
        // CallbackManager, bound to its interface so consumers resolve it by that type.
        single<FacebookCallbackManager> { FacebookCallbackManager.Factory.create() }
        single<LoginManager> { LoginManager.getInstance() }
        single { CallbackManagerImpl() } bind CallbackManager::class

        // Factories: built per request with the calling Activity as parameter 0; the singletons
        // above come from the scope.
        factory { parameters ->
            val activity = parameters.get<Activity>(0)
            FacebookManagerImpl(get(), get(), activity)
        } bind FacebookManager::class

        googleServerClientId?.let {
            factory { parameters ->
                val activity = parameters.get<Activity>(0)
                // `it` is the non-null googleServerClientId; CallbackManager resolves to the
                // singleton registered above.
                GoogleManagerImpl(it, get<CallbackManager>(), activity)
            } bind GoogleManager::class
        }
    }

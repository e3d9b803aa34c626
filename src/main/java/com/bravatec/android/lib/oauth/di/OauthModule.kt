package com.bravatec.android.lib.oauth.di

import android.app.Activity
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManagerImpl
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerImpl
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerImpl
import app.error.h_2
import ra.d0_2

/**
 * Google sign-in is registered only when a server client id is given; otherwise no GoogleManager
 * binding exists.
 */
fun libOauthModule(googleServerClientId: String? = null): f00.a_2 =
    n00.b_2.b(false) { module ->
        val scopeRegistry = j00.d_2.e

        // Singletons: each is indexed, optionally prepared for eager creation and bound to its type
        val callbackFactory = d00.h_2(
            a00.b_2(
                scopeRegistry.a(),
                h_2::class,
                null,
                { _, _ -> h_2.a_2.a() },
                a00.d_2.Singleton,
                emptyList()
            )
        )
        module.f(callbackFactory)
        if (module.e()) {
            module.g(callbackFactory)
        }
        n00.a_2.a(a00.e_2(module, callbackFactory), h_2::class)

        val loginFactory = d00.h_2(
            a00.b_2(
                scopeRegistry.a(),
                d0_2::class,
                null,
                { _, _ -> d0_2.j.c() },
                a00.d_2.Singleton,
                emptyList()
            )
        )
        module.f(loginFactory)
        if (module.e()) {
            module.g(loginFactory)
        }
        n00.a_2.a(a00.e_2(module, loginFactory), d0_2::class)

        val callbackManagerFactory = d00.h_2(
            a00.b_2(
                scopeRegistry.a(),
                CallbackManagerImpl::class,
                null,
                { _, _ -> CallbackManagerImpl() },
                a00.d_2.Singleton,
                emptyList()
            )
        )
        module.f(callbackManagerFactory)
        if (module.e()) {
            module.g(callbackManagerFactory)
        }
        // Bound to the CallbackManager interface, so consumers resolve it by that type rather than
        // by CallbackManagerImpl.
        n00.a_2.a(a00.e_2(module, callbackManagerFactory), CallbackManager::class)

        // Factories: built per request with the calling Activity as first parameter
        val facebookManagerFactory = d00.a_2(
            a00.b_2(
                scopeRegistry.a(),
                FacebookManagerImpl::class,
                null,
                { scope, parameters ->
                    val activity = parameters.a(0, Activity::class) as Activity
                    // The Activity must be passed as parameter 0 when resolving; the d0_2 and h_2
                    // singletons registered above come from the scope.
                    FacebookManagerImpl(
                        scope.b(d0_2::class, null, null) as d0_2,
                        scope.b(h_2::class, null, null) as h_2,
                        activity
                    )
                },
                a00.d_2.Factory,
                emptyList()
            )
        )
        // Unlike the singletons above, factory entries skip the eager-creation step, because each
        // instance needs an Activity supplied at resolution.
        module.f(facebookManagerFactory)
        n00.a_2.a(a00.e_2(module, facebookManagerFactory), FacebookManager::class)

        googleServerClientId?.let {
            val googleManagerFactory = d00.a_2(
                a00.b_2(
                    scopeRegistry.a(),
                    GoogleManagerImpl::class,
                    null,
                    { scope, parameters ->
                        val activity = parameters.a(0, Activity::class) as Activity
                        // `it` is the non-null googleServerClientId; CallbackManager resolves to
                        // the singleton registered above.
                        GoogleManagerImpl(
                            it,
                            scope.b(CallbackManager::class, null, null) as CallbackManager,
                            activity
                        )
                    },
                    a00.d_2.Factory,
                    emptyList()
                )
            )
            module.f(googleManagerFactory)
            n00.a_2.a(a00.e_2(module, googleManagerFactory), GoogleManager::class)
        }
    }

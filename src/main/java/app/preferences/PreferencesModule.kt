/*
 * Declares a Koin module that registers the preferences data source and a set of small session
 * helpers as singletons, each resolvable both by its concrete class and by the interface given
 * after bind. Every factory takes one constructor argument, which Koin resolves from the container
 * by the parameter's declared type when the instance is created. Declaration order inside the
 * block does not drive construction: each single is built on first request and that same instance
 * is reused afterwards.
 */
package app.preferences

import cs.PreferencesDataSource
import preferences.PreferencesRepository
import app.country.session.AppVersionSetter
import app.country.session.AppVersionSetterImpl
import app.country.session.CountryCodeSetter
import app.country.session.CountryCodeSetterImpl
import app.country.session.FlagProvider
import app.country.session.FlagProviderImpl
import app.country.session.LocaleProvider
import app.country.session.LocaleProviderImpl
import app.country.session.LocaleSetter
import app.country.session.LocaleSetterImpl
import app.country.session.LowEndCameraSetter
import app.country.session.LowEndCameraSetterImpl
import app.country.session.NullableStringProvider
import app.country.session.NullableStringProviderImpl
import app.country.session.NullableTokenProvider
import app.country.session.NullableTokenProviderImpl
import app.country.session.ResetAction
import app.country.session.ResetActionImpl
import app.country.session.StringProvider
import app.country.session.StringProviderImpl
import app.country.session.TokenSetter
import app.country.session.TokenSetterImpl
import org.koin.dsl.bind
import org.koin.dsl.module

val defaultModule = module {
    // The data source is bound to PreferencesRepository, so any factory here whose parameter is
    // that interface receives this one shared instance rather than a new object.
    single {
        PreferencesDataSource(
            get()
        )
    } bind PreferencesRepository::class

    // Because get() infers its type from the constructor parameter, changing a helper's
    // constructor changes what it pulls from the container, and a missing definition fails only
    // when that helper is first resolved.
    single {
        StringProviderImpl(
            get()
        )
    } bind StringProvider::class

    single {
        NullableStringProviderImpl(
            get()
        )
    } bind NullableStringProvider::class

    single {
        CountryCodeSetterImpl(
            get()
        )
    } bind CountryCodeSetter::class

    single {
        ResetActionImpl(
            get()
        )
    } bind ResetAction::class

    single {
        AppVersionSetterImpl(
            get()
        )
    } bind AppVersionSetter::class

    single {
        NullableTokenProviderImpl(
            get()
        )
    } bind NullableTokenProvider::class

    single {
        TokenSetterImpl(
            get()
        )
    } bind TokenSetter::class

    single {
        LocaleProviderImpl(
            get()
        )
    } bind LocaleProvider::class

    single {
        LocaleSetterImpl(
            get()
        )
    } bind LocaleSetter::class

    single {
        LowEndCameraSetterImpl(
            get()
        )
    } bind LowEndCameraSetter::class

    single {
        FlagProviderImpl(
            get()
        )
    } bind FlagProvider::class
}

/*
 * Declares the Koin module that wires the preferences kit as three layers: a data source built
 * from a resolved context, a repository over that data source, and single-purpose use cases that
 * each receive the repository and nothing else. Every definition is a factory, so each request
 * rebuilds the chain below it instead of handing back a stored instance. Each definition is also
 * bound to its interface, so callers can ask for the interface type and get the Impl. Nothing here
 * runs until the module is loaded into a Koin application and a type is requested.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSource
import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSourceImpl
import net.wellavik.wedshoots.kits.preferences.data.repositories.PreferencesRepositoryImpl
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.GetFirebaseMessagingTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.GetFirebaseMessagingTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.SaveFirebaseMessagingTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.SaveFirebaseMessagingTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.GetUserIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.GetUserIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.SaveUserIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.SaveUserIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.GetLastAppVersionUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.GetLastAppVersionUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.SaveLastAppVersionUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.SaveLastAppVersionUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.DeleteACTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.DeleteACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.GetACTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.GetACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.SaveACTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.SaveACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.DeleteCurrentCountryUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.DeleteCurrentCountryUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.GetCurrentCountryCodeUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.GetCurrentCountryCodeUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.SaveCurrentCountryUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.SaveCurrentCountryUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.DeleteDeviceIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.DeleteDeviceIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.GetDeviceIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.GetDeviceIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.SaveDeviceIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.SaveDeviceIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp.GetWeddingDateTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp.GetWeddingDateTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp.SaveWeddingDateTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp.SaveWeddingDateTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.GetCommentCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.GetCommentCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.IncreaseCommentCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.IncreaseCommentCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.SaveCommentCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.SaveCommentCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp.GetFirstOpenTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp.GetFirstOpenTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp.SaveFirstOpenTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp.SaveFirstOpenTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.GetLastReviewShownTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.GetLastReviewShownTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.SaveLastReviewShownTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.SaveLastReviewShownTimestampUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.GetLikeCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.GetLikeCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.IncreaseLikeCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.IncreaseLikeCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.SaveLikeCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.SaveLikeCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone.IsReviewDoneUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone.IsReviewDoneUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone.SetReviewDoneUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone.SetReviewDoneUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.GetReviewShownCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.GetReviewShownCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.IncreaseReviewShownCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.IncreaseReviewShownCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.SaveReviewShownCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.SaveReviewShownCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.GetSessionCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.GetSessionCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.IncreaseSessionCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.IncreaseSessionCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.SaveSessionCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.SaveSessionCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.GetUploadCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.GetUploadCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.IncreaseUploadCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.IncreaseUploadCountUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.SaveUploadCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.SaveUploadCountUseCaseImpl

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * module { } only records these definitions, and none of the lambdas runs when preferencesModule
 * is created. Koin runs a definition when something asks for its type. The use cases can therefore
 * appear after the repository they depend on, or before it, with no change in behaviour. A type
 * that has no definition in any loaded module fails at the moment it is first requested.
 */
val preferencesModule = module {

    /* Preferences Data Sources */
    factory {
        // The context = get() call asks Koin for whatever type the context parameter declares.
        // This module defines no such type, so another module or the Android setup of the Koin
        // application must provide it. Because this is a factory, the lambda runs again and calls
        // get() again for every new data source.
        PreferencesDataSourceImpl(
            context = get()
        )
    } bind PreferencesDataSource::class

    /* Preferences Repositories */
    factory {
        // get() chooses its definition from the declared type of the dataSource
        // parameter. The bind above also registers the data source under
        // PreferencesDataSource::class, not just its concrete class. Without that bind, every
        // request for the interface fails to resolve. Resolving one use case builds three objects:
        // the use case, a repository and a data source. Three use cases injected into one screen
        // give three of each, and none of them are shared.
        PreferencesRepositoryImpl(
            dataSource = get()
        )
    } bind PreferencesRepository::class

    /* Use Cases */

    // Notifications Use Cases
    factory {
        // Every use case from here on has the same shape: a factory that passes one resolved
        // repository through the named preferencesRepository argument and registers the result
        // under its interface. A use case therefore carries nothing between two injections, and
        // each injection holds its own repository and data source.
        GetFirebaseMessagingTokenUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetFirebaseMessagingTokenUseCase::class

    factory {
        // Get and Save for the same value are independent definitions. A screen that injects both
        // receives two unrelated repository instances. A value saved through one reaches the other
        // only through whatever storage the data sources share underneath.
        SaveFirebaseMessagingTokenUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveFirebaseMessagingTokenUseCase::class

    // Analytics Use Cases
    factory {
        // With this bind, a consumer can declare GetUserIdUseCase rather than
        // GetUserIdUseCaseImpl. Koin indexes the definition under both classes, and asking for
        // either runs this lambda and returns a new instance.
        GetUserIdUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetUserIdUseCase::class

    factory {
        // Resolving SaveUserIdUseCase builds SaveUserIdUseCaseImpl, then
        // PreferencesRepositoryImpl, then PreferencesDataSourceImpl, and finally resolves the
        // context. A failure anywhere in that chain surfaces as a failure to resolve this use
        // case.
        SaveUserIdUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveUserIdUseCase::class

    // App Info Use Cases
    factory {
        // Renaming or moving an Impl class only requires updating its import and this constructor
        // call. Consumers keyed on the interface keep resolving as long as the bind still names
        // the same interface.
        GetLastAppVersionUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetLastAppVersionUseCase::class

    factory {
        // The lambda's return type is the concrete Impl, and the bind adds the interface as a
        // secondary type. Without the bind, only SaveLastAppVersionUseCaseImpl would be
        // resolvable.
        SaveLastAppVersionUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveLastAppVersionUseCase::class

    // Credentials Use Cases
    factory {
        // The named argument preferencesRepository must match the constructor parameter name of
        // each Impl. If a constructor renames that parameter, this call stops compiling instead of
        // failing when the use case is resolved.
        GetEmailUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetEmailUseCase::class

    factory {
        // SaveEmailUseCaseImpl is built the same way as its Get counterpart, so it shares no
        // object with a GetEmailUseCase injected elsewhere.
        SaveEmailUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveEmailUseCase::class

    factory {
        // The credentials definitions carry no extra scope or qualifier. Any component that can
        // reach this Koin graph can resolve GetPasswordUseCase by its interface alone.
        GetPasswordUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetPasswordUseCase::class

    factory {
        // A second definition binding SavePasswordUseCase in another loaded module would compete
        // with this one for the same type. Keep each interface bound once across the graph.
        SavePasswordUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SavePasswordUseCase::class

    // Session Use Cases
    factory {
        // Delete use cases appear only for the AC token, the current country and the device id.
        // Each Delete is its own factory, so clearing these values means resolving and calling
        // every Delete use case involved.
        DeleteACTokenUseCaseImpl(
            preferencesRepository = get()
        )
    } bind DeleteACTokenUseCase::class

    factory {
        // Get, Save and Delete for the AC token come from the same actoken package and are
        // registered as three separate factories.
        GetACTokenUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetACTokenUseCase::class

    factory {
        // The order of the three AC token definitions does not matter. Each is keyed by its own
        // interface, and none depends on another.
        SaveACTokenUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveACTokenUseCase::class

    factory {
        // DeleteCurrentCountryUseCaseImpl receives the same kind of repository as the Get and Save
        // definitions below it. It gets a fresh instance on every resolution.
        DeleteCurrentCountryUseCaseImpl(
            preferencesRepository = get()
        )
    } bind DeleteCurrentCountryUseCase::class

    factory {
        // The interface is named GetCurrentCountryCodeUseCase, while its neighbours are
        // SaveCurrentCountryUseCase and DeleteCurrentCountryUseCase. Consumers must request it by
        // this exact name.
        GetCurrentCountryCodeUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetCurrentCountryCodeUseCase::class

    factory {
        // Binding SaveCurrentCountryUseCase here is what lets a consumer inject it by interface
        // alongside the other two current country use cases.
        SaveCurrentCountryUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveCurrentCountryUseCase::class

    factory {
        // The device id has the same Get, Save and Delete trio as the AC token and the current
        // country. Each one takes only the repository.
        DeleteDeviceIdUseCaseImpl(
            preferencesRepository = get()
        )
    } bind DeleteDeviceIdUseCase::class

    factory {
        // Resolving GetDeviceIdUseCase twice, for example in two screens, yields two distinct
        // objects, each with its own repository and data source.
        GetDeviceIdUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetDeviceIdUseCase::class

    factory {
        // SaveDeviceIdUseCase is the last definition in the session group. The definitions after
        // it sit under the usage heading.
        SaveDeviceIdUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveDeviceIdUseCase::class

    // Usage Use Cases
    factory {
        // Section comments group definitions for readers only, and Koin ignores them. The import
        // list shows each use case's package; for example, the wedding date use cases below are
        // imported from the session package.
        GetFirstOpenTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetFirstOpenTimestampUseCase::class

    factory {
        // GetFirstOpenTimestampUseCase and SaveFirstOpenTimestampUseCase have no Delete or
        // Increase counterpart in this module.
        SaveFirstOpenTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveFirstOpenTimestampUseCase::class

    factory {
        // Only Get and Save are wired for the wedding date timestamp, each through the same
        // repository-only constructor.
        GetWeddingDateTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetWeddingDateTimestampUseCase::class

    factory {
        // SaveWeddingDateTimestampUseCaseImpl is built fresh on every request, like every other
        // definition in this module.
        SaveWeddingDateTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveWeddingDateTimestampUseCase::class

    factory {
        // The counters (comment, like, review shown, session and upload) each get Get, Increase
        // and Save definitions.
        GetCommentCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetCommentCountUseCase::class

    factory {
        // An Increase use case is a plain factory like the rest. Two increments made through
        // different injected instances meet only in the storage that the data source reaches.
        IncreaseCommentCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IncreaseCommentCountUseCase::class

    factory {
        // SaveCommentCountUseCase is resolved independently of IncreaseCommentCountUseCase, so
        // injecting one does not build the other.
        SaveCommentCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveCommentCountUseCase::class

    factory {
        // The last review shown timestamp has Get and Save only, wired the same way as the other
        // timestamps.
        GetLastReviewShownTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetLastReviewShownTimestampUseCase::class

    factory {
        // SaveLastReviewShownTimestampUseCaseImpl takes the repository through the same named
        // argument as every other use case.
        SaveLastReviewShownTimestampUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveLastReviewShownTimestampUseCase::class

    factory {
        // GetLikeCountUseCaseImpl opens the like count trio, which follows the same Get, Increase,
        // Save pattern as the comment count.
        GetLikeCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetLikeCountUseCase::class

    factory {
        // IncreaseLikeCountUseCaseImpl receives its own repository, separate from the one held by
        // GetLikeCountUseCase.
        IncreaseLikeCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IncreaseLikeCountUseCase::class

    factory {
        // SaveLikeCountUseCase is bound to its interface here so consumers never depend on
        // SaveLikeCountUseCaseImpl directly.
        SaveLikeCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveLikeCountUseCase::class

    factory {
        // The review done flag uses an Is/Set pair instead of Get/Save. Consumers must inject
        // IsReviewDoneUseCase and SetReviewDoneUseCase by those names.
        IsReviewDoneUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IsReviewDoneUseCase::class

    factory {
        // SetReviewDoneUseCaseImpl is wired exactly like the Save definitions, with one repository
        // and nothing else.
        SetReviewDoneUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SetReviewDoneUseCase::class

    factory {
        // The review shown count trio is registered here, separate from the last review shown
        // timestamp and the review done flag above.
        GetReviewShownCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetReviewShownCountUseCase::class

    factory {
        // IncreaseReviewShownCountUseCaseImpl is another independent factory. No definition here
        // links it to the review done or timestamp use cases.
        IncreaseReviewShownCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IncreaseReviewShownCountUseCase::class

    factory {
        // SaveReviewShownCountUseCase closes the review shown count trio.
        SaveReviewShownCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveReviewShownCountUseCase::class

    factory {
        // The session count follows the same Get, Increase, Save shape as the other counters.
        GetSessionCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetSessionCountUseCase::class

    factory {
        // IncreaseSessionCountUseCase resolves on each request to a new
        // IncreaseSessionCountUseCaseImpl over a new repository.
        IncreaseSessionCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IncreaseSessionCountUseCase::class

    factory {
        // SaveSessionCountUseCaseImpl has no dependency other than the repository.
        SaveSessionCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveSessionCountUseCase::class

    factory {
        // The upload count trio is the last group in the module.
        GetUploadCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind GetUploadCountUseCase::class

    factory {
        // IncreaseUploadCountUseCaseImpl is built independently of the Get and Save upload count
        // definitions around it.
        IncreaseUploadCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind IncreaseUploadCountUseCase::class

    factory {
        // This is the module's last definition. To add a new preference use case, import its
        // interface and Impl, add a factory of the same shape, and bind the interface; if the bind
        // is missing, any consumer that injects the interface fails to resolve.
        SaveUploadCountUseCaseImpl(
            preferencesRepository = get()
        )
    } bind SaveUploadCountUseCase::class
}

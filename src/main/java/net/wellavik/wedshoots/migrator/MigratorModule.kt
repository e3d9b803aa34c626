/*
 * Registers a Koin module that builds the migrator's preferences data source, its repository and
 * two use cases that carry stored preferences into the current app. The data source takes the
 * Android context, the repository gets the data source through get(), and both use cases get that
 * repository plus many save, set and delete use cases, resolved by type from the same Koin graph.
 * The migration use case is also given the default shared preferences file name and the key
 * strings an older app version used there. Every entry is a factory, so each request builds a new
 * instance.
 */
package net.wellavik.wedshoots.migrator

import android.content.Context
import net.wellavik.wedshoots.migrator.data.datasources.PreferencesDataSource
import net.wellavik.wedshoots.migrator.data.datasources.PreferencesDataSourceImpl
import net.wellavik.wedshoots.migrator.data.repositories.PreferencesRepositoryImpl
import net.wellavik.wedshoots.migrator.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences.MigrateSharedPreferencesUseCase
import net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences.MigrateSharedPreferencesUseCaseImpl
import net.wellavik.wedshoots.migrator.usecases.updatesharedpreferences.UpdateSharedPreferencesUseCase
import net.wellavik.wedshoots.migrator.usecases.updatesharedpreferences.UpdateSharedPreferencesUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

// Keys used by the old app version in its default shared preferences
private const val OLD_SHARED_PREFERENCES_NEW_ID_PHONE_KEY = "NEW_ID_PHONE"
/**
 * The ID_PHONE constant feeds savedDeviceIdKey and NEW_ID_PHONE feeds
 * newDeviceIdKey. The pairing is easy to swap by eye. The string values must
 * stay exactly as written, because they are looked up in an existing file; only the constant names
 * are free to change.
 */
private const val OLD_SHARED_PREFERENCES_ID_PHONE_KEY = "SAVED_IDPHONE"
private const val OLD_SHARED_PREFERENCES_APPS_FLYER_ID_KEY = "AppsFlyerAppUserId"
private const val OLD_SHARED_PREFERENCES_LAST_APP_VERSION_KEY = "LAST_APP_VERSION_LAUNCHED"
/**
 * Despite its name, this key is passed on as firebaseMessagingTokenKey.
 */
private const val OLD_SHARED_PREFERENCES_GOOGLE_MESSENGER_TOKEN_KEY = "sharedPreferencesToken"
/**
 * Read as the first-open timestamp, and the next key as the wedding date, through
 * firstOpenTimestampKey and weddingDateKey.
 */
private const val OLD_SHARED_PREFERENCES_FIRST_OPEN_TIMESTAMP_KEY = "FIRST_OPEN_APP_TIMESTAMP"
private const val OLD_SHARED_PREFERENCES_WEDDING_DATE_TIMESTAMP_KEY = "WEDDING_DATE"
/**
 * The count keys here and below feed the matching count arguments of the migration use case; the
 * arguments are named, so their order at the call need not follow the order of these constants.
 */
private const val OLD_SHARED_PREFERENCES_COMMENT_COUNT_KEY = "NUM_COMMENTS_DONE"
private const val OLD_SHARED_PREFERENCES_LAST_REVIEW_SHOWN_TIMESTAMP_KEY = "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP"
private const val OLD_SHARED_PREFERENCES_LIKE_COUNT_KEY = "NUM_LIKES_DONE"
private const val OLD_SHARED_PREFERENCES_REVIEW_DONE_KEY = "HAS_DONE_REVIEW"
/**
 * This is a value, not a key. It travels with the review-done key as
 * reviewDoneValue, so editing it changes which stored value the use case is given
 * to work with.
 */
private const val OLD_SHARED_PREFERENCES_REVIEW_DONE_VALUE = "X"
/**
 * At the call, sessionCountKey comes before uploadCountKey, the reverse of these two lines; named
 * arguments keep each key paired with the right parameter.
 */
private const val OLD_SHARED_PREFERENCES_REVIEW_SHOWN_COUNT_KEY = "NUM_REVIEWS_VIEW_OPENED"
private const val OLD_SHARED_PREFERENCES_UPLOAD_COUNT_KEY = "NUM_PHOTOS_UPLOADED"
private const val OLD_SHARED_PREFERENCES_SESSION_COUNT_KEY = "NUM_SESSIONS_DONE"

/**
 * Each androidContext() call here needs a Koin start that declared an Android context; otherwise
 * resolving any of these entries fails.
 */
val migratorModule = module {

    // The bind lets a get() that asks for PreferencesDataSource receive this implementation, which
    // the next line relies on.
    factory { PreferencesDataSourceImpl(androidContext()) } bind PreferencesDataSource::class
    // The get() here resolves the PreferencesDataSource binding above, so each repository wraps
    // its own new data source.
    factory { PreferencesRepositoryImpl(dataSource = get()) } bind PreferencesRepository::class

    /** Use cases **/
    // General
    factory {
        // The file name is computed when this factory runs: for a package name of a.b it is
        // a.b_preferences. The key strings are passed as they stand, so changing one changes which
        // stored entry is read.
        MigrateSharedPreferencesUseCaseImpl(
            preferencesName = androidContext().getDefaultSharedPreferencesName(),
            savedDeviceIdKey = OLD_SHARED_PREFERENCES_ID_PHONE_KEY,
            newDeviceIdKey = OLD_SHARED_PREFERENCES_NEW_ID_PHONE_KEY,
            appsFlyerAppUserIdKey = OLD_SHARED_PREFERENCES_APPS_FLYER_ID_KEY,
            lastAppVersionKey = OLD_SHARED_PREFERENCES_LAST_APP_VERSION_KEY,
            firebaseMessagingTokenKey = OLD_SHARED_PREFERENCES_GOOGLE_MESSENGER_TOKEN_KEY,
            firstOpenTimestampKey = OLD_SHARED_PREFERENCES_FIRST_OPEN_TIMESTAMP_KEY,
            weddingDateKey = OLD_SHARED_PREFERENCES_WEDDING_DATE_TIMESTAMP_KEY,
            commentCountKey = OLD_SHARED_PREFERENCES_COMMENT_COUNT_KEY,
            lastReviewShownTimestampKey = OLD_SHARED_PREFERENCES_LAST_REVIEW_SHOWN_TIMESTAMP_KEY,
            likeCountKey = OLD_SHARED_PREFERENCES_LIKE_COUNT_KEY,
            reviewDoneKey = OLD_SHARED_PREFERENCES_REVIEW_DONE_KEY,
            reviewDoneValue = OLD_SHARED_PREFERENCES_REVIEW_DONE_VALUE,
            reviewShownCountKey = OLD_SHARED_PREFERENCES_REVIEW_SHOWN_COUNT_KEY,
            sessionCountKey = OLD_SHARED_PREFERENCES_SESSION_COUNT_KEY,
            uploadCountKey = OLD_SHARED_PREFERENCES_UPLOAD_COUNT_KEY,
            preferencesRepository = get(),
            saveFirstOpenTimestampUseCase = get(),
            saveDeviceIdUseCase = get(),
            saveCurrentCountryUseCase = get(),
            saveAnalyticsUserIdUseCase = get(),
            saveFirebaseMessagingTokenUseCase = get(),
            saveWeddingDateTimestampUseCase = get(),
            saveLastAppVersionUseCase = get(),
            saveCommentCountUseCase = get(),
            saveLastReviewShownTimestampUseCase = get(),
            saveLikeCountUseCase = get(),
            setReviewDoneUseCase = get(),
            saveReviewShownCountUseCase = get(),
            saveSessionCountUseCase = get(),
            saveUploadCountUseCase = get(),
            getCountriesUseCase = get()
        )
    } bind MigrateSharedPreferencesUseCase::class
    // Unlike the migration use case, this one is given no key strings, only the default
    // preferences file name.
    factory {
        // Alongside the save use cases, this constructor also takes delete use cases for the
        // device id, the AC token and the current country, plus a save use case for the AC token;
        // the migration use case gets none of these.
        UpdateSharedPreferencesUseCaseImpl(
            defaultPreferencesName = androidContext().getDefaultSharedPreferencesName(),
            preferencesRepository = get(),
            saveFirstOpenTimestampUseCase = get(),
            saveDeviceIdUseCase = get(),
            deleteDeviceIdUseCase = get(),
            saveAnalyticsUserIdUseCase = get(),
            saveFirebaseMessagingTokenUseCase = get(),
            saveWeddingDateTimestampUseCase = get(),
            saveLastAppVersionUseCase = get(),
            saveCommentCountUseCase = get(),
            saveLastReviewShownTimestampUseCase = get(),
            saveLikeCountUseCase = get(),
            setReviewDoneUseCase = get(),
            saveReviewShownCountUseCase = get(),
            saveSessionCountUseCase = get(),
            saveUploadCountUseCase = get(),
            saveACTokenUseCase = get(),
            deleteACTokenUseCase = get(),
            saveCurrentCountryUseCase = get(),
            deleteCurrentCountryUseCase = get()
        )
    } bind UpdateSharedPreferencesUseCase::class
}

// Name of the file behind PreferenceManager.getDefaultSharedPreferences
private fun Context.getDefaultSharedPreferencesName(): String =
    packageName + "_preferences"

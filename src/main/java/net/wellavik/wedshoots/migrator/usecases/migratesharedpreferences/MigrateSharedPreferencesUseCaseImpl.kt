/*
 * Moves values from one legacy preferences file into the app's newer stores, one key at a time.
 * invoke reads each key through PreferencesRepository under preferencesName and hands any non-null
 * value to the matching save or set use case. When delete is true, it removes the old key right
 * after that. Device ids are stored per country, so the country list is fetched first, and the
 * current device id decides which country becomes current. The wedding date is the only value
 * converted, from a date string to a millisecond timestamp, and it is the only step whose failure
 * is caught.
 */
package net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences

import java.text.SimpleDateFormat

import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.SaveFirebaseMessagingTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.SaveLastAppVersionUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.SaveCurrentCountryUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.SaveDeviceIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp.SaveWeddingDateTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount.SaveCommentCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp.SaveFirstOpenTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.SaveLastReviewShownTimestampUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount.SaveLikeCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone.SetReviewDoneUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount.SaveReviewShownCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount.SaveSessionCountUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount.SaveUploadCountUseCase
import net.wellavik.wedshoots.migrator.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.modules.analytics.usecases.SaveAnalyticsUserIdUseCase
import net.wellavik.wedshoots.modules.country.usecases.getcountries.GetCountriesUseCase

/**
 * Key names and the matching reviewDoneValue come in through the constructor, so this class holds
 * no literal keys; all of its work happens in invoke.
 */
internal class MigrateSharedPreferencesUseCaseImpl(
    private val preferencesName: String,
    private val newDeviceIdKey: String,
    private val savedDeviceIdKey: String,
    private val appsFlyerAppUserIdKey: String,
    private val lastAppVersionKey: String,
    private val firebaseMessagingTokenKey: String,
    private val firstOpenTimestampKey: String,
    private val weddingDateKey: String,
    private val commentCountKey: String,
    private val lastReviewShownTimestampKey: String,
    private val likeCountKey: String,
    private val reviewDoneKey: String,
    private val reviewDoneValue: String,
    private val reviewShownCountKey: String,
    private val uploadCountKey: String,
    private val sessionCountKey: String,
    private val preferencesRepository: PreferencesRepository,
    private val saveFirstOpenTimestampUseCase: SaveFirstOpenTimestampUseCase,
    private val saveCurrentCountryUseCase: SaveCurrentCountryUseCase,
    private val saveDeviceIdUseCase: SaveDeviceIdUseCase,
    private val saveAnalyticsUserIdUseCase: SaveAnalyticsUserIdUseCase,
    private val saveFirebaseMessagingTokenUseCase: SaveFirebaseMessagingTokenUseCase,
    private val saveWeddingDateTimestampUseCase: SaveWeddingDateTimestampUseCase,
    private val saveLastAppVersionUseCase: SaveLastAppVersionUseCase,
    private val saveCommentCountUseCase: SaveCommentCountUseCase,
    private val saveLastReviewShownTimestampUseCase: SaveLastReviewShownTimestampUseCase,
    private val saveLikeCountUseCase: SaveLikeCountUseCase,
    private val setReviewDoneUseCase: SetReviewDoneUseCase,
    private val saveReviewShownCountUseCase: SaveReviewShownCountUseCase,
    private val saveSessionCountUseCase: SaveSessionCountUseCase,
    private val saveUploadCountUseCase: SaveUploadCountUseCase,
    private val getCountriesUseCase: GetCountriesUseCase,
) : MigrateSharedPreferencesUseCase {

    // Runs the whole migration in a fixed order on the calling thread. The delete flag only
    // controls whether legacy keys are removed, never whether values are copied, and keys are
    // deleted even when they held no value.
    override fun invoke(delete: Boolean) {
        // blockingGet blocks the calling thread until the country list arrives.
        val result = getCountriesUseCase(Country::class).blockingGet()
        // On any non-Success result the whole device-id step is skipped, including its deletes, so
        // those legacy keys stay behind even with delete set; the later keys still migrate.
        if (result is Success) {
            // Read once before the loop so every per-country id is compared against the same
            // value; if it is absent it is null and no country can match.
            val currentDeviceId = preferencesRepository.get(
                preferencesName = preferencesName,
                key = newDeviceIdKey,
                type = String::class
            )

            // Each country's id lives under savedDeviceIdKey, an underscore and the code, so with
            // savedDeviceIdKey "device_id" and code "ES" the key is "device_id_ES". Countries
            // without a stored id save nothing, but their key is still deleted when delete is set.
            result.value.forEach { country ->
                val countryKey = "${savedDeviceIdKey}_${country.code}"
                preferencesRepository.get(
                    preferencesName = preferencesName,
                    key = countryKey,
                    type = String::class
                )?.let { deviceId ->
                    saveDeviceIdUseCase(country.code, deviceId)

                    // A country becomes current only if its stored id equals the new device id; if
                    // several match, saveCurrentCountryUseCase is called once per match in list
                    // order.
                    if (currentDeviceId == deviceId) {
                        saveCurrentCountryUseCase(value = country.code)
                    }
                }
                if (delete) {
                    preferencesRepository.delete(preferencesName = preferencesName, key = countryKey)
                }
            }
            // Deleted after the loop, which needs only the value already held in currentDeviceId.
            if (delete) {
                preferencesRepository.delete(preferencesName = preferencesName, key = newDeviceIdKey)
            }
        }

        // From here on each block reads one key, saves it if present, then optionally deletes it;
        // these blocks run whether or not the countries call succeeded.
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = appsFlyerAppUserIdKey,
            type = String::class
        )?.let { userId ->
            saveAnalyticsUserIdUseCase(userId)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = appsFlyerAppUserIdKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = lastAppVersionKey,
            type = String::class
        )?.let { appVersion ->
            saveLastAppVersionUseCase(appVersion)
        }

        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = lastAppVersionKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = firebaseMessagingTokenKey,
            type = String::class
        )?.let { token ->
            saveFirebaseMessagingTokenUseCase(token)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = firebaseMessagingTokenKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = firstOpenTimestampKey,
            type = Long::class
        )?.let { timestamp ->
            saveFirstOpenTimestampUseCase(timestamp)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = firstOpenTimestampKey)
        }

        // SimpleDateFormat is lenient by default, so "2020-13-01" parses as 2021-01-01 rather than
        // failing. The parsed date is midnight in the default time zone, and date.time gives its
        // epoch milliseconds. A string that does not fit the pattern throws, and the catch turns
        // that into a printed stack trace so the remaining keys still migrate.
        try {
            preferencesRepository.get(
                preferencesName = preferencesName,
                key = weddingDateKey,
                type = String::class
            )?.let { dateString ->
                val date = SimpleDateFormat("yyyy-MM-dd").parse(dateString)
                saveWeddingDateTimestampUseCase(date.time)
            }
        } catch (exception: Throwable) {
            // Catching Throwable also swallows anything thrown by saveWeddingDateTimestampUseCase.
            exception.printStackTrace()
        }
        // Outside the try, so the date key is deleted whether or not it was parsed and saved.
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = weddingDateKey)
        }

        // Counters pass defaultValue 0 to the repository; the ?.let still guards against a null
        // result, and what a missing key yields depends on how the repository applies that
        // default.
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = commentCountKey,
            defaultValue = 0,
            type = Int::class
        )?.let { count ->
            saveCommentCountUseCase(count)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = commentCountKey)
        }

        // The default here is 0L so that it matches type = Long::class.
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = lastReviewShownTimestampKey,
            defaultValue = 0L,
            type = Long::class
        )?.let { timestamp ->
            saveLastReviewShownTimestampUseCase(timestamp)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = lastReviewShownTimestampKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = likeCountKey,
            defaultValue = 0,
            type = Int::class
        )?.let { count ->
            saveLikeCountUseCase(count)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = likeCountKey)
        }

        // Review state is a string flag: only an exact match with reviewDoneValue calls
        // setReviewDoneUseCase, while any other value or a missing key sets nothing and no "not
        // done" state is written.
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = reviewDoneKey,
            type = String::class
        )?.let { value ->
            value.takeIf { it == reviewDoneValue }?.let {
                setReviewDoneUseCase()
            }
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = reviewDoneKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = reviewShownCountKey,
            defaultValue = 0,
            type = Int::class
        )?.let { count ->
            saveReviewShownCountUseCase(count)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = reviewShownCountKey)
        }

        preferencesRepository.get(
            preferencesName = preferencesName,
            key = sessionCountKey,
            defaultValue = 0,
            type = Int::class
        )?.let { count ->
            saveSessionCountUseCase(count)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = sessionCountKey)
        }

        // Upload count is the last key handled; with delete set, every key read above, except
        // those skipped by a failed countries call, has been removed by the end.
        preferencesRepository.get(
            preferencesName = preferencesName,
            key = uploadCountKey,
            defaultValue = 0,
            type = Int::class
        )?.let { count ->
            saveUploadCountUseCase(count)
        }
        if (delete) {
            preferencesRepository.delete(preferencesName = preferencesName, key = uploadCountKey)
        }


    }

}

/*
 * Keeps two SharedPreferences layouts in step, one key change at a time. Entries from the default
 * file are pushed into the app's preference use cases, and entries from any other file are
 * rewritten into the default file under its key names and formats. invoke reads the changed key's
 * typed value with getValue and compares it with the last value recorded for that file and key in
 * currentValues. Only on a difference does it dispatch by file to saveDefaultSharedPrefs or
 * saveOldSharedPrefs, then record the new value. Both save paths share WEDDING_DATE_FORMAT and the
 * SAVED_IDPHONE_/deviceId_ key patterns, so whatever the old-file path writes is in the shape the
 * default-file path parses.
 */
package net.wellavik.wedshoots.migrator.usecases.updatesharedpreferences

import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import net.wellavik.wedshoots.kits.preferences.domain.entities.ACTokenEntity
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken.SaveFirebaseMessagingTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion.SaveLastAppVersionUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.DeleteACTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.SaveACTokenUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.DeleteCurrentCountryUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.SaveCurrentCountryUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.DeleteDeviceIdUseCase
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
import net.wellavik.wedshoots.migrator.domain.entities.SharedPreferencesFile
import net.wellavik.wedshoots.migrator.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.modules.analytics.usecases.SaveAnalyticsUserIdUseCase

/**
 * defaultPreferencesName names the file that the old-file path writes into through
 * preferencesRepository. The save use cases receive values read from that default file, and the
 * delete use cases run when a device id, current country or token is absent or incomplete there.
 */
class UpdateSharedPreferencesUseCaseImpl(
    private val defaultPreferencesName: String,
    private val preferencesRepository: PreferencesRepository,
    private val saveFirstOpenTimestampUseCase: SaveFirstOpenTimestampUseCase,
    private val saveDeviceIdUseCase: SaveDeviceIdUseCase,
    private val deleteDeviceIdUseCase: DeleteDeviceIdUseCase,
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
    private val saveACTokenUseCase: SaveACTokenUseCase,
    private val deleteACTokenUseCase: DeleteACTokenUseCase,
    private val saveCurrentCountryUseCase: SaveCurrentCountryUseCase,
    private val deleteCurrentCountryUseCase: DeleteCurrentCountryUseCase
) : UpdateSharedPreferencesUseCase {

    // Last synced value per (file, key), used to skip changes that were already propagated
    private val currentValues = hashMapOf<Pair<SharedPreferencesFile, String>, Any?>()

    /**
     * A key that getValue does not list reads as null, and so does a missing map entry, so such
     * keys stop at the equality check and never reach either save path. A tracked key whose first
     * observed value is null is skipped the same way. The value is recorded only after the save
     * call returns, so a save that throws leaves the old entry in place and the same value is
     * tried again on the next call.
     */
    override fun invoke(file: SharedPreferencesFile, sharedPreferences: SharedPreferences, key: String) {
        // Infix to associates to the left, so first is Pair(file, key), used as the map key, and
        // second is the value just read.
        val keyedValue = file to key to getValue(file, sharedPreferences, key)
        val currentValue = currentValues[keyedValue.first]
        // Comparison uses equals on the boxed values, so a counter that is read as 3 again after
        // already being recorded as 3 is skipped.
        if (currentValue == keyedValue.second) {
            return
        }
        // Every file other than DEFAULT is handled as the old layout.
        when (file) {
            SharedPreferencesFile.DEFAULT -> saveDefaultSharedPrefs(sharedPreferences, key)
            else -> saveOldSharedPrefs(sharedPreferences, key)
        }
        currentValues[keyedValue.first] = keyedValue.second
    }

    /**
     * Maps one default-file key to its use case. Longs are read with -1 and strings with null as
     * the "absent" marker. Counters are always saved, with 0 when missing. Any key can
     * additionally fall into the SAVED_IDPHONE_ handling after the when.
     */
    private fun saveDefaultSharedPrefs(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "NEW_ID_PHONE" -> sharedPreferences.getString(key, null)?.let { idPhone ->
                // The country is the one whose saved device id equals the current one
                sharedPreferences.all.forEach {
                    // The whole file is scanned, and only string entries can equal idPhone. If no
                    // SAVED_IDPHONE_ entry holds this id, nothing is saved and the current country
                    // is left as it was. If several entries hold it, each one is saved in turn.
                    if (SAVED_IDPHONE_KEY_PATTERN.matches(it.key) && idPhone == it.value) {
                        // Group 1 is the text after SAVED_IDPHONE_. The elvis below fires only
                        // when NEW_ID_PHONE itself is null, because forEach yields Unit.
                        SAVED_IDPHONE_KEY_PATTERN.find(it.key)?.groupValues?.get(1)?.let { countryCode ->
                            saveCurrentCountryUseCase.invoke(countryCode)
                            saveDeviceIdUseCase.invoke(countryCode, idPhone)
                        }
                    }
                }
            } ?: deleteCurrentCountryUseCase.invoke()
            "FIRST_OPEN_APP_TIMESTAMP" -> sharedPreferences.getLong(key, -1)
                .takeIf { it > 0 }?.run(saveFirstOpenTimestampUseCase::invoke)
            "WEDDING_DATE" -> sharedPreferences.getString(key, null)
                ?.let { dateString ->
                    runCatching {
                        // Parses with the default time zone, so the result is the epoch millis of
                        // local midnight on that day. An unparsable string is caught by
                        // runCatching, printed, and nothing is saved.
                        SimpleDateFormat(WEDDING_DATE_FORMAT).parse(dateString).time
                            .run(saveWeddingDateTimestampUseCase::invoke)
                    }.onFailure { it.printStackTrace() }
                }
            "LAST_APP_VERSION_LAUNCHED" -> sharedPreferences.getString(key, null)
                ?.run(saveLastAppVersionUseCase::invoke)
            "NUM_REVIEWS_VIEW_OPENED" -> saveReviewShownCountUseCase
                .invoke(sharedPreferences.getInt(key, 0))
            "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP" -> sharedPreferences.getLong(key, -1L)
                .takeIf { it > 0 }?.run(saveLastReviewShownTimestampUseCase::invoke)
            "sharedPreferencesToken" -> sharedPreferences.getString(key, null)
                ?.run(saveFirebaseMessagingTokenUseCase::invoke)
            "NUM_PHOTOS_UPLOADED" -> saveUploadCountUseCase
                .invoke(sharedPreferences.getInt(key, 0))
            "HAS_DONE_REVIEW" -> sharedPreferences.getString(key, null)?.run {
                // Any non-null value, even an empty string, marks the review as done. Removing the
                // key does not undo it.
                setReviewDoneUseCase.invoke()
            }
            "NUM_COMMENTS_DONE" -> saveCommentCountUseCase
                .invoke(sharedPreferences.getInt(key, 0))
            "NUM_LIKES_DONE" -> saveLikeCountUseCase
                .invoke(sharedPreferences.getInt(key, 0))
            "AppsFlyerAppUserId" -> sharedPreferences.getString(key, null)
                ?.run(saveAnalyticsUserIdUseCase::invoke)
            "NUM_SESSIONS_DONE" -> saveSessionCountUseCase
                .invoke(sharedPreferences.getInt(key, 0))
            "AC_EXPIRE_TIME" -> saveACTokenFromSharedPrefs(sharedPreferences)
            "AC_SAVED_DATE" -> saveACTokenFromSharedPrefs(sharedPreferences)
            "AC_WEBSITE" -> saveACTokenFromSharedPrefs(sharedPreferences)
            else -> Unit
        }
        // Runs for every key after the when. Only keys shaped SAVED_IDPHONE_<code> match, and a
        // removed entry deletes that code's device id.
        if (SAVED_IDPHONE_KEY_PATTERN.matches(key)) {
            SAVED_IDPHONE_KEY_PATTERN.find(key)?.groupValues?.get(1)?.let { countryCode ->
                sharedPreferences.getString(key, null)?.let { idPhone ->
                    saveDeviceIdUseCase.invoke(countryCode, idPhone)
                } ?: deleteDeviceIdUseCase.invoke(countryCode)
            }
        }
    }

    /**
     * Whichever of the three AC_ keys changed, all three are re-read and the token is rebuilt as a
     * whole. For example, AC_EXPIRE_TIME "3600", AC_SAVED_DATE "1000" and a non-blank AC_WEBSITE
     * give ACTokenEntity(3600, 1000, website).
     */
    private fun saveACTokenFromSharedPrefs(sharedPreferences: SharedPreferences) {
        val website = sharedPreferences.getString("AC_WEBSITE", null)
        val expireTime = sharedPreferences.getString("AC_EXPIRE_TIME", null)
        val savedDate = sharedPreferences.getString("AC_SAVED_DATE", null)
        // While only some of the three are present, the token is deleted. A later change that
        // completes the set saves it again.
        if (website.isNullOrBlank().not() && expireTime.isNullOrBlank().not() && savedDate.isNullOrBlank().not()) {
            ACTokenEntity(
                expireTime!!.toLong(),
                savedDate!!.toLong(),
                website!!
            ).run(saveACTokenUseCase::invoke)
        } else {
            deleteACTokenUseCase.invoke()
        }
    }

    /**
     * Copies an old-file key into the default file under the default key name and type. Removing
     * most old entries writes nothing, so the default file keeps its last value. The token keys
     * are the exception: there, an incomplete set deletes the default entries.
     */
    private fun saveOldSharedPrefs(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "acToken",
            "acToken_expireTime",
            "acToken_savedDate" -> {
                // Each of the three token keys re-reads all three, so the default file is written
                // from a consistent set.
                val website = sharedPreferences.getString("acToken", null)
                val expireTime = sharedPreferences.getLong("acToken_expireTime", -1)
                val savedDate = sharedPreferences.getLong("acToken_savedDate", -1)
                // Here 0 is accepted and only the -1 "absent" default fails. The timestamp keys
                // below instead require a value above 0.
                if (website.isNullOrBlank().not() && expireTime >= 0 && savedDate >= 0) {
                    // The Longs are stored as their decimal strings, for example 3600 becomes
                    // "3600", which saveACTokenFromSharedPrefs turns back into numbers with
                    // toLong.
                    preferencesRepository.save(
                        defaultPreferencesName,
                        "AC_WEBSITE",
                        website!!,
                        String::class
                    )
                    preferencesRepository.save(
                        defaultPreferencesName,
                        "AC_EXPIRE_TIME",
                        expireTime.toString(),
                        String::class
                    )
                    preferencesRepository.save(
                        defaultPreferencesName,
                        "AC_SAVED_DATE",
                        savedDate.toString(),
                        String::class
                    )
                } else {
                    // All three are removed together, so this path never leaves a partial AC_ set
                    // behind.
                    preferencesRepository.delete(defaultPreferencesName, "AC_WEBSITE")
                    preferencesRepository.delete(defaultPreferencesName, "AC_EXPIRE_TIME")
                    preferencesRepository.delete(defaultPreferencesName, "AC_SAVED_DATE")
                }
            }
            "firebaseMessagingToken" -> sharedPreferences.getString(key, null)
                ?.run {
                    // The messaging token is stored under sharedPreferencesToken, the key the
                    // default-file path forwards to SaveFirebaseMessagingTokenUseCase.
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "sharedPreferencesToken",
                            this,
                            String::class
                        )
                }
            "userId" -> sharedPreferences.getString(key, null)
                ?.run {
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "AppsFlyerAppUserId",
                            this,
                            String::class
                        )
                }
            "firstOpenTimestamp" -> sharedPreferences.getLong(key, -1)
                .takeIf { it > 0 }
                ?.run {
                    // Only positive timestamps are written, and they are written as Long, matching
                    // the getLong read on the default side.
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "FIRST_OPEN_APP_TIMESTAMP",
                            this,
                            Long::class
                        )
                }
            "weddingDate" -> sharedPreferences.getLong(key, -1)
                .takeIf { it > 0 }
                ?.let { timestamp ->
                    runCatching {
                        // Formats with the same pattern and default time zone the default-file
                        // path parses with, so the time of day is dropped: the value read back is
                        // local midnight of that day.
                        val dateString = SimpleDateFormat(WEDDING_DATE_FORMAT).format(Date(timestamp))
                        preferencesRepository.save(
                            defaultPreferencesName,
                            "WEDDING_DATE",
                            dateString,
                            String::class
                        )
                    }
                        .onFailure { it.printStackTrace() }
                }
            "lastAppVersion" -> sharedPreferences.getString(key, null)
                ?.run {
                    // A removed lastAppVersion writes nothing, so LAST_APP_VERSION_LAUNCHED keeps
                    // its previous value.
                    preferencesRepository.save(
                        defaultPreferencesName,
                        "LAST_APP_VERSION_LAUNCHED",
                        this,
                        String::class
                    )
                }
            "reviewShownCount" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "NUM_REVIEWS_VIEW_OPENED",
                    sharedPreferences.getInt(key, 0),
                    Int::class
                )
            "lastReviewShownTimestamp" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP",
                    sharedPreferences.getLong(key, 0),
                    Long::class
                )
            "uploadCount" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "NUM_PHOTOS_UPLOADED",
                    sharedPreferences.getInt(key, 0),
                    Int::class
                )
            "isReviewDone" -> sharedPreferences.getBoolean(key, false)
                .takeIf { it }?.run {
                    // Only true is written, as "X", which the default-file path accepts as any
                    // non-null string. False writes nothing and does not clear HAS_DONE_REVIEW.
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "HAS_DONE_REVIEW",
                            "X",
                            String::class
                        )
                }
            "commentCount" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "NUM_COMMENTS_DONE",
                    sharedPreferences.getInt(key, 0),
                    Int::class
                )
            "likeCount" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "NUM_LIKES_DONE",
                    sharedPreferences.getInt(key, 0),
                    Int::class
                )
            "sessionCount" -> preferencesRepository
                .save(
                    defaultPreferencesName,
                    "NUM_SESSIONS_DONE",
                    sharedPreferences.getInt(key, 0),
                    Int::class
                )
            "currentCountry" -> sharedPreferences.getString(key, null)
                ?.let {
                    // The country code only selects a deviceId_ entry in this same file.
                    // NEW_ID_PHONE is written only when both the code and that entry are present.
                    sharedPreferences.getString("deviceId_$it", null)
                }
                ?.run {
                    // The device id of the current country becomes NEW_ID_PHONE. The default-file
                    // path then matches it against SAVED_IDPHONE_ entries to recover the country.
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "NEW_ID_PHONE",
                            this,
                            String::class
                        )
                }
            else -> Unit
        }
        // deviceId_<code> is copied to SAVED_IDPHONE_<code>, keeping the same country suffix. A
        // removed entry writes nothing.
        if (DEVICE_ID_KEY_PATTERN.matches(key)) {
            DEVICE_ID_KEY_PATTERN.find(key)?.groupValues?.get(1)?.let { countryCode ->
                sharedPreferences.getString(key, null)?.let { idPhone ->
                    preferencesRepository
                        .save(
                            defaultPreferencesName,
                            "SAVED_IDPHONE_$countryCode",
                            idPhone,
                            String::class
                        )
                }
            }
        }
    }

    /**
     * Reads each tracked key with the type the save paths use, because a SharedPreferences getter
     * throws ClassCastException when the stored type differs. Longs default to 0 here rather than
     * -1, and both are treated as absent by the positive checks in the save paths.
     */
    private fun getValue(file: SharedPreferencesFile, sharedPreferences: SharedPreferences, key: String): Any? {
        var value: Any? = null
        when (file) {
            SharedPreferencesFile.DEFAULT -> {
                when (key) {
                    "NEW_ID_PHONE"
                        -> value = sharedPreferences.getString(key, null)
                    "AppsFlyerAppUserId"
                        -> value = sharedPreferences.getString(key, null)
                    "FIRST_OPEN_APP_TIMESTAMP"
                        -> value = sharedPreferences.getLong(key, 0)
                    "LAST_APP_VERSION_LAUNCHED"
                        -> value = sharedPreferences.getString(key, null)
                    "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP"
                        -> value = sharedPreferences.getLong(key, 0)
                    "NUM_LIKES_DONE"
                        -> value = sharedPreferences.getInt(key, 0)
                    "NUM_COMMENTS_DONE"
                        -> value = sharedPreferences.getInt(key, 0)
                    "NUM_PHOTOS_UPLOADED"
                        -> value = sharedPreferences.getInt(key, 0)
                    "NUM_REVIEWS_VIEW_OPENED"
                        -> value = sharedPreferences.getInt(key, 0)
                    "NUM_SESSIONS_DONE"
                        -> value = sharedPreferences.getInt(key, 0)
                    "sharedPreferencesToken"
                        -> value = sharedPreferences.getString(key, null)
                    "HAS_DONE_REVIEW"
                        -> value = sharedPreferences.getString(key, null)
                    "WEDDING_DATE"
                        -> value = sharedPreferences.getString(key, null)
                    "AC_EXPIRE_TIME"
                        -> value = sharedPreferences.getString(key, null)
                    "AC_SAVED_DATE"
                        -> value = sharedPreferences.getString(key, null)
                    "AC_WEBSITE"
                        -> value = sharedPreferences.getString(key, null)
                }
                // A prefix test accepts exactly the keys that SAVED_IDPHONE_KEY_PATTERN fully
                // matches, because its group is (.*).
                if (key.startsWith("SAVED_IDPHONE_")) {
                    value = sharedPreferences.getString(key, null)
                }
            }
            else -> {
                when (key) {
                    "currentCountry"
                        -> value = sharedPreferences.getString(key, null)
                    "userId"
                        -> value = sharedPreferences.getString(key, null)
                    "lastAppVersion"
                        -> value = sharedPreferences.getString(key, null)
                    "firebaseMessagingToken"
                        -> value = sharedPreferences.getString(key, null)
                    "firstOpenTimestamp"
                        -> value = sharedPreferences.getLong(key, 0)
                    "lastReviewShownTimestamp"
                        -> value = sharedPreferences.getLong(key, 0)
                    "commentCount"
                        -> value = sharedPreferences.getInt(key, 0)
                    "uploadCount"
                        -> value = sharedPreferences.getInt(key, 0)
                    "reviewShownCount"
                        -> value = sharedPreferences.getInt(key, 0)
                    "likeCount"
                        -> value = sharedPreferences.getInt(key, 0)
                    "sessionCount"
                        -> value = sharedPreferences.getInt(key, 0)
                    "isReviewDone"
                        -> value = sharedPreferences.getBoolean(key, false)
                    "weddingDate"
                        -> value = sharedPreferences.getLong(key, 0)
                    "acToken_expireTime"
                        -> value = sharedPreferences.getLong(key, 0)
                    "acToken_savedDate"
                        -> value = sharedPreferences.getLong(key, 0)
                    "acToken"
                        -> value = sharedPreferences.getString(key, null)
                }
                // Picks up the per-country deviceId_ entries that saveOldSharedPrefs mirrors into
                // the default file.
                if (DEVICE_ID_KEY_PATTERN.matches(key)) {
                    value = sharedPreferences.getString(key, null)
                }
            }
        }
        // Null for every untracked key. That makes invoke skip the key, because a missing
        // currentValues entry is null as well.
        return value
    }

    /**
     * Shared by both directions of the copy, so changing one of these values changes both the
     * writing and the reading side.
     */
    companion object {
        /**
         * Used to format on the old-file path and to parse on the default-file path. Both sides
         * must keep the same pattern for the round trip to work.
         */
        private const val WEDDING_DATE_FORMAT = "yyyy-MM-dd"

        /**
         * matches needs the whole key to fit, and group 1 is everything after the prefix. For
         * example, "SAVED_IDPHONE_ES" gives "ES", and a key of just "SAVED_IDPHONE_" gives an
         * empty code.
         */
        private val SAVED_IDPHONE_KEY_PATTERN = "SAVED_IDPHONE_(.*)".toRegex()

        /**
         * Same shape as SAVED_IDPHONE_KEY_PATTERN. For example, "deviceId_FR" gives the code "FR",
         * which is reused as the suffix of SAVED_IDPHONE_FR.
         */
        private val DEVICE_ID_KEY_PATTERN = "deviceId_(.*)".toRegex()
    }
}

/*
 * Exposes configuration strings that come from native functions rather than Kotlin code. Each
 * accessor is an external function implemented in the native-lib library, which is loaded when the
 * object is first initialized.
 */
package net.wellavik.guests.cpp

object KaluesProvider {

    external fun pusherKeyDev(): String
    external fun pusherKeyPre(): String
    external fun pusherKeyPro(): String
    external fun appsFlyerDevKey(): String
    external fun preferencesSession(): String
    external fun sqlDataBaseName(): String

    /**
     * These accessors pass a flavor argument to the native side; the remaining ones take no input.
     */
    external fun firebaseNotificationsApiKey(flavor: String): String
    external fun firebaseNotificationsAppId(flavor: String): String
    external fun oneTrustDomainIdPro(flavor: String): String
    external fun oneTrustStorageLocation(): String
    external fun apiAuthUser(): String
    external fun apiAuthPwd(): String
    external fun comscoreProjectId(): String
    external fun comScoreCustomer(): String
    external fun comScoreSecret(): String

    external fun amazonIdentityPoolId(): String
    external fun amazonS3Path(): String
    external fun amazonS3PathDev(): String
    external fun amazonS3Bucket(): String

    external fun pusherCluster(): String
    external fun pusherChannelIdPrefix(): String

    /**
     * The object initializer runs on first access, so the library is loaded before any external
     * function is called.
     */
    init {
        System.loadLibrary("native-lib")
    }
}

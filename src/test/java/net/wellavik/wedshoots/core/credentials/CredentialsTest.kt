/*
 * Saves an email and password through the save-credentials use case and reads them through the
 * get-credentials use case. Both run over the same preferences and the same AES key, and the test
 * expects the exact pair back wrapped in Success.
 */
package net.wellavik.wedshoots.core.credentials

import android.app.Application
import javax.crypto.SecretKey
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.core.credentials.framework.encryptor.EncryptorImpl
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.KeyGenerator
import net.wellavik.wedshoots.core.credentials.usecases.Credentials
import net.wellavik.wedshoots.core.credentials.usecases.getcredentials.GetCredentialsUseCaseImpl
import net.wellavik.wedshoots.core.credentials.usecases.savecredentials.SaveCredentialsUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSourceImpl
import net.wellavik.wedshoots.kits.preferences.data.repositories.PreferencesRepositoryImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Credentials saved encrypted in the preferences and read back (a plain AES key stands in for the device's keystore). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CredentialsTest {

    @Test
    fun savedCredentialsReadBackAsSaved() {
        // A 128-bit AES key is made once per test. The KeyGenerator below hands out this same key
        // for every alias and never deletes it, so saving and reading encrypt and decrypt with one
        // key.
        val key = javax.crypto.KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
        val keys = object : KeyGenerator {
            override fun generateKey(alias: String): SecretKey = key
            override fun getKey(alias: String): SecretKey = key
            override fun deleteKey(alias: String) {}
        }
        // One preferences repository over the Robolectric application is shared by the save and
        // get use cases, so the read sees what the save wrote.
        val prefs = PreferencesRepositoryImpl(PreferencesDataSourceImpl(RuntimeEnvironment.getApplication()))
        SaveCredentialsUseCaseImpl(keys, EncryptorImpl(), SaveEmailUseCaseImpl(prefs), SavePasswordUseCaseImpl(prefs))("bea@example.org", "secret4")

        // Reading goes through a new EncryptorImpl, so the round trip is checked across two
        // encryptor instances that share only the key and the preferences.
        val read = GetCredentialsUseCaseImpl(keys, EncryptorImpl(), GetEmailUseCaseImpl(prefs), GetPasswordUseCaseImpl(prefs))()

        assertEquals(Success(Credentials("bea@example.org", "secret4")), read)
    }
}

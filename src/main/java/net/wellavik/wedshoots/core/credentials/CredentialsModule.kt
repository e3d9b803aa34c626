/*
 * Koin module that wires the credential-storage graph for injection. The keystore service and both
 * encryptors are always registered. The key generator and the get/save use cases are chosen by the
 * device's API level. Every binding is a factory, so each injection builds a new instance with its
 * dependencies resolved by type. Callers always ask for the GetCredentialsUseCase and
 * SaveCredentialsUseCase interfaces, whatever the API level.
 */
package net.wellavik.wedshoots.core.credentials

import android.os.Build
import net.wellavik.wedshoots.core.credentials.framework.encryptor.Encryptor
import net.wellavik.wedshoots.core.credentials.framework.encryptor.EncryptorImpl
import net.wellavik.wedshoots.core.credentials.framework.encryptor.compat.EncryptorCompat
import net.wellavik.wedshoots.core.credentials.framework.encryptor.compat.EncryptorCompatImpl
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.KeyGenerator
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.KeyGeneratorImpl
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat.KeyGeneratorCompat
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat.KeyGeneratorCompatImpl
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore.KeyStoreService
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore.KeyStoreServiceImpl
import net.wellavik.wedshoots.core.credentials.usecases.getcredentials.GetCredentialsUseCase
import net.wellavik.wedshoots.core.credentials.usecases.getcredentials.GetCredentialsUseCaseCompatImpl
import net.wellavik.wedshoots.core.credentials.usecases.getcredentials.GetCredentialsUseCaseImpl
import net.wellavik.wedshoots.core.credentials.usecases.savecredentials.SaveCredentialsUseCase
import net.wellavik.wedshoots.core.credentials.usecases.savecredentials.SaveCredentialsUseCaseCompatImpl
import net.wellavik.wedshoots.core.credentials.usecases.savecredentials.SaveCredentialsUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val credentialsModule = module {

    // bind exposes the implementation under its interface, so consumers can inject KeyStoreService
    // instead of KeyStoreServiceImpl.
    factory { KeyStoreServiceImpl() } bind KeyStoreService::class
    factory { EncryptorCompatImpl() } bind EncryptorCompat::class
    factory { EncryptorImpl() } bind Encryptor::class

    // The branch runs once, when the module value is first built, not per injection. For example,
    // API 23 takes this branch and API 22 takes the compat one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        factory { KeyGeneratorImpl(get()) } bind KeyGenerator::class

        factory {
            // Each get() is resolved by parameter type, so every constructor type needs a binding
            // or injection fails.
            GetCredentialsUseCaseImpl(get(), get(), get(), get())
        } bind GetCredentialsUseCase::class

        factory {
            SaveCredentialsUseCaseImpl(get(), get(), get(), get())
        } bind SaveCredentialsUseCase::class
    } else {
        // Below M only KeyGeneratorCompat is bound, so no KeyGenerator binding exists there.
        factory { KeyGeneratorCompatImpl(get()) } bind KeyGeneratorCompat::class

        factory {
            // androidContext() throws unless Koin was started with an Android context.
            GetCredentialsUseCaseCompatImpl(get(), get(), get(), get(), androidContext())
        } bind GetCredentialsUseCase::class

        factory {
            SaveCredentialsUseCaseCompatImpl(get(), get(), get(), get(), androidContext())
        } bind SaveCredentialsUseCase::class
    }
}

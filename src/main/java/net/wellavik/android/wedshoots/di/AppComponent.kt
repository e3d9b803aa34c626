/*
 * Root singleton Dagger graph. The builder must receive the Application through application()
 * before build(); that instance feeds AppModule's Context and PersistenceModule's database.
 * inject() then fills WedshootsApplication, and the Android injection modules route activity and
 * fragment injection to the contributed subcomponents.
 */
package net.wellavik.android.wedshoots.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import net.wellavik.android.wedshoots.presentation.WedshootsApplication

@Singleton
@Component(modules = [AppModule::class,
    ActivityModule::class,
    FragmentModule::class,
    AndroidSupportInjectionModule::class,
    PersistenceModule::class,
    AndroidInjectionModule::class,
    ViewModelFactoryModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance fun application(application: Application): Builder
        fun build(): AppComponent
    }

    fun inject(app: WedshootsApplication)
}

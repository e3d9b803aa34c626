/*
 * Base activity that has dagger.android inject its members, including the view model factory, and
 * lazily builds a binding component on top of the application's component. The BaseActivity hooks
 * get empty bodies, so subclasses override only those they need.
 */
package net.wellavik.android.wedshoots.base

import android.os.Bundle

import dagger.android.AndroidInjection

import javax.inject.Inject

import net.wellavik.android.wedshoots.di.BindingComponent
import net.wellavik.android.wedshoots.di.DaggerBindingComponent
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory
import net.wellavik.android.wedshoots.presentation.BaseActivity
import net.wellavik.android.wedshoots.presentation.WedshootsApplication

abstract class BaseAndroidInjectActivity : BaseActivity() {
    @Inject
    protected lateinit var viewModelFactory: DaggerViewModelFactory
    /**
     * Built on first access, so WedshootsApplication.instance and its appComponent must be set by
     * then.
     */
    protected val bindingComponent: BindingComponent by lazy {
        DaggerBindingComponent
            .builder()
            .appComponent(WedshootsApplication.instance.appComponent)
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before the parent's
        // setup runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun setCustomFonts() {

    }

    override fun getIntentData() {

    }

    override fun loadIntentData() {

    }

    override fun manageActionBar() {

    }

    override fun validateFields(): String {
        return ""
    }
}

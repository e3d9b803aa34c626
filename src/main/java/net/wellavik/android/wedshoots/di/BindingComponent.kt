/*
 * Data binding component in BindingScope that takes AppComponent as its parent dependency.
 */
package net.wellavik.android.wedshoots.di

import androidx.databinding.DataBindingComponent
import dagger.Component
import net.wellavik.android.wedshoots.annotation.BindingScope

@BindingScope
@Component(dependencies = arrayOf(AppComponent::class))
interface BindingComponent: DataBindingComponent

/*
 * Exposes llHeaderGridView of one UserProfileFragment as a bound mutable property reference. Its
 * getter signature declares a ConstraintLayout, and get and set act on the fragment captured at
 * construction.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class UserProfileFragmentLlHeaderGridViewRef(fragment: UserProfileFragment) : MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer = UserProfileFragment::class

    override val name: String
        get() = "llHeaderGridView"

    override fun getSignature(): String = "getLlHeaderGridView()Landroidx/constraintlayout/widget/ConstraintLayout;"

    override fun get(): Any? {
        return (receiver as UserProfileFragment).llHeaderGridView
    }

    /**
     * The value is cast to ConstraintLayout before assignment, so any other type fails at the
     * cast.
     */
    override fun set(value: Any?) {
        (receiver as UserProfileFragment).llHeaderGridView = value as ConstraintLayout
    }
}

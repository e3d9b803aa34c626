/*
 * Provides mUserProfileAdapter of a specific UserProfileFragment as a bound KMutableProperty0. The
 * owner, name and getter signature identify the property, and get and set act on the receiver
 * captured at construction.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer
import net.wellavik.android.wedshoots.widget.UserProfileAdapter

class UserProfileAdapterRefPauseVideo(fragment: UserProfileFragment) : MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer = UserProfileFragment::class

    override val name: String
        get() = "mUserProfileAdapter"

    override fun getSignature(): String = "getMUserProfileAdapter()Lnet/wellavik/android/wedshoots/widget/UserProfileAdapter;"

    override fun get(): Any? {
        return (receiver as UserProfileFragment).mUserProfileAdapter
    }

    /**
     * A value of another type fails at the cast, so it is never assigned.
     */
    override fun set(value: Any?) {
        (receiver as UserProfileFragment).mUserProfileAdapter = value as UserProfileAdapter
    }
}

/*
 * Profile kinds; the header treats USER one way and GUEST another.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile

enum class ProfileType {
    GUEST,
    USER

}

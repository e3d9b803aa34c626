/*
 * Closed set of navigation targets: home, album list and onboarding.
 */
package navigation

sealed class NavigationDestination {
    data object OpenHome: NavigationDestination()
    data object OpenAlbumList: NavigationDestination()
    data object OpenOnBoarding: NavigationDestination()

}

package host

/** The activity hosting the home tabs: pages ask it to redraw the user's avatar in the tab bar. */
interface ActivityHost {
    fun updateUserAvatar(url: String)
}

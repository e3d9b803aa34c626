package host

/** The activity hosting the home pages: a page can switch the tab bar to the website. */
interface FragmentHost {
    fun selectWebsiteTab()
}

package navigation

/** A screen that shows the album errors (blocked album or user) with the shared alerts. */
interface ErrorNavigator

package app.locale

/** An activity whose texts follow the app language (it takes part in the app's locale handling). */
interface ActivityCallbacks

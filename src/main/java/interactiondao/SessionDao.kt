package interactiondao

/** The album-interaction DAO under the package name its data source imports. */
typealias SessionDao = localsession.LocalSessionDao

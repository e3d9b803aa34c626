package app.dao.session

/** The album-interaction DAO as WedshootsDatabase.sessionDao() declares it. */
typealias SessionDao = localsession.LocalSessionDao

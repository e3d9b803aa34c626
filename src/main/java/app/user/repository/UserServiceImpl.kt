package app.user.repository

/** The UserService implementation the user module builds: the user repository. */
internal typealias UserServiceImpl = UserRepositoryImpl

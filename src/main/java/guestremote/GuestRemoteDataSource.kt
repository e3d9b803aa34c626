package guestremote

/** The remote guest data source under the package name the guest module imports. */
internal typealias GuestRemoteDataSource = guest.data.datasources.remote.GuestRemoteDataSource

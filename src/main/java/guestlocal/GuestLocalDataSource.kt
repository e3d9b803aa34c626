package guestlocal

/** The local guest data source under the package name the guest module imports. */
typealias GuestLocalDataSource = guest.data.datasources.local.GuestLocalDataSource

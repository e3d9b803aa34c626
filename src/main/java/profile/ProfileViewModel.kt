package profile

/** The guest profile view model under the package name these callers import. */
typealias ProfileViewModel = rr.ProfileViewModel

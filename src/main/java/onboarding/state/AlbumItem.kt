package onboarding.state

/** The roles offered when an album is created, as the registration view model lists them. */
typealias AlbumItem = onboarding.model.Role

package model

/** A role offered in the album creation form. */
typealias AlbumRole = onboarding.model.Role

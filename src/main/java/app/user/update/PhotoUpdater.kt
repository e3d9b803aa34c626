package app.user.update

/** Uploading the user's profile photo: the file use case the user module binds PhotoUpdaterImpl to. */
typealias PhotoUpdater = FileUseCase

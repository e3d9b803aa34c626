/*
 * Pairs one comment with an optional user record.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

class RemoteItemResponse(
    val comment: RemoteCommentResponse,
    val user: RemoteUserResponse?
)

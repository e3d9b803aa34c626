package com.lorlera.android.multi.multi.home.presentation.model.comments

/** A comment the user hid or unhid; sent on the shared "commentsVisibilityFlow". */
data class CommentVisibility(
    val commentId: String,
    val isHidden: Boolean
)

/*
 * Holds one comment's text, dates and hidden flag for display.
 */
package com.lorlera.android.multi.multi.home.presentation.model.comments

import androidx.annotation.Keep

@Keep
class Comment(
    val id: String,
    val comment: String,
    val date: String,
    val updateDate: String?,
    val isHidden: Boolean
)

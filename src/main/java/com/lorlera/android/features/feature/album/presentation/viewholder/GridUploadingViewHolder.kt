package com.lorlera.android.features.feature.album.presentation.viewholder

/** The album grid's tile for a media item being uploaded: the upload view holder. */
typealias GridUploadingViewHolder = app.album.gallery.UploadViewHolder

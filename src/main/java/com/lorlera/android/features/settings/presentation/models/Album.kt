/*
 * Makes album data parcelable so it can travel between Android components in intents or bundles.
 * writeToParcel writes the fourteen fields in a fixed order. The private constructor reads them
 * back in that same order, and CREATOR's createFromParcel calls it. Booleans are stored as ints.
 */
package com.lorlera.android.features.settings.presentation.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
class Album(
    val id: String,
    val name: String,
    val partnerName: String,
    val title: String,
    val valid: Int,
    val image: String?,
    val downloadPhotos: String,
    val sharePhotos: String,
    val shareAlbum: String,
    var fullUrl: String,
    var urlPath: String,
    val isCustomDomain: Boolean,
    val customDomain: String?,
    val isWebsiteEnabled: Boolean
) : Parcelable {

    /**
     * Reads must follow writeToParcel's exact order and types. The non-null fields use !!, so a
     * null there throws; only image and customDomain may be null, and a missing URL path (an album
     * with no web address yet) reads as "".
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString().orEmpty(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(partnerName)
        parcel.writeString(title)
        parcel.writeInt(valid)
        // writeString accepts null, so a null image is stored and read back as null.
        parcel.writeString(image)
        parcel.writeString(downloadPhotos)
        parcel.writeString(sharePhotos)
        parcel.writeString(shareAlbum)
        parcel.writeString(fullUrl)
        parcel.writeString(urlPath)
        // Stored as 1 or 0; when reading, any nonzero int counts as true.
        parcel.writeInt(if (isCustomDomain) 1 else 0)
        parcel.writeString(customDomain)
        parcel.writeInt(if (isWebsiteEnabled) 1 else 0)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild Album instances.
     */
    companion object CREATOR : Parcelable.Creator<Album> {

        override fun createFromParcel(
            parcel: Parcel
        ): Album = Album(parcel)

        /**
         * Returns an array of nulls that the framework fills with albums it reads.
         */
        override fun newArray(
            size: Int
        ): Array<Album?> = arrayOfNulls(size)
    }
}

/*
 * Carries one album member's profile and counters as strings so it can be passed between Android
 * components as a Parcelable. writeToParcel and GuestCreator.createFromParcel must handle the ten
 * fields in the same order, and CREATOR exposes the creator to the platform.
 */
package com.lorlera.android.multi.multi.home.presentation.model.guest

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class Guest(
    var id: String,
    var name: String,
    var valid: String,
    var smallAvatarUrl: String?,
    var role: String,
    var numPhotos: String,
    var numLikes: String,
    var numComments: String,
    var numVideos: String,
    var isHidden: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order; reordering them here without the same change in
     * createFromParcel shifts every value read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(valid)
        dest.writeString(smallAvatarUrl)
        dest.writeString(role)
        dest.writeString(numPhotos)
        dest.writeString(numLikes)
        dest.writeString(numComments)
        dest.writeString(numVideos)
        // The flag is stored as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero value as true.
        dest.writeInt(if (isHidden) 1 else 0)
    }

    class GuestCreator : Parcelable.Creator<Guest> {
        override fun createFromParcel(parcel: Parcel): Guest {
            // Each !! throws if a non-null field reads back null; only smallAvatarUrl may be null.
            return Guest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Guest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Guest> = GuestCreator()
    }
}

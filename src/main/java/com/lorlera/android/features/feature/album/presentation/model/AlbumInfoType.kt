/*
 * Names the two kinds of album info and makes them Parcelable by hand. Each constant is written as
 * its name string and rebuilt with valueOf, so the write and read steps must stay matched.
 */
package com.lorlera.android.features.feature.album.presentation.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class AlbumInfoType : Parcelable {
    ALBUM_CONTENT, USER_CONTENT;

    // region Parcelable

    // region - Contents
    override fun describeContents(): Int = 0
    // endregion

    // region - Writing
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    // endregion

    // region - Creation
    companion object CREATOR : Parcelable.Creator<AlbumInfoType> {
        // Reads back the name that writeToParcel wrote. The !! throws on a null string, and
        // valueOf throws on a name that is not a constant.
        override fun createFromParcel(parcel: Parcel): AlbumInfoType = valueOf(
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<AlbumInfoType?> = arrayOfNulls(size)
    }
    // endregion

    // endregion

}

/*
 * Holds a user's profile fields and notification flags and carries them through a Parcel or Java
 * serialization. isValid() reads the raw Int status through UserStatus. writeToParcel and
 * createFromParcel must keep the same field order, and each Boolean is stored as the int 1 or 0.
 */
package com.lorlera.android.core.domain.album.domain.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class User(

    val id: Int,

    var name: String,

    val isValid: Int,

    val urlSmall: String?,

    val isExcluded: Boolean,

    var avatarUrl: String?,

    val receiveUploadNotifications: Boolean,

    val receiveCommentNotifications: Boolean,

    val receiveLikeNotifications: Boolean,

    var isHidden: Boolean,

    ) : Parcelable, Serializable{

    /**
     * Compares the decimal text of the Int with UserStatus.VALID.value. So 1 is valid, and 3 or
     * any other number is not.
     */
    fun isValid()=isValid.toString() == UserStatus.VALID.value

    /**
     * This order is the contract with createFromParcel, because ints, strings and 1/0 flags are
     * interleaved, so moving one write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(isValid)
        parcel.writeString(urlSmall)
        parcel.writeInt(if (isExcluded) 1 else 0)
        parcel.writeString(avatarUrl)
        parcel.writeInt(if (receiveUploadNotifications) 1 else 0)
        parcel.writeInt(if (receiveCommentNotifications) 1 else 0)
        parcel.writeInt(if (receiveLikeNotifications) 1 else 0)
        parcel.writeInt(if (isHidden) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are positional and follow the writeToParcel order. name is forced
            // non-null, so a null there throws, while urlSmall and avatarUrl can stay null. Any
            // non-zero flag int reads as true.
            return User(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries identity fields, an optional expiry time and optional wedding info, and makes them
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * The nullable Long and the nested entity are each preceded by an int marker: 0 means absent and 1
 * means present.
 */
package com.lorlera.android.core.domain.auth.domain.entities

import android.os.Parcel
import android.os.Parcelable

class AuthEntity(
    val id: String,
    val name: String?,
        val idPhone: String?,
        val urlSmall: String? = null,
        val ac: String?,
        val acExpireTime: Long?,
        val weddingInfo: WeddingInfoEntity?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them. If a null id was written, the !! throws
     * a NullPointerException. For example, markers 1 then 0 give acExpireTime from the next long
     * and a null weddingInfo.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() != 0) {
            WeddingInfoEntity(parcel)
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(idPhone)
        parcel.writeString(urlSmall)
        parcel.writeString(ac)
        // A plain long cannot hold null, so the marker tells the reader whether a long follows.
        if(acExpireTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(acExpireTime)
        }
        if(weddingInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested info is written inline rather than through writeParcelable, so the
            // constructor reads it back by calling WeddingInfoEntity(parcel) directly.
            weddingInfo.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class WeddingInfoEntity(val weddingDate: String?) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(weddingDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WeddingInfoEntity> {
            override fun createFromParcel(parcel: Parcel): WeddingInfoEntity {
                return WeddingInfoEntity(parcel)
            }

            override fun newArray(size: Int): Array<WeddingInfoEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<AuthEntity> {
        override fun createFromParcel(parcel: Parcel): AuthEntity {
            return AuthEntity(parcel)
        }

        override fun newArray(size: Int): Array<AuthEntity?> {
            return arrayOfNulls(size)
        }
    }
}

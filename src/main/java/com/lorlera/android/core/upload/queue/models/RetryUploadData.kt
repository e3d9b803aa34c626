/*
 * Parcelable carrier for retrying one queue item, holding its id and the phone and album session
 * it belongs to. writeToParcel writes the id and then lets Session append its two strings. The
 * parcel constructor reads them back in that same order. This Session is its own type, separate
 * from PhotoUploadData.Session even though the fields match.
 */
package com.lorlera.android.core.upload.queue.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class RetryUploadData(val queueItemId: Long, val session: Session) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        Session.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is written first because the parcel constructor reads the long before passing the
        // parcel to Session.CREATOR.
        parcel.writeLong(queueItemId)
        session.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Session(
        val phoneId: String,
        val albumCode: String,
    ) : Parcelable {
        /**
         * Reads phoneId and then albumCode, matching writeToParcel. A null string in either slot
         * fails the non-null assertion.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(phoneId)
            parcel.writeString(albumCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Session> {
                override fun createFromParcel(parcel: Parcel): Session {
                    return Session(parcel)
                }

                override fun newArray(size: Int): Array<Session?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RetryUploadData> {
            override fun createFromParcel(parcel: Parcel): RetryUploadData {
                return RetryUploadData(parcel)
            }

            override fun newArray(size: Int): Array<RetryUploadData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

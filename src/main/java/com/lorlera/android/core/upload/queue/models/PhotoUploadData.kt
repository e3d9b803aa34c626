/*
 * Packs a queue item id, the photo to send and its phone and album session into one Parcelable.
 * The outer class writes the id and then hands the same parcel to Photo and Session, which append
 * their own fields in place. The parcel constructor must read in that same order, because nothing
 * in the stream marks where one part ends.
 */
package com.lorlera.android.core.upload.queue.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.io.File

class PhotoUploadData(val queueItemId: Long, val photo: Photo, val session: Session) :
    Parcelable {
    /**
     * Reads the id, then the photo fields, then the session fields. The nested creators read on
     * from the current parcel position rather than from a separate parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        Photo.CREATOR.createFromParcel(parcel),
        Session.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(queueItemId)
        // Photo and Session are written inline with no null marker, so both must be non-null. The
        // reader must consume them in exactly this order.
        photo.writeToParcel(parcel, flags)
        session.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Photo(
        var file: File? = null,
        val uri: Uri? = null,
    ) :
        Parcelable {
        /**
         * File is Serializable, so it goes through readSerializable. The nullable cast matches a
         * null file written by writeSerializable. The Uri is read with the class loader of Photo.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as File?,
            parcel.readParcelable(Photo::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(file)
            parcel.writeParcelable(uri, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Photo> {
                override fun createFromParcel(parcel: Parcel): Photo {
                    return Photo(parcel)
                }

                override fun newArray(size: Int): Array<Photo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class Session(
        val phoneId: String,
        val albumCode: String,
    ) : Parcelable {
        /**
         * Both strings carry a non-null assertion, so a null string in either slot throws
         * NullPointerException while reading.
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
        val CREATOR = object : Parcelable.Creator<PhotoUploadData> {
            override fun createFromParcel(parcel: Parcel): PhotoUploadData {
                return PhotoUploadData(parcel)
            }

            override fun newArray(size: Int): Array<PhotoUploadData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Bundles everything one queued video upload needs into a single Parcelable: the source video with
 * its trim range and output path, a thumbnail frame interval and the session identity.
 * writeToParcel writes the fields in a fixed order, and the nested Video and Session write their
 * own fields inline into the same parcel. The outer CREATOR reads them back in that same order,
 * calling the nested creators at the matching points.
 */
package com.lorlera.android.core.upload.queue.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class VideoUploadData(
    val queueItemId: Long = System.currentTimeMillis(),
    val video: Video,
    val thumbnailFrameInterval: Long,
    val session: Session,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(queueItemId)
        // The video is written inline rather than with writeParcelable, so no class name precedes
        // it. The reader must call Video.createFromParcel at exactly this position.
        video.writeToParcel(dest, flags)
        dest.writeLong(thumbnailFrameInterval)
        session.writeToParcel(dest, flags)
    }

    class Session(
        val domain: String,
        val userId: String,
        val phoneId: String,
        val albumCode: String,
        val albumName: String,
    ) : Parcelable {
        override fun describeContents() = 0
        /**
         * Five strings in fixed order; createFromParcel reads them in the same order, and a
         * reordering here would silently swap values such as userId and phoneId.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(domain)
            dest.writeString(userId)
            dest.writeString(phoneId)
            dest.writeString(albumCode)
            dest.writeString(albumName)
        }

        companion object CREATOR : Parcelable.Creator<Session> {
            override fun createFromParcel(parcel: Parcel): Session {
                // Each !! throws a NullPointerException if a null string was written for that
                // field.
                return Session(
                    domain = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    phoneId = parcel.readString()!!,
                    albumCode = parcel.readString()!!,
                    albumName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Video(
        val uri: Uri,
        val trimStartInMillis: Long,
        val trimEndInMillis: Long,
        val outputPath: String,
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the Uri's class, which is why the reader uses readParcelable
            // with a class loader instead of a plain read.
            dest.writeParcelable(uri, flags)
            dest.writeLong(trimStartInMillis)
            dest.writeLong(trimEndInMillis)
            dest.writeString(outputPath)
        }

        companion object CREATOR : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                return Video(
                    uri = parcel.readParcelable<Uri>(Video::class.java.classLoader)!!,
                    trimStartInMillis = parcel.readLong(),
                    trimEndInMillis = parcel.readLong(),
                    outputPath = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoUploadData> {
        override fun createFromParcel(parcel: Parcel): VideoUploadData {
            // The read order must mirror writeToParcel exactly (long, Video fields, long, Session
            // fields), since the parcel carries no field names.
            return VideoUploadData(
                queueItemId = parcel.readLong(),
                video = Video.createFromParcel(parcel),
                thumbnailFrameInterval = parcel.readLong(),
                session = Session.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<VideoUploadData?> {
            return arrayOfNulls(size)
        }
    }
}

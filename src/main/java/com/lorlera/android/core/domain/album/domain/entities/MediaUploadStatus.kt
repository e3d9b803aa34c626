/*
 * Holds one upload's queue item id, its mutable state and progress, and an optional fatal error
 * kind, and carries them through a Parcel or Java serialization. Each is* getter tests state
 * against a single State constant. writeToParcel and CREATOR.createFromParcel must walk the fields
 * in the same order: a presence int and the id, then the state name, the progress int, and finally
 * a presence int and the fatal type name.
 */
package com.lorlera.android.core.domain.album.domain.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class MediaUploadStatus(

    val queueItemId: Long? = null,

    var state: MediaUploadStatus.State,

    var progress: Int = 0,

    val fatalType: FatalType? = null,

    ) : Parcelable, Serializable {
    val isInProgress
        get() = (state == State.IN_PROGRESS)

    val isIndeterminate: Boolean
        get() = (state == State.INDETERMINATE)

    val isPosting
        get() = (state == State.POSTING)

    val isCompleted
        get() = (state == State.COMPLETED)

    val isError
        get() = (state == State.ERROR)

    /**
     * Each constant goes into the parcel as its name string, and valueOf maps it back, so renaming
     * a constant breaks reading of parcels already written; a null name fails at the !! check.
     */
    enum class State : Parcelable {
        INDETERMINATE,
        IN_PROGRESS,
        POSTING,
        COMPLETED,
        ERROR,
        FINISHED;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(source: Parcel): State = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }
    }

    enum class FatalType : Parcelable {
        USER_ERROR,
        ALBUM_ERROR,
        ITEM_ERROR;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<FatalType> {
            override fun createFromParcel(source: Parcel): FatalType = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<FatalType?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaUploadStatus> {
        override fun createFromParcel(source: Parcel): MediaUploadStatus {
            // A leading 0 means the id was null; any other value means a long follows, matching
            // the 0/1 flag written by writeToParcel.
            val queueItemId = if (source.readInt() == 0) null else source.readLong()
            val state = State.CREATOR.createFromParcel(source)
            val progress = source.readInt()
            // The presence int is read before the type name, so a null fatalType uses up only that
            // one int.
            val fatalType = if (source.readInt() == 0) null else FatalType.CREATOR.createFromParcel(source)
            return MediaUploadStatus(queueItemId, state, progress, fatalType)
        }

        override fun newArray(size: Int): Array<MediaUploadStatus?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (queueItemId == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(queueItemId)
        }
        // State is never null, so it is written inline with no presence flag, and the reader calls
        // State.CREATOR directly at the same position.
        state.writeToParcel(dest, flags)
        dest.writeInt(progress)
        if (fatalType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            fatalType.writeToParcel(dest, flags)
        }
    }
}

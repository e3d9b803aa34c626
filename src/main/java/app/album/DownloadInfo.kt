/*
 * Holds an album download's progress: a state, the album name, the current download id and the
 * item counts, defaulting to an idle, empty record. Only the state enum is Parcelable, written and
 * read back by its constant name.
 */
package app.album

import android.os.Parcel
import android.os.Parcelable

data class DownloadInfo(
    val state: DownloadState = DownloadState.IDLE,
    var albumName: String = "",
    var currentDownloadId: String = "",
    var downloadedItems: Int = 0,
    var totalDownloads: Int = 0,
) {
    enum class DownloadState() : Parcelable {
        IDLE, DOWNLOADING, CANCELLED, NETWORK_ERROR, COMPLETED;

        override fun describeContents(): Int {
            return 0
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DownloadState> = DownloadStateCreator()    }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        class DownloadStateCreator : Parcelable.Creator<DownloadState> {
            override fun createFromParcel(parcel: Parcel): DownloadState {
                // Rebuilds the state by name through valueOf. A null string fails at `!!`, and a
                // name that matches no constant throws.
                return DownloadState.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DownloadState?> {
                return arrayOfNulls(size)
            }
        }


    }
}

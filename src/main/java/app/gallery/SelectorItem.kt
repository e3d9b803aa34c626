/*
 * Parcelable name and id pair with a selection flag, written and read field by field in the same
 * order.
 */
package app.gallery

import android.os.Parcel
import android.os.Parcelable

data class SelectorItem(
    var name: String, var id: Int, var isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them. A null name fails at the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(id)
        // Stores the Boolean as an int, 1 or 0, which the parcel constructor turns back by
        // comparing with zero.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<SelectorItem> {
        override fun createFromParcel(parcel: Parcel) = SelectorItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SelectorItem>(size)
    }
}

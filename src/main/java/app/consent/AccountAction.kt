/*
 * Two account actions that can be put in a Parcel. Each is written as its constant name and read
 * back with valueOf, so both sides must share the same constant names.
 */
package app.consent

import android.os.Parcel
import android.os.Parcelable

enum class AccountAction : Parcelable {
    CHANGE_PASSWORD,
    CHANGE_ALBUM;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * Android finds the creator through the CREATOR name. A null string fails on !!, and an
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    companion object CREATOR : Parcelable.Creator<AccountAction> {
        override fun createFromParcel(parcel: Parcel): AccountAction {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AccountAction?> {
            return arrayOfNulls(size)
        }
    }
}

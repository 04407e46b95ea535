/*
 * Carries a single URL string as Parcelable arguments. Equality, hash and parcel contents all
 * depend on the url alone, and ArgsCreator rebuilds an instance by reading that one string back.
 */
package jp.lorvavan.chmate2.components

import android.os.Parcel
import android.os.Parcelable

class MonaWebDialogFragmentArgs(
    val url: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonaWebDialogFragmentArgs> = ArgsCreator()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (!(o is MonaWebDialogFragmentArgs)) {
            return false
        }

        if (url != o.url) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString() = "MonaWebDialogFragmentArgs(a=$url)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ArgsCreator : Parcelable.Creator<MonaWebDialogFragmentArgs> {
        override fun createFromParcel(parcel: Parcel): MonaWebDialogFragmentArgs {
            // The non-null assertion throws NullPointerException if the parcel yields a null
            // string.
            return MonaWebDialogFragmentArgs(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MonaWebDialogFragmentArgs?> {
            return arrayOfNulls(size)
        }
    }
}

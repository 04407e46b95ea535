/*
 * Carries an image URL, file name and MIME type through a Parcel, writing the three strings in the
 * same order that createFromParcel reads them back.
 */
package jp.lorvavan.a2chMate.fragment

import android.os.Parcel
import android.os.Parcelable

data class SaveImageDialogArgs(
    val imageUrl: String,
    val fileName: String,
    val mimeType: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SaveImageDialogArgs> {
        /**
         * Each read uses !!, so a null string in the parcel throws; writeToParcel only writes
         * non-null properties.
         */
        override fun createFromParcel(parcel: Parcel) = SaveImageDialogArgs(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<SaveImageDialogArgs>(size)
    }

    override fun toString(): String = "SaveImageDialogArgs(a=$imageUrl, d=$fileName, b=$mimeType)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(fileName)
        parcel.writeString(mimeType)
    }

    override fun describeContents() = 0
}

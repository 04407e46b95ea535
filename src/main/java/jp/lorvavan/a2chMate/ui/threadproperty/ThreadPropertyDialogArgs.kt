/*
 * Carries a thread's board URL info, key, optional numeric id, list position and archived flag as
 * a Parcelable. writeToParcel and the private Parcel constructor must write and read the fields in
 * the same order, or every later field is misread.
 */
package jp.lorvavan.a2chMate.ui.threadproperty

import android.os.Parcel
import android.os.Parcelable
import jp.lorvavan.a2chMate.client.BBSUrlInfo

data class ThreadPropertyDialogArgs(
    val urlInfo: BBSUrlInfo,
    val threadKey: String,
    val threadId: Long?,
    val position: Int,
    val isArchived: Boolean,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ThreadPropertyDialogArgs> {
            override fun createFromParcel(parcel: Parcel) = ThreadPropertyDialogArgs(parcel)
            override fun newArray(size: Int): Array<ThreadPropertyDialogArgs?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The URL info comes first through
     * its own creator, and the thread key must be non-null.
     */
    private constructor(parcel: Parcel): this(
        urlInfo = BBSUrlInfo.CREATOR.createFromParcel(parcel),
        threadKey = parcel.readString()!!,
        threadId = when (parcel.readInt()) {
            0 -> null
            else -> parcel.readLong()
        },
        position = parcel.readInt(),
        isArchived = parcel.readInt() != 0
    )

    override fun toString(): String {
        return "ThreadPropertyDialogArgs(c=$urlInfo, b=$threadKey, e=$threadId, a=$position, d=$isArchived)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        urlInfo.writeToParcel(parcel, flags)
        parcel.writeString(threadKey)
        threadId.let { threadId ->
            if (threadId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(threadId)
            }
        }
        parcel.writeInt(position)
        parcel.writeInt(if (isArchived) 1 else 0)
    }
}

/*
 * Holds one post's fields and moves them through a Parcel. writeToParcel writes them in exactly
 * the order that createFromParcel reads them, so the two lists must change together. Board info is
 * parsed from url on first use and then cached. A mutable Draft class with all-nullable fields
 * sits inside the creator.
 */
package jp.lorvavan.a2chMate.postdata

import android.os.Parcel
import android.os.Parcelable
import jp.lorvavan.a2chMate.client.BBSUrlInfo

data class PostData(
    val url: String,
    val title: String? = null,
    val name: String = "",
    val mail: String = "",
    val message: String = "",
    val subject: String = "",
    val time: Long = 0,
    val id: Long = 0,
    val thread: String? = null,
    val cookie: String? = null,
    val extra: String? = null,
) : Parcelable {

    /**
     * BBSUrlInfo.parse runs only when bbsInfo is first read, and at most once per instance; as a
     * body property, it is left out of equals and the parcel.
     */
    val bbsInfo by lazy { toBbsInfo(this) }

    companion object CREATOR : Parcelable.Creator<PostData> {
        fun toBbsInfo(data: PostData): BBSUrlInfo {
            return BBSUrlInfo.parse(data.url)
        }

        override fun createFromParcel(parcel: Parcel): PostData {
            // Title, thread, cookie and extra may be null; the other strings use !! and throw on
            // null, which writeToParcel never writes for these non-null properties.
            return PostData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PostData?> = arrayOfNulls(size)

        data class Draft(
            var title: String? = null,
            var nameDraft: String? = null,
            var mailDraft: String? = null,
            var messageDraft: String? = null,
            var subjectDraft: String? = null,
            var timeDraft: Long? = null,
            var threadDraft: String? = null,
            var urlDraft: String? = null,
            var cookieDraft: String? = null,
            var idDraft: Long? = null,
            var extraDraft: String? = null
        ) {
            override fun toString(): String =
                "read(c=$title, d=$nameDraft, e=$mailDraft, a=$messageDraft, b=$subjectDraft, g=$timeDraft, " +
                    "i=$threadDraft, j=$urlDraft, h=$cookieDraft, f=$idDraft, k=$extraDraft)"
        }
    }

    override fun toString(): String =
        "PostData(b=$url, a=$title, e=$name, d=$mail, c=$message, h=$subject, j=$time, g=$id, " +
            "f=$thread, i=$cookie, l=$extra)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(name)
        parcel.writeString(mail)
        parcel.writeString(message)
        parcel.writeString(subject)
        // Time and then id go between subject and thread; any change in this position would shift
        // every later field on read.
        parcel.writeLong(time)
        parcel.writeLong(id)
        parcel.writeString(thread)
        parcel.writeString(cookie)
        parcel.writeString(extra)
    }
}

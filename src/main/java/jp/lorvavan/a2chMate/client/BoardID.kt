/*
 * Identifies a bulletin board by host, board name, a derived key and an http URL, and passes it
 * between Android components as a Parcelable. The companion factories build instances: create
 * derives the key from host and board name, fromUrl splits a URL or key back into host and board,
 * and fromHost keeps the given key. Equality, hashing and toString use the key alone.
 */
package jp.lorvavan.a2chMate.client

import android.os.Parcel
import android.os.Parcelable
import o.TextUtils2

class BoardID(
        val host: String?,
        val boardName: String,
        val key: String,
        val url: String) : Parcelable {

    override fun hashCode(): Int = key.hashCode()

    /**
     * Host, board name and URL are ignored, so two IDs with equal keys are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BoardID) {
            key == other.key
        } else {
            false
        }
    }

    override fun toString(): String {
        return key
    }

    class BoardIDCreator : Parcelable.Creator<BoardID> {
        override fun createFromParcel(parcel: Parcel): BoardID {
            // Fields are read in the order writeToParcel writes them; only host may be null.
            return BoardID(parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<BoardID?> = arrayOfNulls(i)
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(host)
        parcel.writeString(boardName)
        parcel.writeString(key)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoardID> = BoardIDCreator()

        fun create(host: String?, boardName: String): BoardID {
            val key = if (host != null) {
                // The key's form depends on the host's BBS type
                when (BBSUrlInfo.classifyHost(host)) {
                    1 -> boardName
                    3 -> TextUtils2.toBoardKey("jbbs.livedoor.jp/$boardName")
                    4 -> TextUtils2.toBoardKey("talk.jp/$boardName")
                    else -> TextUtils2.toBoardKey("$host/$boardName")
                }
            } else {
                // Without a host the board name itself is the key.
                boardName
            }
            return BoardID(host, boardName, key, "http://$host/$boardName/")
        }

        fun fromUrl(url: String): BoardID {
            var tmpUrl = url
            // Text without a slash is taken as already being a key; text with one is converted to
            // a key first.
            if (tmpUrl.contains("/")) {
                tmpUrl = TextUtils2.toBoardKey(tmpUrl)
            }
            val path = TextUtils2.fromBoardKey(tmpUrl)

            val index = path.indexOf('/')
            val host: String?
            val boardName: String
            // With no slash in the decoded path, the key becomes the board name and host is null;
            // otherwise the path splits at its first slash, so "a/b" gives host "a" and board "b".
            if (index == -1) {
                boardName = tmpUrl
                host = null
            } else {
                host = path.substring(0, index)
                boardName = path.substring(index + 1)
            }
            return BoardID(host, boardName, tmpUrl, "http://$host/$boardName/")
        }

        fun fromHost(host: String, path: String): BoardID {
            val path2 = TextUtils2.fromBoardKey(path)
            val index = path2.indexOf('/')
            val boardName = if (index == -1) {
                path
            } else {
                path2.substring(index + 1)
            }
            // The path argument is stored as the key unchanged.
            return BoardID(host, boardName, path, "http://$host/$boardName/")
        }
    }
}

/*
 * Describes which board a board screen should open, given either as a URL or as an identifier
 * string, in a form that can be written to a Parcel and restored. Each subclass writes its single
 * string, and its CREATOR reads that string back, so the two sides must stay in step. Equality and
 * hash depend only on that string.
 */
package jp.lorvavan.chmate2.feature.screen.board

import android.os.Parcel
import android.os.Parcelable

sealed class BoardScreenParam() : Parcelable {
    class BoardUrl(val url: String) : BoardScreenParam() {
        override fun toString(): String {
            return "BoardUrl(e=$url)"
        }

        /**
         * Two BoardUrl values are equal exactly when their url strings are equal, which keeps
         * equals consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BoardUrl) return false

            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BoardUrl> {
                override fun createFromParcel(source: Parcel): BoardUrl {
                    // Reads the one string that writeToParcel wrote; the non-null assertion throws
                    // if the parcel holds null at that position.
                    val url = source.readString()!!
                    return BoardUrl(url)
                }

                override fun newArray(size: Int): Array<BoardUrl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class BoardId(val value: String) : BoardScreenParam() {
        override fun toString(): String {
            return "BoardId(d=$value)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BoardId) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BoardId> {
                override fun createFromParcel(source: Parcel): BoardId {
                    // The same rule as BoardUrl applies here: one string is read back and asserted
                    // non-null.
                    val value = source.readString()!!
                    return BoardId(value)
                }

                override fun newArray(size: Int): Array<BoardId?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}

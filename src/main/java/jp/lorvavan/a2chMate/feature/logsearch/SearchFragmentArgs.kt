/*
 * Carries search fragment arguments through a Parcel, a SavedArgs.Reader and JSON output. The
 * parcel constructor must read the fields in the exact order writeToParcel writes them: query
 * first, then the four booleans as single bytes.
 */
package jp.lorvavan.a2chMate.feature.logsearch

import android.os.Parcel
import android.os.Parcelable
import common.JsonArgs
import common.SavedArgs
import java.io.IOException
import o.getANY_SLASHannotations

class SearchFragmentArgs(
    val query: String?,
    val ignoreCase: Boolean,
    val regexp: Boolean,
    val header: Boolean,
    val body: Boolean
) : Parcelable, JsonArgs.Writable {
    /**
     * Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
     */
    protected constructor(parcel: Parcel) : this(parcel.readString(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte())

    /**
     * A null reader or a missing key gives ignoreCase and regexp false but header and body true.
     */
    constructor(reader: SavedArgs.Reader?) : this(
        if (reader == null) "" else reader.getString("query", ""),
        reader?.getBoolean("ignoreCase", false) ?: false,
        reader?.getBoolean("regexp", false) ?: false,
        reader?.getBoolean("header", true) ?: true,
        reader?.getBoolean("body", true) ?: true
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(query)
        parcel.writeByte(if (ignoreCase) 1 else 0)
        parcel.writeByte(if (regexp) 1 else 0)
        parcel.writeByte(if (header) 1 else 0)
        parcel.writeByte(if (body) 1 else 0)
    }

    @Throws(IOException::class)
    override fun writeJson(jsonWriter: getANY_SLASHannotations) {
        // Each field name is written before its value, in the same field order the parcel uses.
        jsonWriter.d()
        jsonWriter.a("query")
        jsonWriter.d(query)
        jsonWriter.a("ignoreCase")
        jsonWriter.e(ignoreCase)
        jsonWriter.a("regexp")
        jsonWriter.e(regexp)
        jsonWriter.a("header")
        jsonWriter.e(header)
        jsonWriter.a("body")
        jsonWriter.e(body)
        jsonWriter.e()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchFragmentArgs> = object : Parcelable.Creator<SearchFragmentArgs> {
            override fun createFromParcel(parcel: Parcel): SearchFragmentArgs {
                return SearchFragmentArgs(parcel)
            }

            override fun newArray(size: Int): Array<SearchFragmentArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Represents a user keyword with an id, a bit-flag set and its text, and turns it into a string
 * matcher. The flag bits, as buildFlags packs them, are 1 regex, 2 ignore case, 4 enabled, 8 mark
 * and 16 delete; createMatcher reads only the first two. The keyword round-trips through JSON via
 * writeTo and fromReader, which share the field names id, flags and keyword, and through Parcels
 * in long, int, string order.
 */
package jp.lorvavan.a2chMate.data

import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.fasterxml.jackson.core.JsonGenerator
import o.JsonParser

class Keyword(
        val keywordId: Long,
        val flags: Int,
        val text: String) : Parcelable {

    /**
     * Writes only the three fields, so the caller must open and close the enclosing JSON object.
     */
    @Throws(IOException::class)
    fun writeTo(writer: JsonGenerator) {
        writer.writeFieldName("id")
        writer.writeNumber(keywordId)
        writer.writeFieldName("flags")
        writer.writeNumber(flags)
        writer.writeFieldName("keyword")
        writer.writeString(text)
    }

    fun createMatcher(): KeywordMatcher {
        // The regex bit wins: flags 3 gives a case-insensitive regex, flags 2 a lower-cased
        // substring test, and 0 or 4 a case-sensitive substring test.
        return if (flags and 1 != 0) {
            try {
                RegexMatcher(text, flags)
            } catch (e: Exception) {
                // A pattern that fails to compile yields a matcher that matches nothing, so a bad
                // keyword cannot throw during matching.
                alwaysFalse
            }

        } else if (flags and 2 != 0) {
            LowerCaseContainsMatcher(text)
        } else {
            ContainsMatcher(text)
        }
    }

    class KeywordCreator : Parcelable.Creator<Keyword> {
        override fun createFromParcel(parcel: Parcel): Keyword =
                Keyword(parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString()!!)

        override fun newArray(i: Int): Array<Keyword?> = arrayOfNulls(i)
    }

    interface KeywordMatcher {
        fun matches(str: String): Boolean
    }

    class RegexMatcher(str: String, flags: Int) : KeywordMatcher {
        private val matcher: Matcher

        /**
         * One Matcher is built against an empty string and reset onto each input, so the pattern
         * compiles once.
         */
        init {
            matcher = Pattern.compile(str, if (flags and 2 != 0) Pattern.CASE_INSENSITIVE else 0).matcher("")
        }

        override fun matches(str: String): Boolean {
            // find() succeeds on a match anywhere in the string, not only on a whole-string match.
            return matcher.reset(str).find()
        }
    }

    class ContainsMatcher(private val keyword: String) : KeywordMatcher {

        override fun matches(str: String): Boolean {
            return str.contains(keyword)
        }
    }

    class LowerCaseContainsMatcher(text: String) : KeywordMatcher {
        /**
         * Both keyword and input are lower-cased with the default locale, which makes the test
         * case-insensitive.
         */
        private val lowerCaseKeyword: String = text.lowercase(Locale.getDefault())

        override fun matches(str: String): Boolean {
            return str.lowercase(Locale.getDefault()).contains(lowerCaseKeyword)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Keyword) return false

        if (keywordId != other.keywordId) return false
        if (flags != other.flags) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = keywordId.hashCode()
        result = 31 * result + flags
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String = "Keyword(e=$keywordId, d=$flags, a=$text)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(keywordId)
        // The flags parameter shadows the property, hence this.flags.
        parcel.writeInt(this.flags)
        parcel.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Keyword> = KeywordCreator()

        private val alwaysFalse = object : KeywordMatcher {
            override fun matches(str: String): Boolean = false
        }

        fun withId(keyword: Keyword, id: Long): Keyword =
                Keyword(id, keyword.flags, keyword.text)

        /**
         * Missing fields default to id 0, flags 0 and empty text.
         */
        fun fromReader(reader: JsonParser.JsonObject): Keyword =
                Keyword(reader.getLong("id", 0L),
                        reader.getInt("flags", 0),
                        reader.getString("keyword", ""))

        fun buildFlags(regexp: Boolean, ignoreCase: Boolean, enabled: Boolean,
                       mark: Boolean, delete: Boolean): Int {
            // For example, regexp and ignoreCase alone give 1 or 2 = 3.
            var flags = if (regexp) 1 else 0
            if (ignoreCase) flags = flags or 2
            if (enabled) flags = flags or 4
            if (mark) flags = flags or 8
            if (delete) flags = flags or 16
            return flags
        }
    }
}

/*
 * Holds one NG list entry as an immutable, Parcelable value that converts to and from NGWord.Item
 * and adds a key and an optional score. Bits 0x70 of flags select the pattern type: 0x10 reads as
 * not regex, 0x20 as regex, and with neither set a leading / marks a regex. plainPattern and
 * isRegex read this rule, and toWordItem turns an untyped entry into an explicit 0x10.
 */
package jp.lorvavan.a2chMate.feature.ngeditor

import android.os.Parcel
import android.os.Parcelable
import jp.lorvavan.a2chMate.ng.NGWord

/**
 * NG リストの 1 エントリ。[NGWord.Item] の内容に、識別キーと性能スコアを加えて保持するモデル。
 */
data class NGItem(
    val key: String,
    val pattern: String,
    val flags: Int,
    val time: Long,
    val note: String?,
    /** NG パターンの性能評価スコア (最大 100)。null は未評価。 */
    val score: Int? = null,
) : Parcelable {

    /** パターン種別ビット (0x70) が無く `/` で始まるとき、先頭の `/` を除いて返す。 */
    val plainPattern: String
        get() = if ((flags and 0x70) == 0 && pattern.startsWith("/")) {
            // For example, flags 0 and pattern "/abc" give "abc"; with 0x20 set, the slash stays.
            pattern.substring(1)
        } else {
            pattern
        }

    /** 正規表現パターンか。種別ビットが 0x10 / 0x20 以外なら `/` で始まるかで判定する。 */
    val isRegex: Boolean
        get() = when (flags and 0x70) {
            0x10 -> false
            0x20 -> true
            else -> pattern.startsWith("/")
        }

    /** [NGWord.Item] へ逆変換する。パターン種別ビットが無ければ 0x10 を補う。 */
    fun toWordItem(): NGWord.Item {
        val f = if ((flags and 0x70) == 0) {
            // Flags 0x1 become 0x11, so NGItem.isRegex would then read the entry as not regex even
            // if it starts with /; toShort keeps only the low 16 bits.
            flags or 0x10
        } else {
            flags
        }
        return NGWord.Item(pattern, f.toShort(), time, note)
    }

    override fun toString(): String =
        "NGItem(e=$key, a=$pattern, b=$flags, d=$time, c=$note, g=$score)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(pattern)
        // this.flags is needed because the parameter named flags shadows the property.
        dest.writeInt(this.flags)
        dest.writeLong(time)
        dest.writeString(note)
        // The score is written as a presence marker, 0 or 1, followed by the value when present,
        // so createFromParcel must read the fields in exactly this order.
        if (score == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(score)
        }
    }

    companion object CREATOR : Parcelable.Creator<NGItem> {
        override fun createFromParcel(source: Parcel): NGItem {
            // key and pattern are non-null in the constructor, so a null read throws here; note
            // may be null.
            val key = source.readString()!!
            val pattern = source.readString()!!
            val flags = source.readInt()
            val time = source.readLong()
            val note = source.readString()
            val score = if (source.readInt() == 0) null else source.readInt()
            return NGItem(key, pattern, flags, time, note, score)
        }

        override fun newArray(size: Int): Array<NGItem?> = arrayOfNulls(size)

        /**
         * [NGWord.Item] から NGItem を生成する。key は [NGWord.Item.key] を利用する。
         */
        fun fromWordItem(item: NGWord.Item): NGItem = NGItem(
            key = item.key,
            pattern = item.text,
            flags = item.flags.toInt(),
            time = item.time,
            note = item.boardId,
        )
    }
}

/*
 * Packs an NG item, its kind, an optional board ID and a boolean flag so they can pass through an
 * Android Parcel. writeToParcel writes the fields in a fixed order, and createFromParcel reads
 * them back in that same order, so the two must change together.
 */
package jp.lorvavan.a2chMate.feature.ngeditor

import android.os.Parcel
import android.os.Parcelable

import o.NgType as NgItemKind
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.ng.NGWord

data class NgItemEditorDialogArgs(
    val item: NGWord.Item,
    val kind: NgItemKind,
    internal val boardId: BoardID?,
    val flag: Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<NgItemEditorDialogArgs> {

        override fun createFromParcel(source: Parcel): NgItemEditorDialogArgs {
            val item = NGWord.Item.CREATOR.createFromParcel(source)!!
            // The kind is stored by enum name, so a name that no longer matches a constant makes
            // valueOf throw.
            val kind = NgItemKind.valueOf(source.readString()!!)
            // An int marker of 0 means no board ID follows, so nothing more is read for it.
            val boardId = if (source.readInt() == 0) {
                null
            } else {
                BoardID.CREATOR.createFromParcel(source)
            }
            val flag = source.readInt() != 0
            return NgItemEditorDialogArgs(item, kind, boardId, flag)
        }

        override fun newArray(size: Int): Array<NgItemEditorDialogArgs?>? {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "NgItemEditorDialogArgs(e=" + item + ", d=" + kind + ", b=" + boardId + ", a=" + flag + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        item.writeToParcel(dest, flags)
        dest.writeString(kind.name)
        // A null boardId writes only the marker 0; otherwise it writes 1, then the ID's own
        // fields.
        if (boardId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            boardId.writeToParcel(dest, flags)
        }
        // The flag is written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (flag) 1 else 0)
    }
}

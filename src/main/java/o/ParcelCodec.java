/*
 * Reads and writes values in an Android Parcel and groups them into keyed blocks. Each block is
 * laid out as a size int, a key int and then its payload. The size is backpatched by endBlock and
 * counts from the size slot to the block's end. Readers walk the blocks with containsKey, which
 * leaves the parcel positioned at the found block's payload. slice opens a nested codec over the
 * same parcel.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public final class ParcelCodec extends AbstractParcelCodec {
    private final Parcel parcel;
    private final int end;
    private final int start;
    private final String prefix;

    /**
     * Maps each written key to the parcel offset of its size slot.
     */
    private final SparseIntArray offsets = new SparseIntArray();
    private int openKey = -1;
    /**
     * On the read side, this is the offset of the next block's size slot; currentValue holds the
     * key of the block last reached.
     */
    private int position;

    private int currentValue = -1;

    private ParcelCodec(Parcel parcel, int start, int end, String prefix, CacheMap<String, Method> readMethodCache, CacheMap<String, Method> writeMethodCache, CacheMap<String, Class> parcelizerClassCache) {
        super(readMethodCache, writeMethodCache, parcelizerClassCache);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    protected final AbstractParcelCodec slice() {
        Parcel parcel = this.parcel;

        final int start = parcel.dataPosition();
        // The child ends where the parent's next block begins, or at the parent's end if no block
        // has been scanned yet.
        return new ParcelCodec(parcel, start, position == this.start ? end : position, this.prefix + "  ", readMethodCache, writeMethodCache, parcelizerClassCache);
    }

    @Override
    public final boolean containsKey(int key) {
        // Scanning only moves forward, so keys must be requested in the order they were written.
        while (position < end) {
            if (currentValue == key) {
                return true;
            }

            // Blocks are ordered by the string form of their key
            if (String.valueOf(currentValue).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            parcel.setDataPosition(position);
            position += parcel.readInt();
            currentValue = parcel.readInt();
        }

        return currentValue == key;
    }

    @Override
    public final void writeBytes(byte[] bytes) {
        if (bytes != null) {
            // Parcel.writeByteArray records its own length too. readBytes uses this first length
            // to size the array that readByteArray checks against the second.
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    protected final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    protected final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeString(String str) {
        parcel.writeString(str);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void beginBlock(int key) {
        // Closes any open block first, so blocks never nest on the write side.
        endBlock();
        openKey = key;
        offsets.put(key, parcel.dataPosition());
        // Size placeholder, filled in by endBlock()
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    @Override
    public final void endBlock() {
        if (openKey >= 0) {
            int offset = offsets.get(openKey);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // For example, a block begun at offset 100 with one int of payload ends at 112, so 12
            // is stored.
            parcel.writeInt(pos - offset);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    public final void writeBoolean(boolean bool) {
        parcel.writeInt(bool ? 1 : 0);
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
	public final byte[] readBytes() {
		int size = parcel.readInt();
		if (size < 0) {
			return null;
		}

		byte[] result = new byte[size];
		parcel.readByteArray(result);
		return result;
	}

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public final boolean readBoolean() {
        return parcel.readInt() != 0;
    }

	public ParcelCodec(Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap<String, Method>(), new CacheMap<String, Method>(), new CacheMap<String, Class>());
	}
}

/*
 * Holds a versioned block made of a state object, a type header and a set of equally sized byte
 * chunks, and converts it to and from bytes. parse accepts several input forms and routes them all
 * into the DataInputStream branch. That branch reads the fields in the same order readBytes writes
 * them. Equality and hashing go by field values and chunk contents.
 */
package o;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class DataBlock implements DerEncodable {
	private final int version;
	private final BlockState state;
	private final BlockParams header;
	private final byte[][] chunks;

	private DataBlock(int version, BlockState state, BlockParams header, byte[][] chunks) {
		this.version = version;
		this.state = state;
		this.header = header;
		this.chunks = chunks;
	}

	public static DataBlock parse(Object input) throws IOException {
		// The loop lets a plain InputStream, once buffered into a byte array, be handled by the
		// byte[] branch on the next pass.
		while (true) {
			if (input instanceof DataBlock) {
				return (DataBlock) input;
			}

			// This check comes before the general InputStream case because a DataInputStream is
			// also an InputStream.
			if (input instanceof DataInputStream) {
				DataInputStream dataInputStream = (DataInputStream) input;
				int version = dataInputStream.readInt();
				// The state is read from the same stream, so it must come between the version and
				// the type id.
				BlockState state = BlockState.parse(input);
				BlockParams header = BlockParams.forType(dataInputStream.readInt());

				byte[][] chunks = new byte[header.count][];
				for (int i = 0; i < chunks.length; i++) {
					chunks[i] = new byte[header.chunkSize];
					// readFully fills the whole chunk or throws EOFException when the stream ends
					// early.
					dataInputStream.readFully(chunks[i]);
				}

				return new DataBlock(version, state, header, chunks);
			}

			if (input instanceof byte[]) {
				InputStream closeable = null;

				try {
					closeable = new DataInputStream(new ByteArrayInputStream((byte[]) input));
					return parse(closeable);
				} finally {
					if (closeable != null) {
						closeable.close();
					}
				}
			}

			if (input instanceof InputStream) {
				InputStream inputStream = (InputStream) input;

				// Read the whole stream and parse it again as a byte array
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				StreamUtils.copy(inputStream, out);
				input = out.toByteArray();
			} else {
				// Also reached for null, since null fails every instanceof test.
				throw new IllegalArgumentException("cannot parse " + input);
			}
		}
	}

	@Override
	public final byte[] readBytes() throws IOException {
		return new ByteComposer().writeInt(version).writeBytes(state.readBytes()).writeInt(header.typeId).writeAll(chunks).buffer.toByteArray();
	}

	@Override
	public final int hashCode() {
		// deepHashCode hashes chunk contents, so two blocks with equal bytes in distinct arrays
		// get the same hash.
		return ((version * 31 + (state != null ? state.hashCode() : 0)) * 31 + (header != null ? header.hashCode() : 0)) * 31 + Arrays.deepHashCode(chunks);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		DataBlock other = (DataBlock) o;

		if (version != other.version) {
			return false;
		}
		if (state != null ? !state.equals(other.state) : other.state != null) {
			return false;
		}
		if (header != null ? !header.equals(other.header) : other.header != null) {
			return false;
		}
		return Arrays.deepEquals(chunks, other.chunks);
	}
}

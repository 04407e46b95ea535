/*
 * Wraps a File together with what its name says it holds. A "title[key]" directory gives a parsed
 * thread, any other directory gives board details looked up in the cache, and a plain file gives
 * nothing. fromFile decides which case applies, the private constructor derives kind from the
 * result, and displayName chooses a title with the same priority.
 */
package o;

import android.net.Uri;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;

public class FileEntry {
	/**
	 * A single Matcher is shared by all callers. Matcher is not thread-safe, which is why fromFile
	 * holds the class lock while it uses it.
	 */
	private static Matcher NAME_PATTERN = Pattern.compile("^(.*)\\[(\\d+)]$").matcher("");

	public final File file;
	public final Object data;
	/** A stored thread or a plain file (what "select all" takes); null for a board or another directory. */
	public final SelectableKind kind;

	public static FileEntry fromFile(File file, RemoteSource cache) {
		synchronized (FileEntry.class) {
			if (!file.isDirectory()) {
				return new FileEntry(file, null);
			}

			String name = file.getName();

			// Directories named "title[key]" hold a thread, any other directory a board
			Matcher m = NAME_PATTERN;
			// The greedy .* takes the last bracket pair: "a[1][2]" gives title "a[1]" and key 2.
			if (m.reset(name).find()) {
				// A key larger than Long.MAX_VALUE makes parseLong throw NumberFormatException.
				BBSThread thread = new BBSThread(0, Long.parseLong(m.group(2), 10), m.group(1), 0);
				return new FileEntry(file, thread);
			} else {
				BBSUrlInfo.BoardID boardId = new BBSUrlInfo.BoardID(name);
				// An unknown board leaves data null, so displayName falls back to the decoded
				// directory name.
				BoardRecord boardInfo = cache.scales.get(boardId.toString());
				return new FileEntry(file, boardInfo);
			}
		}
	}

	private FileEntry(File file, Object data) {
		this.file = file;
		this.data = data;
		this.kind = data instanceof BBSThread ? SelectableKind.THREAD : file.isDirectory() ? null : SelectableKind.FILE;
	}

	public final CharSequence title() {
		return displayName();
	}

	@Override
	public String toString() {
		return displayName().toString();
	}

	public final CharSequence displayName() {
		if (file == null) {
			return String.valueOf(data);
		} else if (data instanceof BBSThread) {
			return ((BBSThread)data).title;
		} else if (data instanceof BoardRecord) {
			return ((BoardRecord)data).title;
		} else if (file.isDirectory()) {
			// Uri.decode turns percent escapes back into characters, so "a%20b" shows as "a b/".
			return Uri.decode(file.getName()) + "/";
		} else {
			return file.getName();
		}
	}

	public final File findDatFile() {
		if (!file.isDirectory()) {
			return file;
		} else {
			File result = null;

			for (File datFile : FileUtils.orEmpty(file.listFiles())) {
				String name = datFile.getName();
				if (name.endsWith(".dat")) {
					// A second .dat file makes the choice ambiguous, so null is returned. Null is
					// also returned when no .dat file is found.
					if (result != null) {
						return null;
					} else {
						result = datFile;
					}
				}
			}

			return result;
		}
	}
}

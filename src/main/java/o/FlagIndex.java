/*
 * Keeps a map of integer keys to bit flags in a small index file beside a given file, reading it
 * lazily and rewriting it after every change. load reads a header line with a timestamp and name,
 * then one line of comma-separated key:value pairs, and keeps the pairs as text. ensureLoaded
 * parses that text into the SparseIntArray on first use. Mutators take the single static lock
 * shared by all instances, reload from disk, change one key's bits, re-serialize, and save through
 * a temporary file that is then renamed over the index.
 */
package o;

import android.util.SparseIntArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.utils.NativeUtils;

public final class FlagIndex {
	public static final Object LOCK = new Object();
	public String name;
	private String serialized;
	public volatile SparseIntArray flags;
	private long lastModified;
	private File infoFile;
	public long timestamp;

	public static boolean deleteIndexFile(File file) {
		return getIndexFile(file).delete();
	}

	/**
	 * Reads under the shared lock, the same one writers hold while saving.
	 */
	public FlagIndex(File file) {
		this.infoFile = getIndexFile(file);
		synchronized (LOCK) {
			load();
		}
	}

	/**
	 * Keys with no entry read as 0.
	 */
	public final int getFlag(int key) {
		ensureLoaded();
		return this.flags.get(key, 0);
	}

	/**
	 * Collects keys whose masked value equals value exactly, walking from the last index down. For
	 * example, mask 3 with value 1 matches a stored 5 (5 & 3 = 1) but not a stored 7 (7 & 3 = 3).
	 */
	public final ArrayList<Integer> findKeys(int mask, int value) {
		ensureLoaded();
		ArrayList<Integer> result = new ArrayList<>();
		SparseIntArray sparseIntArray = this.flags;
		for (int size = sparseIntArray.size() - 1; size >= 0; size--) {
			if ((sparseIntArray.valueAt(size) & mask) == value) {
				result.add(Integer.valueOf(sparseIntArray.keyAt(size)));
			}
		}
		return result;
	}

	/**
	 * True if any bit of mask is set; keys with no entry count as 0.
	 */
	public final boolean hasFlag(int key, int mask) {
		ensureLoaded();
		return (this.flags.get(key) & mask) != 0;
	}

	/**
	 * The volatile field lets readers skip the lock once parsing is done, and the second check
	 * under the lock stops two threads from both parsing.
	 */
	public final void ensureLoaded() {
		if (this.flags == null) {
			synchronized (LOCK) {
				if (this.flags == null) {
					this.flags = parseEntries(this.serialized);
				}
			}
		}
	}

	/**
	 * Drops the parsed map so the next read reparses, but rereads the file only when its
	 * modification time differs from the last one seen. When the file is unchanged or missing, the
	 * earlier name, timestamp and serialized text are kept.
	 */
	public final void load() {
		this.flags = null;
		if (this.infoFile.exists()) {
			long fileModified = this.infoFile.lastModified();
			if (this.lastModified != fileModified) {
				this.lastModified = fileModified;
				// Line 1: "<timestamp>\t<name>", line 2: serialized flag entries.
				try (FileReader fileReader = new FileReader(this.infoFile);
						BufferedReader bufferedReader = new BufferedReader(fileReader)) {
					String header = bufferedReader.readLine();
					String[] parts = new String[2];
					if (header != null && NativeUtils.split2ch("\t", header, parts) >= 2) {
						this.timestamp = Long.parseLong(parts[0], 10);
						this.name = parts[1];
					}
					// A missing second line leaves the previous serialized text in place rather
					// than clearing it.
					String entries = bufferedReader.readLine();
					if (entries != null) {
						this.serialized = entries;
					}
				} catch (NumberFormatException | IOException e) {
					// Logs the path and raw contents before reporting. lastModified was already
					// updated, so this file is not retried until it changes again.
					StringBuilder sb = new StringBuilder("ERR mInfoFile ");
					sb.append(this.infoFile.getPath());
					String message = sb.toString();
					if (CrashReporter.enabled) {
						FirebaseCrashlytics.getInstance().log(message);
					}
					try {
						StringBuilder contentBuilder = new StringBuilder("ERR Content: ");
						contentBuilder.append(FileUtils.readText(this.infoFile));
						String contentMessage = contentBuilder.toString();
						if (CrashReporter.enabled) {
							FirebaseCrashlytics.getInstance().log(contentMessage);
						}
					} catch (IOException ignored) {
					}
					CrashReporter.reportException(e);
				}
			}
		}
	}

	/**
	 * Writes to a ".$$$" sibling and renames it over the index only after a complete write, so a
	 * failed write leaves the old index alone and the partial temporary file is deleted. A failed
	 * mkdirs is only logged, and the write that follows then fails and is reported.
	 */
	public final void save() {
		File parentFile = this.infoFile.getParentFile();
		if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
			StringBuilder sb = new StringBuilder();
			sb.append(parentFile.getPath());
			sb.append(" を作成できません");
			String message = sb.toString();
			if (CrashReporter.enabled) {
				FirebaseCrashlytics.getInstance().log(message);
			}
		}
		StringBuilder tempName = new StringBuilder();
		tempName.append(this.infoFile.getName());
		tempName.append(".$$$");
		File file = new File(parentFile, tempName.toString());
		if (writeFile(file)) {
			file.renameTo(this.infoFile);
		} else {
			file.delete();
		}
	}

	/**
	 * Produces the layout load expects: timestamp, tab, name and newline, then the serialized
	 * entries (an empty line if there are none) and a trailing newline. Returns true only when
	 * every write and the flush succeed.
	 */
	private boolean writeFile(File file) {
		boolean written = false;
		try (FileWriter fileWriter = new FileWriter(file);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
			StringBuilder sb = new StringBuilder();
			sb.append(this.timestamp);
			sb.append("\t");
			sb.append(this.name);
			sb.append("\n");
			bufferedWriter.write(sb.toString());
			String serialized = this.serialized;
			if (serialized != null) {
				bufferedWriter.write(serialized);
			}
			bufferedWriter.write("\n");
			bufferedWriter.flush();
			written = true;
		} catch (IOException e) {
			CrashReporter.reportException(e);
		}
		return written;
	}

	/**
	 * Reloads first so changes saved by another instance are not overwritten. The new value clears
	 * clearMask bits and then sets setMask bits: current 0b1011, clearMask 0b0011 and setMask
	 * 0b0100 give 0b1100. A key with no entry starts from 0.
	 */
	public final void updateFlags(int[] keys, int clearMask, int setMask) {
		synchronized (LOCK) {
			load();
			ensureLoaded();
			// Only the first key is processed.
			for (int index = 0; index <= 0; index++) {
				int key = keys[0];
				int current = this.flags.get(key);
				this.flags.put(key, (~clearMask) & current | setMask);
			}
			this.serialized = serializeEntries(this.flags);
			save();
		}
	}

	/**
	 * Unlike updateFlags, this removes the key when no bits remain, so the key drops out of the
	 * serialized text. A stored 6 with mask 2 keeps 4, while mask 6 deletes the entry.
	 */
	public final void clearFlags(int key, int mask) {
		int[] keys = {key};
		synchronized (LOCK) {
			load();
			ensureLoaded();
			for (int index = 0; index <= 0; index++) {
				int currentKey = keys[0];
				int remaining = this.flags.get(currentKey) & ~mask;
				if (remaining == 0) {
					this.flags.delete(currentKey);
				} else {
					this.flags.put(currentKey, remaining);
				}
			}
			this.serialized = serializeEntries(this.flags);
			save();
		}
	}

	/**
	 * Because deleteIndexFile also goes through here, a leftover temporary file can be renamed
	 * into place just before it is deleted.
	 */
	public static File getIndexFile(File file) {
		String path = file.getPath();
		int lastIndexOf = path.lastIndexOf(46);
		StringBuilder sb = new StringBuilder();
		if (lastIndexOf != -1) {
			sb.append(path.substring(0, lastIndexOf));
		} else {
			sb.append(path);
		}
		sb.append(".idx");
		File indexFile = new File(sb.toString());
		if (!indexFile.exists()) {
			// Adopt a leftover "<file>.tmp" as the index file.
			StringBuilder tempPath = new StringBuilder();
			tempPath.append(file.getPath());
			tempPath.append(".tmp");
			File tempFile = new File(tempPath.toString());
			if (tempFile.exists()) {
				tempFile.renameTo(indexFile);
			}
		}
		return indexFile;
	}

	/**
	 * Pairs that fail to parse are reported and skipped, pieces without a colon are ignored, and a
	 * later duplicate key overwrites an earlier one. For "3:5,x:1,7" only 3 maps to 5, and null or
	 * empty text gives an empty map.
	 */
	private static SparseIntArray parseEntries(String text) {
		SparseIntArray sparseIntArray = new SparseIntArray();
		if (text != null) {
			for (String entry : text.split(",")) {
				try {
					String[] pair = entry.split(":");
					if (pair.length > 1) {
						sparseIntArray.put(Integer.valueOf(pair[0], 10).intValue(), Integer.valueOf(pair[1], 10).intValue());
					}
				} catch (NumberFormatException e) {
					CrashReporter.reportException(e);
				}
			}
		}
		return sparseIntArray;
	}

	/**
	 * Puts a comma before every pair and strips the first one, giving "3:5,7:1" in the array's key
	 * order. An empty map gives "".
	 */
	private static String serializeEntries(SparseIntArray sparseIntArray) {
		StringBuilder stringBuilder = new StringBuilder();
		int size = sparseIntArray.size();
		for (int i = 0; i < size; i++) {
			stringBuilder.append(',');
			stringBuilder.append(sparseIntArray.keyAt(i));
			stringBuilder.append(':');
			stringBuilder.append(sparseIntArray.valueAt(i));
		}
		if (stringBuilder.length() > 0) {
			stringBuilder.delete(0, 1);
			return stringBuilder.toString();
		}
		return "";
	}

	/**
	 * Mask 17 tests bits 0 and 4, so any value accepted by hasFlagMaskB is accepted here too,
	 * along with values that have the lowest bit set.
	 */
	public static boolean hasFlagMaskA(int value) {
		return (value & 17) != 0;
	}

	public static boolean hasFlagMaskB(int value) {
		return (value & 16) != 0;
	}
}

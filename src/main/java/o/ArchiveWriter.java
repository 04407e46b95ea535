/*
 * Copies a thread's DAT file and its index file into an archive tree under the storage root, at
 * archive/<category>/<title>(<count>)[<threadId>]. The folder name is built from the sanitized
 * title, capped in length, then the response count and the thread id. The count is taken from the
 * caller or, if it is not positive, from the file's non-empty lines. Inside that folder, numeric
 * suffixes are tried in turn so that earlier complete copies are kept.
 */
package o;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class ArchiveWriter {
	public static void archiveDat(String category, long threadId, String threadName, int resLength) throws IOException {
		StorageDirs dirs = MateApplication.getCommonHolder();
		File srcFile = dirs.getThreadDatFile(category, threadId);
		// Only the DAT file is checked here, and the archive folders are not created when it is
		// missing.
		if (!srcFile.exists()) {
			throw new IOException("DATファイル " + srcFile.getPath() + "がありません");
		}
		File root = new File(dirs.rootPath);
		root.mkdirs();
		File archive = new File(root, "archive");
		archive.mkdirs();
		File boardFolder = new File(archive, category);
		if (!boardFolder.exists()) {
			boardFolder.mkdirs();
		}
		threadName = FileNameSanitizer.sanitize(threadName);
		// A title longer than 246 characters is cut to 243 characters plus "...", so the result is
		// exactly 246 before the count and id are appended.
		if (threadName.length() > 246) {
			threadName = threadName.substring(0, 243) + "...";
		}
		if (resLength <= 0) {
			resLength = countLines(srcFile);
		}
		threadName += "(" + resLength + ")";
		threadName += "[" + threadId + "]";
		File archiveFolder = new File(boardFolder, threadName);
		archiveFolder.mkdirs();
		File indexSrc = FlagIndex.getIndexFile(srcFile);
		String suffix = null;
		// Index 0 uses the plain names, and indexes 1 to 99 insert the number before the
		// extension. A slot is used as soon as either file of the pair is missing, and both files
		// are then copied. If all 100 pairs exist, nothing is copied.
		for (int i = 0; i < 100; i++) {
			suffix = i == 0 ? null : String.valueOf(i);
			String archiveFileName = suffixName(srcFile.getName(), suffix);
			File archiveFile = new File(archiveFolder, archiveFileName);
			String indexFileName = suffixName(indexSrc.getName(), suffix);
			File indexFile = new File(archiveFolder, indexFileName);
			if (!archiveFile.exists() || !indexFile.exists()) {
				FileUtils.copyFile(srcFile, archiveFile);
				FileUtils.copyFile(indexSrc, indexFile);
				break;
			}
		}
	}

	/**
	 * Counts non-empty lines only. A read error ends the count early and returns what was counted
	 * so far, so a missing file gives 0.
	 */
	private static int countLines(File file) {
		int count = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				if (!TextUtils.isEmpty(line)) {
					count++;
				}
			}
		} catch (IOException e) {
		}
		return count;
	}

	private static String suffixName(String name, String suffix) {
		if (!TextUtils.isEmpty(suffix)) {
			String ext = FileUtils.getExtension(name);
			String base = FileUtils.removeExtension(name);
			name = base + suffix + ext;
		}
		return name;
	}
}

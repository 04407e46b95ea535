/*
 * Works out the app's storage locations and creates them on demand. The root is a folder named
 * sdDir under the app's external files dir. Each getter calls mkdirs before returning, ignoring
 * failure. Oekaki images can instead go to the public Pictures folder, and the search history file
 * sits in the cache dir. getTempFile also deletes tmp files older than three days from time to
 * time.
 */
package o;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;

import java.io.File;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class StorageDirs
{
	private File baseDir;
	/**
	 * When true, oekaki goes to Pictures/oekaki; otherwise it goes to <root>/oekaki.
	 */
	public boolean usePublicPictures;
	/** The root is in the app's own external files dir (scoped storage): no storage permission needed. */
	public boolean scopedStorage;
	/**
	 * Every getter reads this path, so changing it moves all later lookups.
	 */
	public String rootPath;
	File searchHistoryFile;

	public StorageDirs(Context context, String sdDir)
	{
		baseDir = new File(context.getExternalFilesDir(null), sdDir);
		rootPath = baseDir.getPath();
		usePublicPictures = true;
		scopedStorage = true;

		searchHistoryFile = new File(context.getCacheDir(), "search_history");
	}

	public File getOekakiDir()
	{
		File root;
		if (usePublicPictures)
		{
			root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		else
		{
			root = new File(rootPath);
			root.mkdirs();
		}
		File dir = new File(root, "oekaki");
		dir.mkdirs();
		return dir;
	}

	public File getMediaDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "media");
		dir.mkdirs();
		return dir;
	}

	/** Web page screenshots (o.ScreenshotSaveTask), handed out through the FileProvider. */
	public File getScreenshotDir()
	{
		File dir = new File(rootPath, "screenshot");
		dir.mkdirs();
		return dir;
	}

	public File getKakikomiFile()
	{
		File root = new File(rootPath);
		root.mkdirs();
		root.mkdirs();
		root = new File(rootPath);
		root.mkdirs();
		return new File(root, "kakikomi.txt");
	}

	private int cleanupCounter = 0;

	/**
	 * Returns the same fixed path inside tmp each time. Cleanup runs on the 1st, 11th, 21st and
	 * later such calls, because the counter is compared with 1 modulo 10.
	 */
	public File getTempFile()
	{
		File root = new File(rootPath + File.separator + "tmp");
		File dummy = new File(root, ".nomedia.tmp");
		root.mkdirs();
		// clean up old temp files on every tenth call
		if (++cleanupCounter % 10 == 1)
			cleanupTempFiles();
		return dummy;
	}

	private void cleanupTempFiles()
	{
		// The age test uses lastModified; a failed delete is ignored.
		long expireTime = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS;
		for (File f : FileUtils.orEmpty(new File(rootPath + File.separator + "tmp").listFiles()))
		{
			if (f.lastModified() < expireTime)
				f.delete();
		}
	}

	public File getDatDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "dat");
		dir.mkdirs();
		return dir;
	}

	public File getBackupDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "backup");
		dir.mkdirs();
		return dir;
	}

	public File getArchiveDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "archive");
		dir.mkdirs();
		return dir;
	}

	/**
	 * An explicit filePath takes priority; otherwise the file is dat/<boardId>_<threadId>.dat,
	 * e.g. board "news" with thread 123 gives news_123.dat.
	 */
	public File getThreadFile(BBSUrlInfo url)
	{
		if (url.filePath != null)
			return new File(url.filePath);
		return getThreadDatFile(url.getBoardId().toString(), url.threadId);
	}

	public File getThreadDatFile(String boardId, long threadId)
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "dat");
		dir.mkdirs();
		String filename = boardId + "_" + String.valueOf(threadId) + ".dat";
		return new File(dir, filename);
	}

	public File getFontDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "font");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Copies handed to other apps (image sharing) are written here, under the external files
	 * dir that the FileProvider serves.
	 */
	public File getShareDir()
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, "share");
		dir.mkdirs();
		return dir;
	}

	public File getUserDir()
	{
		return subDir("user");
	}

	public File getSessionDir()
	{
		return subDir("session");
	}

	public File getHistoryDir()
	{
		return subDir("history");
	}

	private File subDir(String name)
	{
		File root = new File(rootPath);
		root.mkdirs();
		File dir = new File(root, name);
		dir.mkdirs();
		return dir;
	}
}

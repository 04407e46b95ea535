/*
 * Saves each image URI from the bundle into a target directory or through MediaStoreSaver, on a
 * background task that holds a partial wake lock. doInBackground takes the lock and runs
 * saveAllImages, which polls the shared ImageCache for each URI until its load settles, then hands
 * finished 2xx entries of a supported type to dispatchSave. dispatchSave picks saveByProvider or
 * saveToFile from a preference. saveToFile picks a name that doesn't collide, skips copies whose
 * content already exists, copies out of the cache and starts a media scan for plain files.
 * attemptCount and savedCount build up across the loop and feed the closing toast or notification.
 */
package jp.lorvavan.a2chMate.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.activity.ServiceDialogActivity;

import o.App;
import o.DocumentPathHelper;
import o.FileUtils;
import o.ImageCache;
import o.ImageDiskCache;
import o.ImageLoadState;
import app.MediaScanHelper;
import o.MediaStoreSaver;
import o.MimeTypeHelper;
import o.NotificationHelper;
import o.PendingIntentFlags;
import o.SaveTarget;
import o.CharsetSniffer;
import o.ToastHelper;
import o.getDisplayCutout;
import o.notifyItemMoved;
import o.unregisterAdapterDataObserver;

/**
 * 画像をMediaStore に登録する（保存する）。
 */
public class SaveImageTask extends MyAsyncTask<Object, Object, Object> {

	private App context;
	private String saveDirectory;
	private ArrayList<Uri> uris;
	private NotificationManager notificationManager;
	private getDisplayCutout.read notificationBuilder;
	private PendingIntent contentIntent;
	private int notificationId;
	/**
	 * attemptCount counts images of a handled type that reached a save step; savedCount counts
	 * those that got a destination, or that MediaStoreSaver saved without throwing.
	 */
	private int attemptCount;
	private int savedCount;
	private ImageCache cache;
	/**
	 * Last text posted by showProgress, kept so that repeated polls with unchanged text don't
	 * re-post the notification.
	 */
	private String lastTitle, lastDetail;

	/**
	 * Static, so every task shares one wake lock; volatile so the double-checked creation below
	 * sees a fully built lock.
	 */
	private volatile static PowerManager.WakeLock wakeLock;

	/**
	 * The bundle's "to" value is the save directory, either a document URI or a plain path.
	 * EXTRA_STREAM must hold the URI list, because saveAllImages iterates it without a null check.
	 */
	public SaveImageTask(Context context, Bundle bundle, int notificationId, MyAsyncTask.TaskCallbacks<Object> par) {
		super(par);
		this.context = App.from(context);
		this.saveDirectory = bundle.getString("to");
		this.uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
		this.notificationId = notificationId;
		cache = ImageCache.getInstance(context);
	}

	@Override
	public final Object doInBackground(Object... params) {
		// 保存中にスリープしないように WakeLock を使う
		if (wakeLock == null) {
			// The second null test inside the block keeps two tasks that start together from each
			// creating a lock.
			synchronized ("SaveImageTask") {
				if (wakeLock == null) {
					wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE))
							.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							"com.example.a2chMate:SaveImageTask");
				}
			}
		}
		try {
			// The 10-minute timeout (600000 ms) bounds the hold; finally releases it, if still
			// held, whether saving ends normally or throws.
			wakeLock.acquire(10 * 60 * 1000L);
			return saveAllImages();
		} finally {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	/**
	 * Creates the manager, cancel intent and builder on the first call only, so saveAllImages
	 * later uses a non-null notificationManager as the sign that at least one URI was processed.
	 */
	private void showProgress(int index, String name) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			contentIntent = PendingIntent.getActivity(context, 0,
					ServiceDialogActivity.Intents.createCancelIntent(context, hashCode()),
					PendingIntentFlags.IMMUTABLE);
			notificationBuilder = new getDisplayCutout.read(context, "saveImage")
					.e(true)
					.c(android.R.drawable.stat_sys_download);
		}
		// The arguments are the 1-based position and the total, so index 2 of 5 URIs passes 3 and
		// 5.
		String title = context.getString(2131887052, index + 1, uris.size());
		if (index == 0){
			notificationBuilder.b(title);
		}
		// A non-null name is shown in brackets before the URI; otherwise only the URI is shown.
		if (name != null) {
			name = "[" + name + "] " +uris.get(index).toString() ;
		} else {
			name = uris.get(index).toString();
		}
		// The 500 ms retry loop calls this repeatedly, so it only notifies when the title or
		// detail changed.
		if (!TextUtils.equals(lastTitle, title) || !TextUtils.equals(lastDetail, name)) {
			lastTitle = title;
			lastDetail = name;
			notificationBuilder
				.c(title)
				.e(name)
				.e(contentIntent);
			NotificationHelper.notify(context, notificationId, notificationBuilder.b());
		}
	}

	private Object saveAllImages() {
		int index = -1;
		for (Uri uri : uris) {
			index++;
			showProgress(index, uri.toString());

			if (isCancelled()) {
				break;
			}
			String url = uri.toString();

			int tryCount = 0;
			// Polls the cache state for one URI until a branch sets tryCount to -1 or the task is
			// cancelled.
			while (!isCancelled()) {
				tryCount++;
				ImageLoadState pr = cache.getState(url);
				switch (pr.status) {
					// Status 0 issues a load request, then loops to read the state again.
					case 0:
						cache.request(url, 0, 0, true, true, false, false, new ImageLoadState());
						break;

					// Statuses 2 and 3 re-request only on the first pass. On every pass they show
					// the state's message and wait 500 ms before polling again.
					case 2:
					case 3: {
						try {
							// 失敗した場合はリトライ
							if (tryCount == 1) {
								cache.request(url, 0, 0, true, true, false, false, new ImageLoadState());
							}
							showProgress(index, pr.message);
							Thread.sleep(500);
						} catch (InterruptedException e) {
							// ignored
						}
						break;
					}

					case 1:
						// On the first pass, codes 7 and 8 drop the cached entry and reload
						// instead of saving. From the second pass on the entry goes to the save
						// check as it is.
						if (tryCount == 1
								&& (pr.code ==  7
									|| pr.code == 8)
								)
						{
							// キャッシュを消してリトライ
							cache.remove(url);
							cache.request(url, 0, 0, true, true, false, false, new ImageLoadState());
							break;
						}
						try {
							// Only a code whose hundreds digit is 2 (200, 206, ...) with a
							// supported file type is saved. Anything else, and any IOException,
							// just moves on to the next URI.
							if (pr.code / 100 == 2
									&& ImageDiskCache.FileTypes.isSupported(pr.fileType))
							{
								dispatchSave(url, pr);
							}
						} catch (IOException e) {
							// ignored
						}
						// -1 marks the URI as done, so the check after the switch leaves the
						// polling loop.
						tryCount = - 1;
						break;

					default:
						break;
				}
				if (tryCount == -1) {
					break;
				}
			}
		}

		// Null only when uris was empty, in which case no summary is shown.
		if (notificationManager != null) {
			// The text arguments are total, attempted and saved, e.g. 5, 4, 3.
			String text = context.getString(2131887053, uris.size(), attemptCount, savedCount);
			String title = context.getString(isCancelled() ? 2131886319
						: 2131887051);

			// All URIs, including ones that were skipped, are passed so the finished notification
			// opens them in the image list's grid view.
			ArrayList<String> paths = new ArrayList<String>();
			for (Uri uri : uris) {
				paths.add(uri.toString());
			}

			notificationBuilder
					.e(false)
					.d(true)
				.b(title)
				.c(android.R.drawable.stat_sys_download_done)
				.c(title)
				.e(text)
				.e(PendingIntent.getActivity(context, notificationId,
					ImageListActivity.createIntent(context, paths, 0).putExtra("grid", true),
					PendingIntentFlags.IMMUTABLE | PendingIntent.FLAG_ONE_SHOT
			));

			// The progress notification is removed. If the lifecycle check against STARTED passes,
			// the summary goes to a toast; otherwise the finished notification is posted.
			notificationManager.cancel(notificationId);
			if (unregisterAdapterDataObserver.a().getLifecycle().c().d(notifyItemMoved.read.STARTED)) {
				ToastHelper.show(context, title + "\n" + text, Toast.LENGTH_SHORT);
			} else {
				NotificationHelper
						.notify(context, notificationId, notificationBuilder.b());
			}
		}
		return null;
	}

	/**
	 * The SAVE_IMAGE_VIA_PROVIDER preference selects MediaStoreSaver; otherwise the image is
	 * copied to saveDirectory.
	 */
	private boolean dispatchSave(String url, ImageLoadState pr) throws IOException {
		if (Prefs.getBooleanPref(Prefs.SAVE_IMAGE_VIA_PROVIDER)) {
			return saveByProvider(url, pr);
		} else {
			return saveToFile(url, pr);
		}
	}

	/**
	 * A non-zero imageFilename setting names the file from the last URL segment; 0 uses the whole
	 * URL after the scheme.
	 */
	private boolean saveToFile(String url, ImageLoadState pr) throws IOException {
		String fileName;
		if (Integer.parseInt(App.from(context).getSettings().preferences
				.getString("imageFilename", "0"))
					!= 0)
		{
			// URL の最後の部分からファイル名を作る
			fileName = CharsetSniffer.substringAfter(Uri.decode(CharsetSniffer.substringAfterLast(
					CharsetSniffer.substringBefore(url, "?"), File.separator)), "//");
			// Each run of / # \ : * ? " < > | becomes one underscore, so host/dir/a.png becomes
			// host_dir_a.png.
			fileName = CharsetSniffer.substringBefore(fileName.replaceAll("[/#\\\\:*?\"<>|]+", "_"), "?");
		} else {
			// URL 全体からファイル名を作る
			fileName = CharsetSniffer.substringAfter((Uri.decode(url)), "//");
			fileName = CharsetSniffer.substringBefore(fileName.replaceAll("[/#\\\\:*?\"<>|]+", "_"), "?");
		}

		String extension = FileUtils.getExtension(fileName);
		String baseName = FileUtils.removeExtension(fileName);
		// The cache's detected extension overrides the URL's, and ".jpg" is the fallback.
		// Extensions carry their dot, as the plain baseName + extension joins show.
		if (pr.extension != null) {
			extension = pr.extension;
		}
		if (TextUtils.isEmpty(extension)) {
			extension = ".jpg";
		}

		// Only these file types are written. Other types return false without changing either
		// counter.
		if (pr.fileType == 2
			|| pr.fileType == 3
			|| pr.fileType == 4
			|| pr.fileType == 7
			|| pr.fileType == 8)
		{
			if (DocumentPathHelper.isDocumentUri(saveDirectory)) {
				String dstName = baseName + extension;
				SaveTarget dst;
				if (DocumentPathHelper.isDocumentUri(saveDirectory)) {
					dst = new SaveTarget.Document(saveDirectory, dstName);
				} else {
					dst = new SaveTarget.LocalFile(saveDirectory, dstName);
				}
				ImageDiskCache mainCache = cache.getDiskCache();
				// The source is the disk-cache file named after the entry id; without a disk cache
				// the id is -1.
				long id = mainCache == null ? -1 : mainCache.getEntryId(url);
				File cacheFile = new File(cache.config.directory, String.valueOf(id));
				String mimeType = MimeTypeHelper.fromFile(cacheFile);
				SaveTarget src = new SaveTarget.LocalFile(cacheFile.getParent(), cacheFile.getName());

				// If dst holds the same content, freeTarget stays null and nothing is written.
				// Otherwise a.png is tried as a(1).png through a(999).png. Either a match or all
				// names being taken leaves dst null.
				if (dst.exists(context)) {
					SaveTarget freeTarget = null;
					if (!src.isSameContent(context, dst)) {
						String baseName2 = FileUtils.removeExtension(dst.name);
						String extension2 = FileUtils.getExtension(dst.name);
						for (int i = 1; i < 1000; i++) {
							// 既にダウンロード済みのファイルがないか
							String n = baseName2 + "(" + i + ")" + extension2;
							SaveTarget candidate;
							if (DocumentPathHelper.isDocumentUri(dst.dir)) {
								candidate = new SaveTarget.Document(dst.dir, n);
							} else {
								candidate = new SaveTarget.LocalFile(dst.dir, n);
							}
							if (!candidate.exists(context)) {
								freeTarget = candidate;
								break;
							}
							// 同じ内容のファイルがある
							if (src.isSameContent(context, candidate)) {
								break;
							}
						}
					}
					dst = freeTarget;
				}

				// Counted even when no destination was found.
				attemptCount++;
				if (dst != null) {
					savedCount++;
					try (InputStream in = cache.openStream(url)) {
						ImageDiskCache mainCache2 = cache.getDiskCache();
						if (mainCache2 != null) {
							mainCache2.getEntryId(url);
						}

						try (OutputStream out = dst.openOutputStream(context, mimeType)) {
							FileUtils.copy(in, out);
						}

						// Only local files are handed to the media scanner; document targets are
						// not scanned.
						if (!dst.isDocument()) {
							MediaScanHelper.ScanClient client = new MediaScanHelper.ScanClient(
									new String[]{dst.dir}, new String[]{mimeType}, null);
							(client.scannerConnection = new MediaScannerConnection(context, client)).connect();
						}
					}
				}
			} else {
				// Plain directory path: findFreeFile compares file hashes to choose a name or to
				// skip the image.
				File dst = findFreeFile(url,
						new File(saveDirectory, baseName + extension));
				attemptCount++;
				if (dst != null) {
					savedCount++;
					try (InputStream in = cache.openStream(url)) {
						ImageDiskCache mainCache = cache.getDiskCache();
						if (mainCache != null) {
							mainCache.getEntryId(url);
						}
						FileUtils.copyToFile(in, dst);
						MediaScanHelper.ScanClient client = new MediaScanHelper.ScanClient(
								new String[]{Uri.fromFile(dst).getPath()}, new String[]{MimeTypeHelper.fromFile(dst)}, null);
						(client.scannerConnection = new MediaScannerConnection(context, client)).connect();
					}
				}
			}
			// true for every handled type, even when the image was skipped as a duplicate.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A SaveException is swallowed, so only a successful save raises savedCount, while
	 * attemptCount always rises.
	 */
	private boolean saveByProvider(String url, ImageLoadState pr)
			throws IOException
	{
		try {
			MediaStoreSaver.save(context, url, pr);
			savedCount++;
		} catch (MediaStoreSaver.SaveException e) {
			// ignored
		}
		attemptCount++;
		return true;
	}

	/**
	 * Returns dst if it is free and null if a file with the same content exists. Otherwise it
	 * returns the first free numbered name up to name(999). A hashing or read failure, or all
	 * names being taken, also gives null.
	 */
	private File findFreeFile(String url, File dst) {
		try {
			// Hashed first, even when dst is free, so an unreadable cache entry returns null
			// before anything is written.
			Digest d = computeDigest(url);
			if (!dst.exists()) {
				return dst;
			}
			if (isSameContent(d, dst)) {
				return null;
			}
			File dir = dst.getParentFile();
			String baseName2 = FileUtils.removeExtension(dst.getName());
			String extension2 = FileUtils.getExtension(dst.getName());
			for (int i = 1; i < 1000; i++) {
				// 既にダウンロード済みのファイルがないか 連番版
				File n = new File(dir, baseName2 + "(" + i + ")" + extension2);
				if (!n.exists()) {
					return n;
				}
				// 同じ内容のファイルがある
				if (isSameContent(d, n)) {
					return null;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			// ignored
		} catch (IOException e) {
			// ignored
		}
		return null;
	}

	/**
	 * Streams the cached bytes in 2048-byte chunks, building the SHA-1 hash and the total byte
	 * count in one pass.
	 */
	private Digest computeDigest(String url)
			throws IOException, NoSuchAlgorithmException
	{
		MessageDigest digest = MessageDigest.getInstance("SHA1");
		try (InputStream in = cache.openStream(url)) {
			byte[] buf = new byte[2048];
			int len;
			long size = 0;
			while ((len = in.read(buf, 0, buf.length)) != -1) {
				digest.update(buf, 0, len);
				size += len;
			}
			return new Digest(size, digest.digest());
		}
	}
	/**
	 * The size lets isSameContent reject files of a different length without hashing them.
	 */
	static final class Digest {

		public long size;
		public byte[] digest;

		public Digest(long size, byte[] digest) {
			this.size = size;
			this.digest = digest;
		}

	}

	private static boolean isSameContent(
			Digest d, File f) throws NoSuchAlgorithmException, IOException
	{
		// A length mismatch returns false before the file is hashed with FileUtils.sha1.
		if (f.length() != d.size) {
			return false;
		}
		byte[] fDigest = FileUtils.sha1(f);
		return Arrays.equals(d.digest, fDigest);
	}

}

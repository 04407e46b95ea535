/*
 * Gathers the state one board or thread view needs: the theme, application, view settings and
 * display density, plus whether any link background colour is translucent. The thread number falls
 * back to 0 when no board or thread id is given. The thread's FlagIndex and a string array are
 * built on first request and cached in fields, so later calls reuse them.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.File;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class BoardSession {

	public final ThemeStyle prefs;
	public final MateApplication fileStore;
	public final SettingsHolder.ViewSettings timeSource;

	final public long threadNumber;
	public final BBSUrlInfo boardInfo;
	private FlagIndex cacheEntry;
	private String[] cachedStrings;

	final public ThemeStyle.ColorTable colorScheme;
	private float density;
	private boolean hasTransparency;

	public BoardSession(Context context, BBSUrlInfo boardInfo) {
		Resources resources = context.getResources();
		this.fileStore = MateApplication.from(context);
		this.prefs = ThemeStyle.from(context);
		this.timeSource = (SettingsHolder.ViewSettings) MateApplication.dispatch(
				new Object[0], -517908556, 517908567,
				(int) System.currentTimeMillis());
		this.boardInfo = boardInfo;
		// A missing boardInfo or missing threadId both give 0.
		this.threadNumber =
				boardInfo != null && boardInfo.threadId != null ? boardInfo.threadId
						: 0L;

		DisplayMetrics metrics = resources.getDisplayMetrics();
		this.density = metrics.density;
		boolean hasAlpha = false;
		for (int color : prefs.linkBackgroundColors) {
			// The unsigned shift isolates the alpha byte without sign extension, so 0x80FFFFFF
			// gives 128 rather than a negative value.
			if ((color >>> 24) > 0) {
				hasAlpha = true;
				break;
			}
		}
		hasTransparency = hasAlpha;

		colorScheme = prefs.remoteActionFactory.create();
	}

	public FlagIndex getCacheEntry() {
		// Without boardInfo this returns null on every call. Otherwise the file is looked up and
		// wrapped only once.
		if (cacheEntry == null && boardInfo != null) {
			StorageDirs watchHolder =
					MateApplication.getCommonHolder();
			File file = watchHolder.getThreadFile(boardInfo);
			cacheEntry = new FlagIndex(file);
		}
		return cacheEntry;
	}

	public String[] getCachedStrings() {
		try {
			// The array is fetched only while the field is null, so a null result is fetched again
			// on the next call.
			if (cachedStrings == null) {
				cachedStrings =
						(String[]) MateApplication.dispatch(
								new Object[] {fileStore,
										Long.valueOf(boardInfo == null
												|| boardInfo.threadId == null ? 0L
												: boardInfo.threadId)},
								1336926728, -1336926721,
								((Context) Class.forName("android.app.ActivityThread")
										.getMethod("currentApplication")
										.invoke(null, null)).getApplicationContext()
										.getApplicationInfo().targetSdkVersion + 658573698);
			}
			return cachedStrings;
		} catch (Throwable thrown) {
			// Any failure, including checked exceptions, reaches the caller unwrapped.
			throw rethrow(thrown);
		}
	}

	// チェック例外もそのまま呼び出し元へ投げ直す
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as is. The
		// declared return type lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}
}

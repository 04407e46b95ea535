package o;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

/**
 * Drafts and sent posts saved as postDataList.json in the app's files directory, with the oldest
 * entry at the front.
 */
public class PostDataList {

	public final ArrayList<PostData> posts = new ArrayList<>();

	public int maxCount;

	public boolean dirty;

	public final File file;

	private static SoftReference<PostDataList> instanceRef;

	private static final ChangeNotifier<Boolean> changeNotifier = new ChangeNotifier<>("PostDataList");

	/**
	 * While this is nonzero, save only sets dirty and does not write or notify.
	 */
	public int batchDepth;

	/**
	 * Any read or parse error ends loading silently, and items read before the error stay in the
	 * list.
	 */
	private PostDataList(Context context, int maxCount) {
		this.maxCount = maxCount;
		file = context.getFileStreamPath("postDataList.json");

		if (file.exists()) {
			try {
				try (DTBAdViewDisplayListener reader = JsonParser.createReader(new FileInputStream(file))) {
					parsing: {
						// Only a top-level JSON array is read. Any other content leaves the list
						// empty.
						if (reader.k() == DTBCacheData.START_ARRAY) {
							while (true) {
								DTBCacheData token = reader.k();

								if (token == DTBCacheData.END_ARRAY) {
									break parsing;
								}

								if (token == DTBCacheData.START_OBJECT) {
									if (reader.f() == null) {
										reader.k();
									}

									PostData item = null;

									if (reader.f() != DTBCacheData.START_OBJECT) {
										reader.m();
										item = null;
									} else {
										PostDraft item2 = new PostDraft();

										while (reader.k() != DTBCacheData.END_OBJECT) {
											String fieldName = reader.b();
											reader.k();

											// Unknown keys are skipped, so files with extra fields
											// still load.
											switch (fieldName) {
												case "url":
													item2.url = reader.l();
													break;
												case "name":
													item2.name = reader.l();
													break;
												case "mail":
													item2.mail = reader.l();
													break;
												case "title":
													item2.title = reader.l();
													break;
												case "body":
													item2.body = reader.l();
													break;
												case "updated":
													item2.updated = reader.j();
													break;
												case "posted":
													item2.posted = reader.j();
													break;
												case "sourceUrl":
													item2.sourceUrl = reader.l();
													break;
												case "confirmed":
													item2.confirmed = reader.l();
													break;
												case "targetTitle":
													item2.targetTitle = reader.l();
													break;
												case "oekaki":
													item2.oekaki = reader.l();
													break;
												default:
													break;
											}

											reader.m();
										}

										item = new PostData(item2);
									}

									if (item != null) {
										posts.add(item);
									}
								}
							}
						}
					}

					return;
				}
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Writes all posts as one JSON array in list order. Errors are caught here and not passed on.
	 */
	private void writeTo(Writer writer) {
		try {
			try (initAdBannerListener gen = JsonParser.getParser().e(writer)) {
				gen.d();

				for (PostData item : posts) {
					item.writeJson(gen);
				}

				gen.c();
				gen.flush();
			}

			return;
		}
		catch (Exception e) {}
	}

	/**
	 * Returns the unsent entry (posted 0) for the same board. When url doesn't parse, it falls
	 * back to an exact string match. Sent entries never match.
	 */
	public final PostData findByUrl(String url) {
		BBSUrlInfo urlInfo = BBSUrlInfo.parse(url);

		if (urlInfo != null) {
			for (PostData item : posts) {
				// The parsed board URL is cached on the item.
				if (item.boardUrl == null) {
					item.boardUrl = BBSUrlInfo.parse(item.url);
				}

				if (urlInfo.equals(item.boardUrl) && item.posted == 0) {
					return item;
				}
			}
		} else {
			for (PostData item2 : posts) {
				if (TextUtils.equals(item2.url, url) && item2.posted == 0) {
					return item2;
				}
			}
		}

		return null;
	}

	/**
	 * Replaces any unsent draft for the same URL and appends the new one. It then trims from the
	 * front to maxCount, for example 51 items with maxCount 50 drops the oldest. maxCount 0
	 * empties the list.
	 */
	public final void putDraft(PostDraft item) {
		PostData item2 = findByUrl(item.url);

		if (item2 != null) {
			posts.remove(item2);
		}

		posts.add(new PostData(item));

		while (posts.size() > maxCount) {
			posts.remove(0);
		}

		save();
	}

	/**
	 * Marks item as sent with confirmedFile. An existing posted time is kept; otherwise updated
	 * and posted get the same current time.
	 */
	public final void replaceConfirmed(PostData item, String confirmedFile) {
		posts.remove(item);
		PostDraft item2 = item.toPostDraft();

		if (item2.posted == 0) {
			item2.updated = System.currentTimeMillis();
			item2.posted = item2.updated;
		}

		item2.confirmed = confirmedFile;
		// Walks backwards so that removals don't shift indices not yet visited. This drops every
		// other confirmed entry with the same URL.
		int i = posts.size() - 1;

		while (i >= 0) {
			PostData item3 = posts.get(i);

			if (!TextUtils.isEmpty(item3.confirmed) && TextUtils.equals(item3.url, item.url)) {
				posts.remove(i);
			}

			i--;
		}

		posts.add(new PostData(item2));
		save();
	}

	public final boolean remove(PostData item) {
		return removeItem(item);
	}

	/**
	 * Removal matches by equals, not identity.
	 */
	public final boolean removeItem(PostData item) {
		if (posts.remove(item)) {
			save();
			return true;
		}

		return false;
	}

	/**
	 * With no file nothing is written, but listeners are still notified.
	 */
	public final void save() {
		if (batchDepth == 0) {
			if (file != null) {
				try (FileWriter w = new FileWriter(file)) {
					writeTo(w);
				}
				catch (Exception e) {
					CrashReporter.reportException(e);
				}
			}

			changeNotifier.post(Boolean.TRUE);
		} else {
			dirty = true;
		}
	}

	/**
	 * A soft reference lets the list be reclaimed under memory pressure and reloaded from the file
	 * on next use. maxCount is read from preferences only when the list is loaded.
	 */
	public static PostDataList getInstance(Context context) {
		PostDataList instance = null;

		synchronized (PostDataList.class) {
			if (instanceRef != null) {
				instance = instanceRef.get();
			}

			if (instance == null) {
				instance = new PostDataList(context, Prefs.getInt(Prefs.postDataListCount));
				instanceRef = new SoftReference<>(instance);
			}

			return instance;
		}
	}

	/**
	 * Registers action for the notices posted by save, tied to the given owner.
	 */
	public static void enqueueSave(LifecycleOwner lifecycleOwner, Observer<Boolean> action) {
		changeNotifier.register(lifecycleOwner, action);
	}
}

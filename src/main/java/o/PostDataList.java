/*
 * Keeps one process-wide list of drafts and sent posts, loaded from postDataList.json in the app's
 * private files. Mutators edit posts and call save, which rewrites the whole file and posts a
 * change event to observers registered through enqueueSave. When batchDepth is nonzero, save only
 * sets dirty. getInstance holds the list through a soft reference, so under memory pressure it may
 * be rebuilt from the file.
 */
package o;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

public class PostDataList {

	/**
	 * Oldest first: new entries are appended, and trimming drops index 0.
	 */
	public final ArrayList<PostData> posts = new ArrayList<>();

	/**
	 * Upper bound on posts that putDraft enforces. The initial value comes from the
	 * postDataListCount preference.
	 */
	public int maxCount;

	public boolean dirty;

	public final File file;

	/**
	 * Soft, so the collector may free the list, and the next getInstance then reloads it from
	 * disk.
	 */
	private static SoftReference<PostDataList> instanceRef;

	private static final EventChannel<Boolean> changeNotifier = new EventChannel<>("PostDataList");

	public int batchDepth;

	private PostDataList(Context context, int maxCount) {
		this.maxCount = maxCount;
		file = context.getFileStreamPath("postDataList.json");

		// A missing or unreadable file leaves posts empty. A parse error midway keeps the items
		// already added.
		if (file.exists()) {
			try {
				try (com.fasterxml.jackson.core.JsonParser reader = JsonParser.createReader(new FileInputStream(file))) {
					parsing: {
						if (reader.nextToken() == JsonToken.START_ARRAY) {
							while (true) {
								JsonToken token = reader.nextToken();

								if (token == JsonToken.END_ARRAY) {
									break parsing;
								}

								if (token == JsonToken.START_OBJECT) {
									if (reader.currentToken() == null) {
										reader.nextToken();
									}

									PostData item = null;

									if (reader.currentToken() != JsonToken.START_OBJECT) {
										reader.skipChildren();
										item = null;
									} else {
										PostDraft item2 = new PostDraft();

										// Each pass reads one field name, moves to its value and
										// stores it if the name is known.
										while (reader.nextToken() != JsonToken.END_OBJECT) {
											String fieldName = reader.currentName();
											reader.nextToken();

											switch (fieldName) {
												case "url":
													item2.url = reader.getValueAsString();
													break;
												case "name":
													item2.name = reader.getValueAsString();
													break;
												case "mail":
													item2.mail = reader.getValueAsString();
													break;
												case "title":
													item2.title = reader.getValueAsString();
													break;
												case "body":
													item2.body = reader.getValueAsString();
													break;
												case "updated":
													item2.updated = reader.getValueAsLong();
													break;
												case "posted":
													item2.posted = reader.getValueAsLong();
													break;
												case "sourceUrl":
													item2.sourceUrl = reader.getValueAsString();
													break;
												case "confirmed":
													item2.confirmed = reader.getValueAsString();
													break;
												case "targetTitle":
													item2.targetTitle = reader.getValueAsString();
													break;
												case "oekaki":
													item2.oekaki = reader.getValueAsString();
													break;
												default:
													break;
											}

											// Skips a nested object or array value so that an
											// unknown structured field cannot break the loop.
											reader.skipChildren();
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
	 * Any write error is swallowed here, so save cannot tell that the file is incomplete.
	 */
	private void writeTo(Writer writer) {
		try {
			try (JsonGenerator gen = JsonParser.getParser().createGenerator(writer)) {
				gen.writeStartArray();

				for (PostData item : posts) {
					item.writeJson(gen);
				}

				gen.writeEndArray();
				gen.flush();
			}

			return;
		}
		catch (Exception e) {}
	}

	/**
	 * Only unsent entries (posted == 0) match. A URL that BBSUrlInfo can parse is compared as
	 * board info, and any other URL is compared as plain text.
	 */
	public final PostData findByUrl(String url) {
		BBSUrlInfo urlInfo = BBSUrlInfo.parse(url);

		if (urlInfo != null) {
			for (PostData item : posts) {
				if (item.boardUrl == null) {
					// Caches the parse on the entry so later lookups skip it. An unparsable url
					// stays null and never matches.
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
	 * Replaces any unsent draft for the same URL, appends the new one and trims. For example, with
	 * maxCount 3 and three entries, appending makes four and the oldest is removed.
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
	 * Moves item to the end as a confirmed post. It stamps both times with now if it was never
	 * posted and drops earlier confirmed entries for the same URL, so at most one confirmed entry
	 * per URL survives from this call.
	 */
	public final void replaceConfirmed(PostData item, String confirmedFile) {
		posts.remove(item);
		PostDraft item2 = item.toPostDraft();

		if (item2.posted == 0) {
			item2.updated = System.currentTimeMillis();
			item2.posted = item2.updated;
		}

		item2.confirmed = confirmedFile;
		// Walking backward lets removals happen without shifting the indexes still to be visited.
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

	public final boolean removeItem(PostData item) {
		if (posts.remove(item)) {
			save();
			return true;
		}

		return false;
	}

	/**
	 * A write failure is reported but still followed by the change event.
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
	 * Synchronized so concurrent first calls build one list. context is used only when a new list
	 * has to be built.
	 */
	public static PostDataList getInstance(Context context) {
		PostDataList instance = null;

		synchronized (PostDataList.class) {
			if (instanceRef != null) {
				instance = instanceRef.get();
			}

			if (instance == null) {
				instance = new PostDataList(context, Prefs.getIntPref(Prefs.postDataListCount));
				instanceRef = new SoftReference<>(instance);
			}

			return instance;
		}
	}

	/**
	 * Registers action to receive the TRUE that each non-batched save posts, tied to
	 * lifecycleOwner.
	 */
	public static void enqueueSave(LifecycleOwner lifecycleOwner, Observer<Boolean> action) {
		changeNotifier.register(lifecycleOwner, action::onChanged);
	}
}

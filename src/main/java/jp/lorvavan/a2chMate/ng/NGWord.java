/*
 * Stores a per-board list of filter words in a JSON file and builds per-board matchers from them.
 * Each Item carries text, an optional board, a timestamp and bit flags; bits 0x70 choose how the
 * text becomes a regex (32 regex, 16 literal, otherwise a leading "/" means regex). The list is
 * loaded lazily under LOCK, and every edit reloads the file, changes that copy, then writes it
 * back through saveItems. saveItems also replaces the in-memory list and bumps lastUpdate.
 * getOrCreateCache compares lastUpdate with each cache's timestamp and rebuilds stale caches by
 * sorting items into name, body, title, id, joined-pattern and numeric groups.
 */
package jp.lorvavan.a2chMate.ng;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.PatternHolder;
import o.CompiledFilterSet;
import o.JsonParser;
import o.LineRules;
import o.NgMatcher;
import o.PostDep;
import o.PatternFilters;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public class NGWord {
	/**
	 * One filter entry; an empty board string is stored as null, so null means the entry applies
	 * to every board.
	 */
	public static final class Item implements Parcelable {
		public static final Creator<Item> CREATOR = new Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel in) {
				return new Item(in);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};
		public final String text;
		public final String boardId;
		public final long time;
		/**
		 * Bits 0x70 select the pattern mode; other bits are read by rebuildCache, findMatchingItem
		 * and saveItems.
		 */
		public short flags;
		private String cachedKey;

		public String getWord() {
			return text;
		}

		public Item(String text, short flags, long time, String boardId) {
			this.text = text;
			if (boardId == null || boardId.length() == 0) {
				boardId = null;
			}
			this.boardId = boardId;
			this.flags = flags;
			this.time = time;
		}

		/**
		 * Reads fields in the same order writeToParcel writes them; flags travels as an int and is
		 * narrowed back to short.
		 */
		protected Item(Parcel in) {
			this.text = in.readString();
			this.boardId = in.readString();
			this.time = in.readLong();
			this.flags = (short) in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.text);
			dest.writeString(this.boardId);
			dest.writeLong(this.time);
			dest.writeInt(this.flags);
		}

		/**
		 * The leading "/" is stripped only in mode 0, where it marks a regex; in explicit modes 16
		 * and 32 the text is returned as stored.
		 */
		public String getPlainText() {
			int flags = this.flags & 0x70;
			if (flags == 0 && text.startsWith("/")) {
				return text.substring(1);
			} else {
				return text;
			}
		}

		public boolean isRegex() {
			switch (this.flags & 0x70) {
				case 32:
					return true;
				case 16:
					return false;
				default:
					return text.startsWith("/");
			}
		}

		/**
		 * In mode 0, "/a+b" yields "a+b", but "/a(" fails to compile and falls through, so it is
		 * quoted whole, "/" included, and matched literally.
		 */
		public String toPattern() {
			switch (this.flags & 0x70) {
				case 32:
					return text;
				case 16:
					return Pattern.quote(text);
			}
			if (text.startsWith("/")) {
				try {
					String pattern = text.substring(1);
					Pattern.compile(pattern);
					return pattern;
				} catch (PatternSyntaxException e) {
				}
			}
			return Pattern.quote(text);
		}

		/**
		 * Same choice as toPattern, except literal text is anchored with ^ and $ to match a whole
		 * string; regex text is left unanchored.
		 */
		public String toAnchoredPattern() {
			switch (flags & 0x70) {
				case 32:
					return text;
				case 16:
					return "^" + Pattern.quote(text) + "$";
			}
			if (text.startsWith("/")) {
				try {
					String pattern = text.substring(1);
					Pattern.compile(pattern);
					return pattern;
				} catch (PatternSyntaxException e) {
				}
			}
			return "^" + Pattern.quote(text) + "$";
		}

		@Override
		public String toString() {
			return text;
		}

		/**
		 * Only the mode bits take part in equality, so two entries that differ in other flags or
		 * in time still compare equal; hashCode uses text alone, which stays consistent with this.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof Item) {
				Item that = (Item) o;
				return this.text.equals(that.text)
						&& TextUtils.equals(this.boardId, that.boardId)
						&& (flags & 0x70) == (that.flags & 0x70);
			} else {
				return false;
			}
		}

		/**
		 * Built once on the first call and reused; the key holds the same three parts that equals
		 * compares.
		 */
		public String getKey() {
			if (cachedKey == null) {
				cachedKey = text + "," + this.boardId + "," + (flags & 0x70);
			}
			return cachedKey;
		}

		@Override
		public int hashCode() {
			return text.hashCode();
		}
	}

	/**
	 * One static lock shared by all instances guards file access, the items reference and the
	 * cache map.
	 */
	static final Object LOCK = new Object();
	private final File file;
	private final String boardKey;
	/**
	 * Volatile so that a list assigned by the background load or by saveItems is seen by readers
	 * that skip the lock.
	 */
	public volatile ArrayList<Item> items;
	/**
	 * One matcher per board key string, created on first request and rebuilt in place when stale.
	 */
	private final HashMap<String, NgMatcher> caches = new HashMap<>();
	private long lastUpdate = System.currentTimeMillis();

	public NGWord(String boardKey, File file) {
		this.boardKey = boardKey;
		this.file = file;
		// Starts the load off the constructor's thread; the double check under LOCK makes it do
		// nothing if ensureLoaded already ran.
		PostDep.post(new Runnable() {
			@Override
			public void run() {
				if (items == null) {
					synchronized (LOCK) {
						if (items == null) {
							items = loadItems();
						}
					}
				}
			}
		});
	}

	public final ArrayList<Item> copyItems() {
		ensureLoaded();
		synchronized (LOCK) {
			return new ArrayList<>(items);
		}
	}

	/**
	 * Returns the first item whose case-insensitive pattern finds a match in text and that applies
	 * to this board. Numeric (0x40) and joined (0x80) items are skipped, and items whose pattern
	 * will not compile are passed over.
	 */
	public final Item findMatchingItem(String text, BBSUrlInfo.BoardID boardId) {
		ensureLoaded();
		String boardKey = boardId.toString();
		for (Item item : items) {
			if ((item.boardId == null || item.boardId.equals(boardKey))
					&& item.text.length() > 0
					&& (item.flags & 0x80) == 0
					&& (item.flags & 0x40) == 0) {
				try {
					Pattern pat = Pattern.compile(getItemPattern(item), Pattern.CASE_INSENSITIVE);
					if (pat.matcher(text).find()) {
						return item;
					}
				} catch (PatternSyntaxException e) {
				}
			}
		}
		return null;
	}

	public NgMatcher getCache(BBSUrlInfo.BoardID boardId) {
		return getOrCreateCache(boardId.toString());
	}

	/**
	 * Everything runs under LOCK, so a cache is built and rebuilt by one thread at a time and is
	 * returned only after it matches lastUpdate.
	 */
	private NgMatcher getOrCreateCache(String boardKey) {
		NgMatcher cache;
		synchronized (LOCK) {
			cache = caches.get(boardKey);
			if (cache == null) {
				cache = createCache();
				caches.put(boardKey, cache);
			}
			if (cache.getTimestamp() != lastUpdate) {
				ensureLoaded();
				try {
					// If the combined patterns fail to compile, each enabled regex item that fails
					// alone is saved with flags 0x404 added. That sets bit 4, so rebuildCache
					// skips it, and saving also bumps lastUpdate, which the second rebuild then
					// records.
					rebuildCache(cache, boardKey, lastUpdate);
				} catch (PatternSyntaxException e) {
					// 正規表現として不正な項目を無効にして作り直す
					for (Item item : items) {
						if ((item.flags & 4) == 0 && item.isRegex()) {
							try {
								Pattern.compile(item.text);
							} catch (PatternSyntaxException e1) {
								replaceItem(item, new Item(item.text, (short) (item.flags | 0x404), item.time, item.boardId));
							}
						}
					}
					rebuildCache(cache, boardKey, lastUpdate);
				}
			}
			return cache;
		}
	}

	protected NgMatcher createCache() {
		return new CompiledFilterSet();
	}

	/**
	 * Items for other boards, items with empty text and items with bit 4 set are all left out.
	 * Each remaining item goes to exactly one of three groups: numeric (0x40), joined pattern
	 * (0x80), or the field builders.
	 */
	protected void rebuildCache(NgMatcher _cache, String boardKey, long timestamp) {
		PatternFilters.Builder nameBuilder = new PatternFilters.Builder();
		PatternFilters.Builder bodyBuilder = new PatternFilters.Builder();
		PatternFilters.Builder titleBuilder = new PatternFilters.Builder();
		PatternFilters.Builder idBuilder = new PatternFilters.Builder();
		PatternHolder pos = new PatternHolder();
		LineRules req = new LineRules();
		ArrayList<Item> localItems = new ArrayList<>();
		for (Item item : items) {
			if ((item.boardId == null || item.boardId.equals(boardKey))
					&& item.text.length() > 0
					&& (item.flags & 4) == 0) {
				localItems.add(item);
				if ((item.flags & 0x40) != 0) {
					// 数値の項目
					try {
						// Text that is not a base-10 integer throws, and the item is dropped from
						// the numeric rules without any error. minValue keeps the smallest number
						// seen.
						int ln = Integer.parseInt(item.text, 10);
						if (ln < req.minValue) {
							req.minValue = ln;
						}
						if ((item.flags & 1) != 0) {
							req.flagged = true;
						}
						if (req.entries == null) {
							req.entries = new ArrayList<>();
						}
						req.entries.add(new LineRules.Entry(ln, item));
					} catch (Exception ignored) {
					}
				} else if ((item.flags & 0x80) != 0) {
					// パターンを | でつなげる
					String pattern = getItemPattern(item);
					// Joined items are concatenated with |, for example "a" and "b" become "a|b",
					// and compiled once as a case-insensitive pattern.
					if (pos.pattern == null) {
						pos.pattern = new StringBuilder();
						pos.pattern.append(pattern);
					} else {
						pos.pattern.append('|').append(pattern);
					}
				} else {
					// Bit 0x100 also adds the item to the id patterns and bit 8 to the title
					// patterns; independently of those, bit 1 sends it to the body patterns when
					// set or the name patterns when clear.
					if ((item.flags & 0x100) != 0) {
						if (item.isRegex()) {
							idBuilder.addPattern(item.text);
						} else {
							idBuilder.addPattern(Pattern.quote(item.text));
						}
					}
					if ((item.flags & 8) != 0) {
						if (item.isRegex()) {
							titleBuilder.addPattern(item.text);
						} else {
							titleBuilder.addPattern(Pattern.quote(item.text));
						}
					}
					if ((item.flags & 1) == 0) {
						if (item.isRegex()) {
							nameBuilder.addPattern(item.text);
						} else {
							nameBuilder.addPattern(Pattern.quote(item.text));
						}
					} else {
						if (item.isRegex()) {
							bodyBuilder.addPattern(item.text);
						} else {
							bodyBuilder.addPattern(Pattern.quote(item.text));
						}
					}
				}
			}
		}
		// The cast assumes createCache returned a CompiledFilterSet, which holds unless a subclass
		// overrides createCache without also overriding this method.
		CompiledFilterSet cache = (CompiledFilterSet) _cache;
		cache
				.update(
						nameBuilder.build(),
						bodyBuilder.build(),
						titleBuilder.build(),
						idBuilder.build(),
						pos.pattern == null ? null : Pattern.compile(pos.pattern.toString(), Pattern.CASE_INSENSITIVE).matcher(""),
						req.entries == null ? LineRules.EMPTY : new LineRules.Rules(req.entries, req.minValue, req.flagged),
						localItems,
						timestamp);
	}

	protected String getItemPattern(Item item) {
		return item.toPattern();
	}

	/**
	 * Double-checked loading: the unlocked read avoids taking LOCK once items is set, and the
	 * second check stops a racing thread from loading twice.
	 */
	private void ensureLoaded() {
		if (items == null) {
			synchronized (LOCK) {
				if (items == null) {
					items = loadItems();
				}
			}
		}
	}

	public static int indexOfItem(ArrayList<Item> items, Item item) {
		return items.indexOf(item);
	}

	/**
	 * items を更新して保存
	 */
	public final int replaceItem(Item oldItem, Item newItem) {
		ArrayList<Item> items = loadItems();
		int index = -1;
		if (oldItem != null) {
			index = items.indexOf(oldItem);
		}
		if (index == -1) {
			index = items.indexOf(newItem);
		}
		if (index != -1) {
			items.set(index, newItem);
		} else {
			index = 0;
			items.add(0, newItem);
		}
		saveItems(items);
		return index;
	}

	/**
	 * Entries are matched by equals (text, board and mode bits); entries not present are ignored,
	 * and the file is rewritten even if nothing was removed.
	 */
	public final void removeItems(List<Item> itemsToRemove) {
		ArrayList<Item> items = loadItems();
		for (Item item : itemsToRemove) {
			int index = items.indexOf(item);
			if (index != -1) {
				items.remove(index);
			}
		}
		saveItems(items);
	}

	public final void removeItem(String text, BBSUrlInfo.BoardID boardId) {
		// The entry is chosen by matching text against patterns, so it removes the first entry
		// that would filter this text, not an entry whose word equals it.
		Item matchingItem = findMatchingItem(text, boardId);
		if (matchingItem != null) {
			ArrayList<Item> items = loadItems();
			int index = items.indexOf(matchingItem);
			if (index != -1) {
				items.remove(index);
				saveItems(items);
			}
		}
	}

	/**
	 * The new list becomes the in-memory list as a whole, while the file may hold fewer entries.
	 * Up to 300 entries with flag 2 are written, and beyond that only those newer than 10 days
	 * (864000000 ms). Without flag 2, only the first 300 are written and the rest are dropped.
	 */
	public final void saveItems(ArrayList<Item> items) {
		synchronized (LOCK) {
			lastUpdate = System.currentTimeMillis();
			this.items = items;
			// 一時ファイルに書いてから置き換える
			File tmpFile = new File(file.getPath() + ".tmp");
			boolean success = false;
			try (JsonGenerator json = JsonParser.getParser().createGenerator(tmpFile, JsonEncoding.UTF8)) {
				long expire = System.currentTimeMillis() - 864000000L;
				int volatileCount = 0;
				int fixedCount = 0;
				json.writeStartArray();
				for (Item item : items) {
					if ((item.flags & 2) != 0) {
						if (volatileCount >= 300) {
							if (item.time < expire) {
								continue;
							}
						}
						volatileCount++;
					} else {
						if (fixedCount >= 300) {
							continue;
						}
						fixedCount++;
					}
					writeItem(json, item);
				}
				json.writeEndArray();
				success = true;
			} catch (IOException ignored) {
			} finally {
				if (success) {
					// The temp file replaces the real file only after the array was written
					// completely; on an IOException it is deleted and the old file stays intact.
					tmpFile.renameTo(file);
				} else {
					tmpFile.delete();
				}
			}
		}
	}

	/**
	 * "f" is written only when flags is nonzero and "b" only when board is set; loadItems and
	 * parseItems read these missing keys back as 0 and null.
	 */
	public static void writeItem(JsonGenerator json, Item item) throws IOException {
		json.writeStartObject();
		json.writeFieldName("w");
		json.writeString(item.text);
		if (item.flags != 0) {
			json.writeFieldName("f");
			json.writeNumber(item.flags);
		}
		json.writeFieldName("ct");
		json.writeNumber(item.time);
		if (!TextUtils.isEmpty(item.boardId)) {
			json.writeFieldName("b");
			json.writeString(item.boardId);
		}
		json.writeEndObject();
	}

	/**
	 * An object without "w" is skipped; a missing "ct" takes the current time, so such entries
	 * look new to the expiry rule in saveItems.
	 */
	public static ArrayList<Item> parseItems(JsonParser.JsonArray ar) {
		long now = System.currentTimeMillis();
		ArrayList<Item> newItems = new ArrayList<>();
		int size = ar.size();
		for (int j = 0; j < size; j++) {
			JsonParser.JsonObject jsonItem = (JsonParser.JsonObject) ar.get(j);
			try {
				if (!jsonItem.containsKey("w")) {
					throw new JsonParser.MissingFieldException("w");
				}
				newItems.add(new Item(
						(String) jsonItem.get("w"),
						(short) jsonItem.getInt("f", 0),
						jsonItem.getLong("ct", now),
						jsonItem.getString("b", null)
				));
			} catch (JsonParser.MissingFieldException ignored) {
			}
		}
		return newItems;
	}

	/**
	 * Returns an empty list when the file is absent or unreadable, so a read error looks the same
	 * as having no entries. Array elements that are not objects are skipped. Within an object,
	 * unknown keys and values of other token types are ignored, and objects without "w" are
	 * dropped.
	 */
	public final ArrayList<Item> loadItems() {
		synchronized (LOCK) {
			long now = System.currentTimeMillis();
			ArrayList<Item> newItems = new ArrayList<>();
			try {
				if (!file.exists()) {
					return newItems;
				}
				try (com.fasterxml.jackson.core.JsonParser json = JsonParser.getParser().createParser(file)) {
					if (json.nextToken() == JsonToken.START_ARRAY) {
						while (true) {
							JsonToken jsonToken = json.nextToken();
							if (jsonToken == JsonToken.END_ARRAY) {
								break;
							}
							if (jsonToken != JsonToken.START_OBJECT) {
								continue;
							}
							long time = now;
							short flags = 0;
							String text = null;
							String boardId = null;
							while (json.nextToken() != JsonToken.END_OBJECT) {
								String name = json.getCurrentName();
								JsonToken trig = json.nextToken();
								switch (trig) {
									case VALUE_STRING: {
										if ("w".equals(name)) {
											text = json.getText();
										} else if ("b".equals(name)) {
											boardId = json.getText();
										}
										break;
									}
									case VALUE_NUMBER_INT: {
										if ("ct".equals(name)) {
											time = json.getLongValue();
										} else if ("f".equals(name)) {
											flags = (short) json.getIntValue();
										}
										break;
									}
								}
							}
							if (text != null) {
								newItems.add(new Item(text, flags, time, boardId));
							}
						}
					}
				}
			} catch (IOException ignored) {
			}
			return newItems;
		}
	}
}

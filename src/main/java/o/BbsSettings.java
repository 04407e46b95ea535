/*
 * Parses a board's settings text into a string map and reads typed values from it. The first line
 * of the text is skipped, and each later line containing '=' becomes a key/value pair. parse
 * caches its last result under a class-wide lock and reuses it when called again with the same
 * body. getThreadStopLimit uses 1000 for URL types 1, 2 and 4, and otherwise reads BBS_THREAD_STOP
 * from the settings that DatabaseProvider stores for the board.
 */
package o;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

public class BbsSettings
{
	private static BbsSettings current;
	/**
	 * Body text that produced current; it is compared with TextUtils.equals, so a repeated null
	 * body also reuses the cache.
	 */
	private static String lastSource;
	/**
	 * Shared result for bodies with no pairs, so parse never returns null; parse replaces it with
	 * a fresh instance before its first put.
	 */
	private static BbsSettings empty = new BbsSettings();
	public HashMap<String,String> values = new HashMap<String,String>(16);

	/**
	 * Missing or empty values become null, which parseInt rejects, so defValue is returned; "abc"
	 * also gives defValue.
	 */
	public int getInt(String key, int defValue)
	{
		String value = values.get(key);
		if (TextUtils.isEmpty(value))
		{
			value = null;
		}
		try
		{
			return Integer.parseInt(value, 10);
		}
		catch (Exception ex)
		{
			return defValue;
		}
	}

	public boolean isUnicode()
	{
		String value = values.get("BBS_UNICODE");
		if (TextUtils.isEmpty(value))
		{
			value = null;
		}
		// True only for the exact text "pass", which parse has already trimmed.
		return "pass".equals(value);
	}

	/**
	 * Returns null when the value is absent, empty or not an integer; " 3 " gives 3.
	 */
	public Integer getAcorn()
	{
		String str = values.get("BBS_ACORN");
		if (TextUtils.isEmpty(str))
		{
			str = null;
		}
		if (str != null)
		{
			try
			{
				return Integer.parseInt(str.trim(), 10);
			}
			catch (Exception ex)
			{
				return null;
			}
		}
		return null;
	}


	public static String stripBoardSuffix(String name)
	{
		// Needs at least two characters before the '＠…ch掲示板' suffix and drops the suffix and
		// anything after it, e.g. "ニュース＠5ch掲示板" gives "ニュース"; text without a match is returned
		// unchanged.
		Pattern pat = Pattern.compile("^(.{2,})＠[2２5５]ch掲示板");
		Matcher m = pat.matcher(name);
		if (m.find())
			name = m.group(1);
		return name;
	}

	public static int getThreadStopLimit(BBSUrlInfo url)
	{
		int limit = Integer.MAX_VALUE;
		BbsSettings settings;
		switch (url.type)
		{
			case 1:
			case 2:
			case 4:
				limit = 1000;
				break;
		}
		// Only for other URL types is the board's stored BBS_THREAD_STOP consulted, with
		// Integer.MAX_VALUE as the fallback.
		if (limit == Integer.MAX_VALUE)
		{
			settings = DatabaseProvider.getInstance().getSettings(url.getBoardId());
			if (settings != null)
				limit = settings.getInt("BBS_THREAD_STOP", limit);
		}
		return limit;
	}

	public static BbsSettings parse(String body)
	{
		synchronized (BbsSettings.class)
		{
			// The text is parsed again only when it differs from the last body or nothing is
			// cached yet.
			if (current == null || !TextUtils.equals(lastSource, body))
			{
				lastSource = body;
				BbsSettings settings = empty;

				// the first line is skipped; the following lines are key=value pairs
				int pos = -1;
				if (body != null)
				{
					pos = body.indexOf('\n');
					if (pos != -1)
					{
						int len = body.length();
						for (pos = pos + 1; pos < len; )
						{
							int end = body.indexOf('\n', pos);
							if (end == -1)
								end = len;
							// An '=' counts only if it falls before this line's end, so lines
							// without one are skipped. The key keeps its spaces, the value is
							// HTML-decoded and trimmed, and a repeated key keeps the later value.
							int eq = body.indexOf('=', pos);
							if (eq != -1 && eq < end)
							{
								if (settings == empty)
									settings = new BbsSettings();
								String key = body.substring(pos, eq);
								String value = body.substring(eq + 1, end);
								value = NativeUtils.htmlToText(value, true);
								settings.values.put(key, value.trim());
							}
							// This skips past the newline; on the last line end equals len, so the
							// loop stops.
							pos = end + 1;
						}
					}
				}

				current = settings;
			}

			return current;
		}
	}
}

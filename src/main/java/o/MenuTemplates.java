/*
 * Builds share-icon menu items that open URLs built from templates. Template lines come from the
 * searchUrls1 preference and, when a URL is given, from every registered board site's enabled link
 * templates containing "http". Each line is split into a title and a URL, and {$var} or {$var[op]}
 * placeholders are filled from the post, thread, board or selected text. A Level records how
 * specific the used variables are, and when a post is given, lines without a post-level variable
 * are skipped.
 */
package o;

import jp.lorvavan.a2chMate.R;
import core.TextCleaner;
import core.Post;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class MenuTemplates
{
	/**
	 * Group 1 is the variable name and group 2 the optional bracketed operator, e.g.
	 * "{$id[base64]}" gives "id" and "base64".
	 */
	private static Pattern replacePattern = Pattern.compile("\\{\\$(.*?)(?:\\[(.*?)])?\\}");

	public static void buildMenu(Menu menu, BBSUrlInfo url, Post post, String selectedText)
	{
		int level_content = 3;
		StringBuilder s = new StringBuilder();
		s.append(Prefs.getStringPref(Prefs.searchUrls1));
		s.append("\n");
		BoardSiteList rindex = MateApplication.getBoardMenuRegistry();
		StringBuilder ss = new StringBuilder();
		if (url != null)
		{
			for (BoardSite r : rindex)
			{
				for (BoardSite.LinkTemplate e : r.templates.values())
				{
					if (e.text.contains("http"))
					{
						if (r.isCategoryEnabled(e.key))
						{
							ss.append(e.text);
							ss.append('\n');
						}
					}
				}
			}
		}
		s.append(ss.toString());
		String urlList = s.toString();
		Pattern pattern = Pattern.compile("^(.*) +([^ ]+)(?: +([^ ]+))?$");
		Matcher matcher = pattern.matcher("");
		Level menuLevel = new Level();

		for (String line : urlList.split("\n"))
		{
			matcher.reset(line);
			if (!matcher.find())
				continue;

			String title = matcher.group(1);
			String searchUrl = matcher.group(2);

			// Reset for each line; the title and the URL both raise it to the highest level of any
			// variable they use.
			menuLevel.level = 0;
			title = expandTemplate(title, post, url, selectedText, menuLevel);
			searchUrl = expandTemplate(searchUrl, post, url, selectedText, menuLevel, true);

			// With a post, a line needs a level-3 variable (a post field or the selection); a
			// failed expansion in the title or the URL drops the line.
			if ((post != null && menuLevel.level < level_content)
				|| title == null
				|| searchUrl == null)
			{
				continue;
			}

			s = new StringBuilder();
			s.append(title);
			s.append("\n");
			s.append(searchUrl);
			MenuItem item = menu.add(s.toString());
			item.setIcon(R.drawable.ic_menu_share);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(searchUrl));
			item.setIntent(intent);
		}
	}

	private static String expandTemplate(String s, Post post, BBSUrlInfo url, String selectedText, Level globalMenuLevel)
	{
		return expandTemplate(s, post, url, selectedText, globalMenuLevel, false);
	}

	/**
	 * The Matcher keeps scanning the original string while s is rebuilt, so expandShift turns
	 * original offsets into current ones. For example, "{$id}" (5 chars) replaced by "AB" gives a
	 * shift of -3, so a later match at original offset 10 is spliced at 7.
	 */
	private static String expandTemplate(String s, Post post, BBSUrlInfo url, String selectedText, Level globalMenuLevel, boolean forUrl)
	{
		Matcher m = replacePattern.matcher(s);
		Level menuLevel = new Level();
		int expandShift = 0;
		for (; m.find(); )
		{
			String var = m.group(1);
			String op = m.group(2);

			String expanded = resolveVariable(var, op, post, url, selectedText, menuLevel);
			if (menuLevel.level > globalMenuLevel.level)
				globalMenuLevel.level = menuLevel.level;

			// A match: operator tests the value, with null treated as "", against the regex after
			// "match:". A miss or an invalid regex drops the line; a hit inserts nothing.
			if (op != null && op.startsWith("match:"))
			{
				boolean yes;
				try
				{
					yes = Pattern.compile(op.substring(6)).matcher(expanded != null ? expanded : "").find();
				}
				catch (Exception ex)
				{
					return null;
				}
				if (!yes)
					return null;
				else
					expanded = "";
			}

			// A variable that resolves to null, such as an empty ID or an unknown name, drops the
			// whole line.
			if (expanded == null)
				return null;

			if (op != null)
			{
				if ("base64".equals(op))
				{
					try
					{
						expanded = Base64.encodeToString(expanded.getBytes("UTF-8"), Base64.NO_WRAP);
					}
					catch (UnsupportedEncodingException ex)
					{
					}
				}
				if ("base64_".equals(op))
				{
					try
					{
						expanded = Base64.encodeToString(expanded.getBytes("UTF-8"), Base64.NO_WRAP | Base64.NO_PADDING);
					}
					catch (UnsupportedEncodingException ex)
					{
					}
				}
			}

			// For URLs every value is percent-encoded except the results of base64 and base64_,
			// which are inserted as they are.
			if (forUrl && !(op != null && op.startsWith("base64")))
				expanded = Uri.encode(expanded);

			String src = s;
			s = src.subSequence(0, m.start() + expandShift).toString() + expanded + src.subSequence(m.end() + expandShift, src.length()).toString();
			expandShift += expanded.length() - (m.end() - m.start());
		}
		return s;
	}

	/**
	 * The level left in menuLevel shows the stage that answered: 3 for the selection and post
	 * fields, 2 for key, 1 for bbs, host and subdomain, and 0 for an unknown name. A null post or
	 * url throws inside a stage; the exception is caught and the lookup moves to the next stage.
	 */
	private static String resolveVariable(String var, String op, Post post, BBSUrlInfo url, String selectedText, Level menuLevel)
	{
		int level_bbs = 1;
		int level_key = 2;
		int level_content = 3;
		menuLevel.level = level_content;
		String val = null;
		if ("selection".equals(var))
		{
			val = selectedText;
		}
		else
		{
			try
			{
				if ("num".equals(var))
				{
					if (post.statusCode == 0)
						return null;
					return String.valueOf(post.statusCode);
				}

				if ("name".equals(var) || "FROM".equals(var))
				{
					if (post.cleanName == null)
						post.cleanName = TextCleaner.stripControlChars(post.rawName);
					return post.cleanName;
				}

				if ("email".equals(var))
				{
					return post.mail;
				}

				if ("id".equals(var))
				{
					String id = post.id;
					if (TextUtils.isEmpty(id))
						return null;
					return id;
				}

				if ("beId".equals(var))
				{
					if (post.beId == 0)
						return null;
					return String.valueOf(post.beId);
				}

				if ("body".equals(var))
				{
					return post.body;
				}

				if ("date".equals(var))
				{
					// With an operator, the post date is parsed and reformatted using the operator
					// as a DateFormat pattern; an unparsable date gives null.
					if (TextUtils.isEmpty(op))
						return post.date;

					Calendar cal = new DateParser().parseCalendar(post.date);
					if (cal == null)
						return null;
					CharSequence date = DateFormat.format(op, cal.getTimeInMillis());
					return date.toString();
				}
			}
			catch (Exception ex)
			{
			}
			menuLevel.level = level_key;

			try
			{
				if ("key".equals(var))
				{
					if (url.threadId == null)
						return null;
					return String.valueOf(url.threadId);
				}
			}
			catch (Exception ex)
			{
			}
			menuLevel.level = level_bbs;
			try
			{
				if ("bbs".equals(var))
				{
					return url.boardName;
				}
				else if ("host".equals(var))
				{
					return url.server;
				}
				else if ("subdomain".equals(var))
				{
					return url.getSubdomain();
				}
			}
			catch (Exception ex)
			{
			}
			menuLevel.level = 0;
		}
		return val;
	}
	/**
	 * Mutable holder so the level can be passed back through calls.
	 */
	public static final class Level
	{
		public int level;
	}
}

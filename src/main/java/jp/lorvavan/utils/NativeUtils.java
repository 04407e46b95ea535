package jp.lorvavan.utils;

import java.util.HashSet;
import java.util.Locale;

/**
 * Text helpers the app once ran in a native library: field splitting for subject.txt, dat and
 * tab-separated files, HTML to plain text, the link/anchor scanner used on post bodies, word
 * wrapping by measured widths, the BE number check and the top-level-domain table that lets the
 * scanner find bare domains.
 */
public class NativeUtils
{
	private static final HashSet<String> tldCache = new HashSet<String>();

	/** Characters that may appear in a URL after its scheme. */
	private static boolean isUrlChar(char c)
	{
		if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')
		{
			return true;
		}
		return "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) != -1;
	}

	private static boolean isHostChar(char c)
	{
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '.';
	}

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9' || c >= '\uff10' && c <= '\uff19';
	}

	/**
	 * Splits line at each sep into out, at most out.length fields; the last field takes the rest
	 * of the line. Returns the number of fields written (0 for an empty line). Slots past that
	 * count are set to "".
	 */
	public static int split2ch(String sep, String line, String[] out)
	{
		int n = out.length;
		int count = 0;
		if (n > 0 && line.length() > 0)
		{
			int pos = 0;
			while (count < n - 1)
			{
				int p = line.indexOf(sep, pos);
				if (p == -1)
				{
					break;
				}
				out[count++] = line.substring(pos, p);
				pos = p + sep.length();
			}
			out[count++] = line.substring(pos);
		}
		for (int i = count; i < n; i++)
		{
			out[i] = "";
		}
		return count;
	}

	/**
	 * Drops the tags of html and decodes its character references (&lt; &gt; &amp; &quot; &apos;
	 * &nbsp; and numeric ones). A br tag becomes a line break when brToNewline is set, a space
	 * otherwise. Unknown references and a '<' without a closing '>' are kept as written.
	 */
	public static String htmlToText(String html, boolean brToNewline)
	{
		if (html == null)
		{
			return null;
		}
		int len = html.length();
		StringBuilder sb = new StringBuilder(len);
		int i = 0;
		while (i < len)
		{
			char c = html.charAt(i);
			if (c == '<')
			{
				int close = html.indexOf('>', i + 1);
				if (close == -1)
				{
					sb.append(html, i, len);
					break;
				}
				int p = i + 1;
				if (p < close && html.charAt(p) == '/')
				{
					p++;
				}
				int nameEnd = p;
				while (nameEnd < close && Character.isLetterOrDigit(html.charAt(nameEnd)))
				{
					nameEnd++;
				}
				if (html.substring(p, nameEnd).equalsIgnoreCase("br"))
				{
					sb.append(brToNewline ? '\n' : ' ');
				}
				i = close + 1;
			}
			else if (c == '&')
			{
				int semi = html.indexOf(';', i + 1);
				String decoded = semi != -1 && semi - i <= 10 ? decodeEntity(html.substring(i + 1, semi)) : null;
				if (decoded != null)
				{
					sb.append(decoded);
					i = semi + 1;
				}
				else
				{
					sb.append(c);
					i++;
				}
			}
			else
			{
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static String decodeEntity(String name)
	{
		if (name.startsWith("#"))
		{
			try
			{
				int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
						? Integer.parseInt(name.substring(2), 16)
						: Integer.parseInt(name.substring(1), 10);
				return new String(Character.toChars(code));
			}
			catch (IllegalArgumentException e)
			{
				return null;
			}
		}
		switch (name)
		{
			case "lt":
				return "<";
			case "gt":
				return ">";
			case "amp":
				return "&";
			case "quot":
				return "\"";
			case "apos":
				return "'";
			case "nbsp":
				return " ";
			default:
				return null;
		}
	}

	/**
	 * Breaks text[0, length) into lines no wider than maxWidth, using the width of each char from
	 * widths. A line ends at '\n' or where the next char would not fit; a break inside a run of
	 * ASCII letters and digits moves back to the last space of the line when there is one.
	 * Returns three ints per line, start, end (exclusive) and the line's width rounded up, for at
	 * most maxLines lines and at least one.
	 */
	public static int[] wordwrap(String text, float[] widths, int length, int maxWidth, int maxLines)
	{
		int[] out = new int[3 * 8];
		int lines = 0;
		int start = 0;
		do
		{
			float w = 0;
			int i = start;
			int lastSpace = -1;
			while (i < length)
			{
				char c = text.charAt(i);
				if (c == '\n' || (i > start && w + widths[i] > maxWidth))
				{
					break;
				}
				if (c == ' ')
				{
					lastSpace = i;
				}
				w += widths[i];
				i++;
			}
			int end = i;
			int next = i;
			if (i < length)
			{
				if (text.charAt(i) == '\n')
				{
					next = i + 1;
				}
				else
				{
					if (lastSpace > start && isWordChar(text.charAt(i)) && isWordChar(text.charAt(i - 1)))
					{
						end = lastSpace;
					}
					next = end;
					// The spaces where a line was broken belong to neither line.
					while (next < length && text.charAt(next) == ' ')
					{
						next++;
					}
				}
			}
			float lineWidth = 0;
			for (int k = start; k < end; k++)
			{
				lineWidth += widths[k];
			}
			if (out.length < (lines + 1) * 3)
			{
				int[] grown = new int[out.length * 2];
				System.arraycopy(out, 0, grown, 0, out.length);
				out = grown;
			}
			out[lines * 3] = start;
			out[lines * 3 + 1] = end;
			out[lines * 3 + 2] = (int) Math.ceil(lineWidth);
			lines++;
			start = next;
		}
		while (start < length && lines < maxLines);
		int[] result = new int[lines * 3];
		System.arraycopy(out, 0, result, 0, result.length);
		return result;
	}

	private static boolean isWordChar(char c)
	{
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
	}

	/**
	 * Inverts the BE number shown on posts, n = (base * a * b * 3 + 5) * 100 + a * 10 + b with a
	 * the tens digit and b the units digit of n. Gives 0 when a or b is 0. The caller checks
	 * the result by building n again.
	 */
	public static int getBaseBeId(long n)
	{
		int a = (int) (n / 10 % 10);
		int b = (int) (n % 10);
		if (a * b == 0)
		{
			return 0;
		}
		return (int) ((n / 100 - 5) / (a * b * 3));
	}

	/**
	 * Fills the table of top-level domains (entries like "com" or ".jp") that lets the scanner
	 * take a bare "example.com/path" as a link.
	 */
	public static void initializeTldCache(String[] domains)
	{
		synchronized (tldCache)
		{
			tldCache.clear();
			for (String d : domains)
			{
				String s = d.trim().toLowerCase(Locale.ROOT);
				if (s.startsWith("."))
				{
					s = s.substring(1);
				}
				if (s.length() > 0)
				{
					tldCache.add(s);
				}
			}
		}
	}

	private static boolean isKnownTld(String host)
	{
		synchronized (tldCache)
		{
			if (tldCache.isEmpty())
			{
				return false;
			}
			String h = host.toLowerCase(Locale.ROOT);
			int dot = h.lastIndexOf('.');
			if (tldCache.contains(h.substring(dot + 1)))
			{
				return true;
			}
			int dot2 = h.lastIndexOf('.', dot - 1);
			return dot2 != -1 && tldCache.contains(h.substring(dot2 + 1));
		}
	}

	/**
	 * Finds links and anchors in a post body, one per next() from position on. After a find,
	 * match holds: [0] start, [1] start of the payload (the number of an anchor, else [0]),
	 * [2] end, [3] the kind (0 URL with a scheme, 1 bare domain, 2 "&gt;&gt;N" / ">>N" / "≫N"
	 * anchor, 3 "&gt;N" / ">N" anchor, 4 full-width "＞＞N" / "＞N" anchor), [4] end of the
	 * first number of an anchor or start of a URL's host, [5] for URLs the scheme form (0 full
	 * http/https, 1 shortened such as ttp://, 2 other scheme, 4 sssp:// BE icon under /ico/,
	 * 5 any other sssp:// image). An anchor's number may be a list or range such as 1-3,5.
	 */
	public static class LinkScanner
	{
		private static final String[] SCHEMES = { "https://", "http://", "ttps://", "ttp://", "tps://", "tp://", "sssp://", "ftp://" };
		private static final int[] SCHEME_KINDS = { 0, 0, 1, 1, 1, 1, 4, 2 };
		private static final String[] ANCHORS = { "&gt;&gt;", ">>", "\u226b", "\uff1e\uff1e", "&gt;", ">", "\uff1e" };
		private static final int[] ANCHOR_KINDS = { 2, 2, 2, 4, 3, 3, 4 };

		public String text;
		public int position;
		public final int[] match = new int[6];

		public boolean next()
		{
			String s = text;
			if (s == null)
			{
				return false;
			}
			int len = s.length();
			for (int i = position; i < len; i++)
			{
				if (scanUrl(s, i, len) || scanAnchor(s, i, len) || scanDomain(s, i, len))
				{
					position = match[2];
					return true;
				}
			}
			position = len;
			return false;
		}

		private boolean scanUrl(String s, int i, int len)
		{
			for (int k = 0; k < SCHEMES.length; k++)
			{
				String scheme = SCHEMES[k];
				int host = i + scheme.length();
				if (host < len && s.regionMatches(true, i, scheme, 0, scheme.length()) && isUrlChar(s.charAt(host)))
				{
					int end = host;
					while (end < len && isUrlChar(s.charAt(end)))
					{
						end++;
					}
					int kind = SCHEME_KINDS[k];
					int ico = kind == 4 ? s.indexOf("/ico/", host) : 0;
					if (ico == -1 || ico >= end)
					{
						kind = 5;
					}
					set(i, i, end, 0, host, kind);
					return true;
				}
			}
			return false;
		}

		private boolean scanAnchor(String s, int i, int len)
		{
			for (int k = 0; k < ANCHORS.length; k++)
			{
				String prefix = ANCHORS[k];
				int num = i + prefix.length();
				if (num < len && s.startsWith(prefix, i) && isDigit(s.charAt(num)))
				{
					int end = num;
					while (end < len && isDigit(s.charAt(end)))
					{
						end++;
					}
					int firstEnd = end;
					// A separator counts only when a digit follows it.
					while (end + 1 < len && "-,\uff0d\uff0c".indexOf(s.charAt(end)) != -1 && isDigit(s.charAt(end + 1)))
					{
						end++;
						while (end < len && isDigit(s.charAt(end)))
						{
							end++;
						}
					}
					set(i, num, end, ANCHOR_KINDS[k], firstEnd, 0);
					return true;
				}
			}
			return false;
		}

		private boolean scanDomain(String s, int i, int len)
		{
			if (!isWordChar(s.charAt(i)) || (i > 0 && (isUrlChar(s.charAt(i - 1)))))
			{
				return false;
			}
			int end = i;
			while (end < len && isHostChar(s.charAt(end)))
			{
				end++;
			}
			// Trailing dots and hyphens end a sentence, not the host.
			while (end > i && (s.charAt(end - 1) == '.' || s.charAt(end - 1) == '-'))
			{
				end--;
			}
			String host = s.substring(i, end);
			int dot = host.lastIndexOf('.');
			if (dot <= 0 || host.contains("..") || !isKnownTld(host))
			{
				return false;
			}
			for (int k = dot + 1; k < host.length(); k++)
			{
				if (!Character.isLetter(host.charAt(k)))
				{
					return false;
				}
			}
			if (end < len && s.charAt(end) == '@')
			{
				return false;
			}
			if (end < len && s.charAt(end) == '/')
			{
				while (end < len && isUrlChar(s.charAt(end)))
				{
					end++;
				}
			}
			set(i, i, end, 1, i, 0);
			return true;
		}

		private void set(int start, int payload, int end, int kind, int extra, int form)
		{
			int[] m = match;
			m[0] = start;
			m[1] = payload;
			m[2] = end;
			m[3] = kind;
			m[4] = extra;
			m[5] = form;
		}

		/**
		 * The found item as a link target: a URL with its scheme written out in full (ttp:// and
		 * sssp:// give http://, ttps:// gives https://), "http://" before a bare domain, and
		 * ">>" before an anchor's number in ASCII digits.
		 */
		public static String extract(int[] m, String text)
		{
			switch (m[3])
			{
				case 0:
				{
					String scheme = text.substring(m[0], m[4] - 3).toLowerCase(Locale.ROOT);
					String rest = text.substring(m[4] - 3, m[2]);
					switch (scheme)
					{
						case "ttp":
						case "tp":
						case "sssp":
							scheme = "http";
							break;
						case "ttps":
						case "tps":
							scheme = "https";
							break;
					}
					return scheme + rest;
				}
				case 1:
					return "http://" + text.substring(m[0], m[2]);
				case 2:
				case 3:
				case 4:
				{
					StringBuilder sb = new StringBuilder(">>");
					for (int i = m[1]; i < m[2]; i++)
					{
						char c = text.charAt(i);
						if (c >= '\uff10' && c <= '\uff19')
						{
							c = (char) (c - '\uff10' + '0');
						}
						else if (c == '\uff0d')
						{
							c = '-';
						}
						else if (c == '\uff0c')
						{
							c = ',';
						}
						sb.append(c);
					}
					return sb.toString();
				}
				default:
					return text.substring(m[0], m[2]);
			}
		}
	}

	/** The same scanner under the names the post classes use: groups is match, find is next. */
	public static class TokenScanner extends LinkScanner
	{
		public final int[] groups = match;

		public boolean find()
		{
			return next();
		}
	}
}

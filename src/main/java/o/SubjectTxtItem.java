/*
 * Holds one entry of a thread list: its position, creation value, title and a mutable post count.
 * It also reads a post count written as a bracketed suffix at the end of a title.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SubjectTxtItem {

	/**
	 * Matches two spaces, a bracketed number of four or more digits and optional trailing spaces
	 * at the end of a title, such as "Foo  [1234]"; the matcher is shared, so it is reset before
	 * each use.
	 */
	public static Matcher	countSuffixMatcher	= Pattern.compile(" {2}\\[\\d\\d\\d\\d+] *$").matcher("");
	private static Matcher	countParseMatcher	= Pattern.compile(" {2}\\[(\\d\\d\\d\\d+)] *$").matcher("");

	public final int		order;
	public final long		created;
	public final String		title;
	public int				count;

	public SubjectTxtItem(int order, long created, String title, int count) {
		this.order		= order;
		this.created	= created;
		this.title		= title;
		this.count		= count;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("SubjectTxtItem{");
		sb.append("order=").append(order);
		sb.append(", created=").append(created);
		sb.append(", title='").append(title).append('\'');
		sb.append(", count=").append(count);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Returns the digits inside the trailing brackets, so "Foo  [01234]" gives 1234, and returns
	 * -1 when no suffix matches or the number is too large for an int.
	 */
	public static int parseCount(String title) {
		Matcher matcher = countParseMatcher.reset(title);
		if (matcher.find()) {
			try {
				return Integer.parseInt(matcher.group(1), 10);
			} catch (NumberFormatException ignored) {}
		}
		return -1;
	}
}

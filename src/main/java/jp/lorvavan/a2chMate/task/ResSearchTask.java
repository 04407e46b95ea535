/*
 * Finds the positions of responses in a copied list whose body text, name, mail, id or number
 * matches a pattern. compute tests these fields in that order and records each matching index
 * once, in ascending order.
 */
package jp.lorvavan.a2chMate.task;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.Res;
import core.ResItem;
import jp.lorvavan.a2chMate.task.ResultListener;

public class ResSearchTask extends AbstractTask {
	private final Pattern pattern;

	private final ArrayList<ResItem> entries;

	public ResSearchTask(final Pattern pattern, final ArrayList<ResItem> list, final ResultListener<ArrayList<Integer>> resultListener) {
		super(resultListener);
		this.pattern = pattern;
		// Searches a copy of the list, so the caller can change its own list while the search
		// runs.
		this.entries = new ArrayList<ResItem>(list);
	}

	@Override
	protected final Object compute() throws Exception {
		final ArrayList<ResItem> entries = this.entries;
		final ArrayList<Integer> list = new ArrayList<Integer>();
		final int size = entries.size();
		// A single Matcher is reused through reset; the else-if chain means each index is added at
		// most once.
		final Matcher matcher = pattern.matcher("");
		for (int i = 0; i < size; ++i) {
			final Res res = entries.get(i).res;
			if (res != null) {
				// Calls getBodyText when bodyText is not set yet, because the first match reads
				// the field directly.
				if (res.bodyText == null) res.getBodyText();
				if (matcher.reset(res.bodyText).find()) {
					list.add(i);
				} else if (matcher.reset(res.name).find()) {
					list.add(i);
				} else if (matcher.reset(res.mail).find()) {
					list.add(i);
				} else if (res.id != null && matcher.reset(res.id).find()) {
					list.add(i);
				} else if (matcher.reset(String.valueOf(res.number)).find()) {
					list.add(i);
				}
			}
		}
		return list;
	}
}

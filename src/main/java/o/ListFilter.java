/*
 * Filters a PostListAdapter's posts by a regular expression built from the encoded constraint,
 * keeping posts whose body contains a match. performFiltering builds the result from a snapshot of
 * the full list. publishResults swaps the adapter's items and hands the matcher to its notifier.
 */
package o;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ListFilter extends Filter {
	private PostListAdapter adapter;
	
	ListFilter(PostListAdapter paramPostListAdapter) {
		this.adapter = paramPostListAdapter;
	}

	@Override
	protected final Filter.FilterResults performFiltering(CharSequence constraint) {
		final MatchFilterResults matchFilterResults = new MatchFilterResults();
		List<AdNode> localList1;
		// tempItems keeps the unfiltered list from the first filtering on. Every later constraint,
		// including an empty one, therefore starts from all posts rather than from the last
		// result.
		if (this.adapter.tempItems == null ) {
			this.adapter.tempItems = this.adapter.items;
			if (this.adapter.tempItems == null) {
				this.adapter.tempItems = new ArrayList<AdNode>();
			}
		}
		String s = TextUtils.isEmpty(constraint) ? "" : PostListAdapter.encode(constraint.toString());
		// An empty constraint gives a fresh copy of all posts and a null matcher, which clears the
		// notifier's matcher.
		if (s.length() == 0) {
			List<AdNode> anotherTempItems = new ArrayList<AdNode>(this.adapter.tempItems);
			matchFilterResults.values = anotherTempItems;
			matchFilterResults.count = anotherTempItems.size();
			matchFilterResults.matcher = null;
		} else {
			// An encoded constraint that is not a valid regular expression makes Pattern.compile
			// throw here.
			Matcher localMatcher = Pattern.compile(s).matcher("");
			localList1 =  this.adapter.tempItems;
			List<AdNode> localList2 = new ArrayList<AdNode>();
			Iterator<AdNode> iterator = localList1.iterator();
			while(iterator.hasNext()) {
				AdNode obj = iterator.next();
				// Items with a null node are never kept while a constraint is set.
				if(obj.node != null && localMatcher.reset(obj.node.body).find()) {
					localList2.add(obj);
				}
			}
			matchFilterResults.values = localList2;	
			matchFilterResults.count = localList2.size();
			matchFilterResults.matcher = (localMatcher);
		}
		return matchFilterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence paramCharSequence, Filter.FilterResults results) {
		this.adapter.items = (ArrayList<AdNode>)results.values;
		if ((results instanceof MatchFilterResults)) {
			this.adapter.notifier.setMatcher(((MatchFilterResults)results).matcher);
		}
		// A zero count invalidates the list instead of reporting a change.
		if (results.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}

	final class MatchFilterResults extends Filter.FilterResults {
		private ListFilter outer;
		protected Matcher matcher;
	
		MatchFilterResults() {
			outer = ListFilter.this;
		}
	}
}

/*
 * Searches the adapter's threads for a typed query. performFiltering splits the query into words,
 * builds one combined pattern plus one pattern per word, scores every thread whose title or range
 * matches, and sorts by score. Following android.widget.Filter, it runs off the UI thread, and
 * publishResults then runs on the UI thread. publishResults puts the sorted threads straight into
 * adapter.items, or has the adapter regroup when there is no query, and passes the combined
 * matcher on for highlighting.
 */
package o;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ThreadListFilter extends Filter
{
    private ThreadListAdapter2 adapter;
    
    ThreadListFilter(final ThreadListAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    protected final FilterResults performFiltering(final CharSequence charSequence) {
        final ResultsHolder resultsHolder = new ResultsHolder();
        final ArrayList<Matcher> list = new ArrayList<Matcher>();
        final String s;
        // An empty query leaves the combined pattern empty, which yields null values.
        // publishResults then calls refresh() and clears the highlight matcher.
        if (TextUtils.isEmpty(charSequence)) {
            s = "";
        }
        else {
            final ArrayList<String> words = WordPatterns.splitWords(charSequence.toString());
            s = WordPatterns.joinPatterns(words, 10);
            for (final String word : words) {
                list.add(Pattern.compile(WordPatterns.toVariantRegex(word)).matcher(""));
            }
        }
        if (s.length() == 0) {
            resultsHolder.values = null;
            resultsHolder.count = 0;
            resultsHolder.matcher = null;
        }
        else {
            // One matcher is reused for every title and range through reset().
            final Matcher matcher = Pattern.compile(s).matcher("");
            final ArrayList<ThreadStats> threads = this.adapter.threads;
            final int size = threads.size();
            final ArrayList<ThreadStats> c = new ArrayList<ThreadStats>();
            final SparseIntArray sparseIntArray = new SparseIntArray();
            final TitleParser parsedTitle = new TitleParser();
            for (int i = 0; i < size; ++i) {
                final ThreadStats threadRow = threads.get(i);
                parsedTitle.parse(threadRow.source.title);
                matcher.reset((CharSequence)parsedTitle.name);
                if (matcher.find()) {
                    // Title matches score by the number of single words found in it
                    final String name = parsedTitle.name;
                    int score = 1;
                    int lastStart = -1;
                    for (final Matcher matcher2 : list) {
                        if (matcher2.reset((CharSequence)name).find()) {
                            int next = score + 5;
                            // matcher.start() belongs to the combined match and does not change
                            // inside this loop. So the first word found adds 7 and each later one
                            // adds 5: two words found score 1 + 7 + 5 = 13.
                            if (matcher.start() > lastStart) {
                                next = score + 7;
                            }
                            lastStart = matcher.start();
                            score = next;
                        }
                    }
                    c.add(threadRow);
                    sparseIntArray.put(threadRow.source.order, score);
                }
                else if (parsedTitle.range != null && matcher.reset((CharSequence)parsedTitle.range).find()) {
                    c.add(threadRow);
                    // A range-only match scores a fixed 100, which ranks it above title matches
                    // unless more than eighteen words are found in a title.
                    sparseIntArray.put(threadRow.source.order, 100);
                }
            }
            // Scores are compared in descending order. Collections.sort is stable, so threads with
            // equal scores keep their list order.
            Collections.sort(c, new Comparator<ThreadStats>() {
                @Override
                public final int compare(final ThreadStats threadRow, final ThreadStats threadRow2) {
                    return sparseIntArray.get(threadRow2.source.order) - sparseIntArray.get(threadRow.source.order);
                }
            });
            // Results hold only ThreadStats rows, so group headers and the extra-threads section
            // disappear while a query is active.
            resultsHolder.values = new ArrayList<Object>(c);
            resultsHolder.count = c.size();
            resultsHolder.matcher = matcher;
        }
        return (FilterResults)resultsHolder;
    }
    
    @Override
    protected final void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        if (filterResults.values != null) {
            // Filtered results replace the rows directly, with no regrouping and no new speed
            // ranking.
            this.adapter.items = (ArrayList<Object>)filterResults.values;
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.adapter.refresh();
        }
        if (filterResults instanceof ResultsHolder) {
            // The combined matcher, or null after an empty query, becomes the adapter's highlight
            // matcher for later binds.
            this.adapter.highlightMatcher = ((ResultsHolder)filterResults).matcher;
        }
    }
    
    final class ResultsHolder extends FilterResults
    {
        Matcher matcher;
        
        ResultsHolder() {
            super();
        }
    }
}

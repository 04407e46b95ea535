/*
 * Filters a snapshot of search items down to those whose query contains the trimmed keyword as a
 * literal, case-insensitive substring.
 */
package jp.lorvavan.a2chMate.task;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.SearchItem;
import jp.lorvavan.a2chMate.task.ResultListener;

public class FilterSearchItemTask extends AbstractTask {

    private final String keyword;
    private final ArrayList<SearchItem> items;

    public FilterSearchItemTask(String keyword, List<SearchItem> items2,
            ResultListener<List<SearchItem>> rc2) {
        super(rc2);
        // The list is copied so later changes to the caller's list do not affect the background
        // loop.
        items = new ArrayList<>(items2);
        this.keyword = keyword;
    }

    @Override
    protected final Object compute() throws Exception {
        ArrayList<SearchItem> result = new ArrayList<>();

        String query = keyword.trim();
        int querylen = query.length();
        Pattern pattern = Pattern.compile(Pattern.quote(query),
                Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher("");
        for (SearchItem item : items) {
            // Returns null when the thread is interrupted, as on cancellation; interrupted() also
            // clears the flag.
            if (Thread.interrupted()) return null;
            // 検索文字列より長い項目だけを対象にする
            if (item.query.length() > querylen) {
                matcher.reset(item.query);
                if (matcher.find()) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}

/*
 * Filters a ThreadListAdapter's entries by the typed text and hands the result back to the
 * adapter. performFiltering runs on the Filter's worker thread and publishResults on the UI
 * thread. An empty query gives the adapter all of allItems again. Any other query builds a list in
 * this order: two labeled search entries, threads from threadList, matching entries from
 * excludedThreads or allItems, then boards from the remote source whose name or id matches.
 * publishResults installs that list as visibleItems, together with the query's body matcher that
 * getView uses for highlighting.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;

final class ThreadFilter extends Filter {
    private ThreadListAdapter adapter;

    ThreadFilter(final ThreadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // ScanResults carries the body matcher alongside the standard values and count, so
        // publishResults can pass it to the adapter.
        final ScanResults scanResults = new ScanResults();
        try {
            app.TsvThreadSearch.SearchQuery searchQuery;
            // Null or empty text leaves searchQuery null, which selects the unfiltered path below.
            if (!TextUtils.isEmpty(charSequence)) {
                searchQuery = new app.TsvThreadSearch.SearchQuery(charSequence.toString());
            }
            else {
                searchQuery = null;
            }
            if (searchQuery == null) {
                // Wraps allItems in a new EntryList and clears the matcher, so getView shows
                // plain, unhighlighted text.
                final ListEntry.EntryList allItems = new ListEntry.EntryList(this.adapter.allItems);
                scanResults.values = allItems;
                scanResults.count = allItems.size();
                scanResults.matcher = null;
            } else {
                final ListEntry.EntryList results = new ListEntry.EntryList(0);
                // One snapshot serves both the board check on local threads and the board
                // suggestions at the end.
                final RemoteSource snapshot = DatabaseProvider.getStore().getRemoteSource();
                // Two labeled entries, one tagged FF2CH and one LOCAL, always lead the results and
                // each carries the raw query, so a non-empty query never yields a count below 2.
                results.add(new ListEntry.LabeledEntry(this.adapter.context.getString(R.string.Search_query_format, new Object[]{ charSequence }), ListEntry.Source.FF2CH, charSequence.toString()));
                results.add(new ListEntry.LabeledEntry(this.adapter.context.getString(R.string.Local_ThreadFilter_format, new Object[]{ charSequence }), ListEntry.Source.LOCAL, charSequence.toString()));
                if (this.adapter.threadList != null) {
                    final Iterator<BBSThread> iterator = this.adapter.threadList.iterator();
                    while (iterator.hasNext()) {
                        final BBSThread bbsThread = iterator.next();
                        // A thread whose URL is found in excludedThreads is skipped here; when
                        // excludedThreads is null, every thread in threadList is added.
                        if ((this.adapter.excludedThreads != null ? this.adapter.excludedThreads.findByUrl(bbsThread.urlInfo) : null) == null) {
                            // Entries built from threadList get id -1 and zeros for the fields not
                            // known here, and their intent's data is the thread URL.
                            final ListEntry.ThreadEntry item = new ListEntry.ThreadEntry(-1L, bbsThread.title, bbsThread.urlInfo.getBoardId(), bbsThread.created, bbsThread.count, 0, 0, 0L, bbsThread.order, (byte) bbsThread.rating, 0, 0L);
                            item.intent = new Intent();
                            item.intent.setData(Uri.parse(bbsThread.urlInfo.getUrl()));
                            results.add(item);
                        }
                    }
                }
                ListEntry.EntryList source;
                // Local candidates come from excludedThreads when it is set and from allItems
                // otherwise; if both are null, this stage adds nothing.
                if (this.adapter.excludedThreads != null) {
                    source = this.adapter.excludedThreads;
                }
                else {
                    source = this.adapter.allItems;
                }
                if (source != null) {
                    final int size = source.size();
                    for (int i = 0; i < size; ++i) {
                        final ListEntry listItem = source.get(i);
                        // Entries of type 4 or 0 are never searched.
                        if (listItem.getType() == 4 || listItem.getType() == 0) {
                            continue;
                        }
                        if (listItem instanceof ListEntry.ThreadEntry) {
                            final ListEntry.ThreadEntry threadItem = (ListEntry.ThreadEntry) listItem;
                            final BoardRecord boardScale = snapshot.scales.get(threadItem.boardId.toString());
                            // A thread passes when the query has no body matcher or when its title
                            // satisfies matchesAll.
                            if (searchQuery.bodyMatcher == null || searchQuery.matchesAll(threadItem.title)) {
                                // When the query has a full matcher and the board is known, the
                                // thread is dropped unless that matcher hits the board's title or
                                // its board name; for an unknown board this check is skipped.
                                if (boardScale != null && searchQuery.fullMatcher != null) {
                                    final Matcher fullMatcher = searchQuery.fullMatcher;
                                    if (fullMatcher == null || !fullMatcher.reset(boardScale.title).find()
                                            && !searchQuery.fullMatcher.reset(new BBSUrlInfo.BoardID(boardScale.bid).boardName).find()) {
                                        continue;
                                    }
                                }
                                // add the thread only if one with the same board and serial is not listed yet
                                boolean found = false;
                                // The scan covers every entry added so far, including the labeled
                                // entries and the threadList threads, and it is linear for each
                                // candidate.
                                final int resultCount = results.size();
                                for (int j = 0; j < resultCount; ++j) {
                                    final ListEntry existing = results.get(j);
                                    if (existing instanceof ListEntry.ThreadEntry) {
                                        final ListEntry.ThreadEntry existingThread = (ListEntry.ThreadEntry) existing;
                                        if (existingThread.boardId.toString().equals(threadItem.boardId.toString())
                                                && existingThread.serial == threadItem.serial) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    results.add(listItem);
                                }
                            }
                        }
                        else if (searchQuery.matchesAll(listItem.getText())) {
                            results.add(listItem);
                        }
                    }
                }
                // WordMatcher supplies a second test for board names; it may be null, and then
                // only matchesAll applies.
                final Matcher buildMatcher = WordMatcher.match(charSequence.toString());
                ArrayList<BoardRecord> nameMatches = null;
                ArrayList<BoardRecord> idMatches = null;
                for (final BoardRecord boardScale : snapshot.scales.values()) {
                    final String displayName = boardScale.title;
                    // A board that matches by name goes to nameMatches. Only boards that miss by
                    // name are tested against their id, so no board is listed twice: a board
                    // matching by both title and id appears once, among the name matches.
                    if (searchQuery.matchesAll(displayName) || (buildMatcher != null && buildMatcher.reset(displayName).find())) {
                        if (nameMatches == null) {
                            nameMatches = new ArrayList<BoardRecord>();
                        }
                        nameMatches.add(boardScale);
                    }
                    else {
                        if (!searchQuery.matchesAll(boardScale.bid.toString())) {
                            continue;
                        }
                        if (idMatches == null) {
                            idMatches = new ArrayList<BoardRecord>();
                        }
                        idMatches.add(boardScale);
                    }
                }
                // Both lists are sorted with BoardRecord.COMPARATOR, and all name matches are
                // appended before any id-only match.
                if (nameMatches != null) {
                    Collections.sort(nameMatches, BoardRecord.COMPARATOR);
                    final Iterator<BoardRecord> iterator4 = nameMatches.iterator();
                    while (iterator4.hasNext()) {
                        final BoardRecord boardScale2 = iterator4.next();
                        results.add(new ListEntry.BoardEntry(boardScale2.title, new BBSUrlInfo.BoardID(boardScale2.bid), boardScale2.rating, false));
                    }
                }
                if (idMatches != null) {
                    Collections.sort(idMatches, BoardRecord.COMPARATOR);
                    final Iterator<BoardRecord> iterator5 = idMatches.iterator();
                    while (iterator5.hasNext()) {
                        final BoardRecord boardScale3 = iterator5.next();
                        results.add(new ListEntry.BoardEntry(boardScale3.title, new BBSUrlInfo.BoardID(boardScale3.bid), boardScale3.rating, false));
                    }
                }
                scanResults.values = results;
                scanResults.count = results.size();
                // The body matcher travels with the results so that matching text can be
                // highlighted in the rows.
                scanResults.matcher = searchQuery.bodyMatcher;
            }
        }
        catch (Exception ex) {
            // Only the first failure per adapter is sent to CrashReporter; every failure is still
            // rethrown.
            if (!this.adapter.hasReportedError) {
                this.adapter.hasReportedError = true;
                CrashReporter.reportException(ex);
            }
            throw ex;
        }
        return scanResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Null values give an empty list instead of leaving the previous items on screen.
        if (filterResults.values == null) {
            this.adapter.visibleItems = new ListEntry.EntryList(0);
        }
        else {
            this.adapter.visibleItems = (ListEntry.EntryList)filterResults.values;
        }
        // Only ScanResults carry a matcher; any other FilterResults leaves searchMatcher as it
        // was.
        if (filterResults instanceof ScanResults) {
            this.adapter.searchMatcher = ((ScanResults)filterResults).matcher;
        }
        // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
        if (filterResults.count > 0) {
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * FilterResults that also holds the query's body matcher, which is null for an empty query.
     */
    final class ScanResults extends FilterResults
    {
        protected Matcher matcher;
    }
}

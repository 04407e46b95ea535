/*
 * Supplies list rows for threads, boards, saved post drafts and text labels. visibleItems comes
 * either from allItems, copied as is or grouped under keyword headers by rebuildVisibleItems, or
 * from the query results of ThreadFilter. getView binds one visible entry into a recycled
 * data-binding row. To do so it reads board titles from the remote source snapshot, unread counts
 * from BoardStateRegistry, panel state from a hosting PanelActivityBase and highlighting from
 * searchMatcher. prepareMenu offers the cached visible entries as menu items.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Iterator;
import java.util.regex.Matcher;

import androidx.lifecycle.Lifecycle;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThreadList;
import jp.lorvavan.a2chMate.text.MyStyleSpan;

/**
 * Adapter over ListEntry.EntryLists: allItems is the source, visibleItems is what the list shows, and both
 * rebuildVisibleItems and ThreadFilter replace visibleItems as a whole.
 */
public final class ThreadListAdapter extends BaseAdapter implements Filterable, MenuPreparer {
    /**
     * A single filter, created in the constructor with this adapter as its target and returned by
     * every getFilter call.
     */
    private final Filter          filter;
    public ListEntry.EntryList               allItems;
    /**
     * Starts as an empty list so that getCount works before any data is set; getCount, getItem,
     * getItemId, getView and prepareMenu all read it.
     */
    public ListEntry.EntryList               visibleItems;
    /**
     * When set, ThreadFilter searches these entries instead of allItems and skips threadList
     * threads whose URL appears here.
     */
    public ListEntry.EntryList               excludedThreads;
    public BBSThreadList          threadList;
    /**
     * Chooses keyword grouping over a plain copy in rebuildVisibleItems.
     */
    public boolean                groupByKeyword;
    /**
     * Set by rebuildVisibleItems once a keyword section has been emitted, and reset at the start
     * of each rebuild.
     */
    public boolean                hasSectionHeaders;
    /**
     * Together with isMarked, decides whether a row's check box is shown.
     */
    public boolean                checkable;
    /**
     * Bit 0x2 adds the board name to a thread row's title line.
     */
    public int       displayFlags;
    final Context                 context;
    private LayoutInflater        inflater;
    private KeywordList           keywords;
    /**
     * Body matcher from the latest ScanResults; when it is non-null, getView highlights matches in
     * the row text.
     */
    Matcher                       searchMatcher;
    /**
     * One builder shared by all rows; getView resets it before each use.
     */
    private SpanBuilder           textBuilder    = new SpanBuilder();
    private TitleParser           titleFormatter = new TitleParser();
    private final int             highlightColor;
    /**
     * Decoration colors for TitledEntry rows, indexed by kind 0 to 5 in getView.
     */
    private final int[]           decorColors;
    private ThemeStyle            settings;
    /**
     * Shared with ThreadFilter so that only the first filtering exception is reported.
     */
    boolean                       hasReportedError;

    public ThreadListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.visibleItems = new ListEntry.EntryList(0);
        this.keywords = DatabaseProvider.getKeywords();
        this.filter = new ThreadFilter(this);
        // ThemeStyle.from is called twice: decorColors comes from the first result, and settings
        // and highlightColor from the second.
        final ThemeStyle themeStyle = ThemeStyle.from(context);
        this.decorColors = themeStyle.ratingColors;
        this.settings = ThemeStyle.from(context);
        this.highlightColor = this.settings.textHitBackgroundColor;
    }

    public void rebuildVisibleItems() {
        // Cleared first, so a rebuild without grouping, or with null allItems, reports no section
        // headers.
        this.hasSectionHeaders = false;
        // With allItems null, visibleItems keeps its contents and only a change notification is
        // sent.
        if (this.allItems != null) {
            if (this.groupByKeyword) {
                // The capacity leaves room for every item plus one header per keyword.
                final ListEntry.EntryList visibleItems = new ListEntry.EntryList(this.allItems.size() + this.keywords.size());
                // remaining holds the items no keyword has claimed yet; each keyword pass splits
                // it into that keyword's section and unmatched.
                ListEntry.EntryList remaining = new ListEntry.EntryList(this.allItems);
                ListEntry.EntryList unmatched = new ListEntry.EntryList(128);
                final ListEntry.EntryList trailingItems = new ListEntry.EntryList(128);
                for (Iterator iterator = this.keywords.iterator(); iterator.hasNext();) {
                    final KeywordEntry keywordEntry = (KeywordEntry) iterator.next();
                    // Keywords without bit 0x8 take no part in grouping.
                    if ((keywordEntry.flags & 0x8) == 0x0) {
                        continue;
                    }
                    final KeywordEntry.TitleMatcher pattern = keywordEntry.createMatcher();
                    // Entries with bit 0x4 collect into trailingItems, which goes after the unmatched
                    // items instead of in keyword order.
                    final ListEntry.EntryList target = ((keywordEntry.flags & 0x4) != 0x0) ? trailingItems : visibleItems;
                    boolean firstMatch = true;
                    // Only ThreadEntry and BoardEntry items are tested. Other items go into
                    // neither list, so once any keyword has been applied they are absent from the
                    // result.
                    for (final ListEntry listItem : remaining) {
                        if (!(listItem instanceof ListEntry.ThreadEntry) && !(listItem instanceof ListEntry.BoardEntry)) {
                            continue;
                        }
                        if (pattern.matches(listItem.getText())) {
                            // The keyword's TextEntry header is inserted just before its first
                            // matching item, so a keyword that matches nothing adds no header.
                            if (firstMatch) {
                                firstMatch = false;
                                target.add(new ListEntry.TextEntry(keywordEntry.keyword));
                            }
                            target.add(listItem);
                        }
                        else {
                            unmatched.add(listItem);
                        }
                    }
                    // target may be visibleItems already filled by earlier keywords, so the flag
                    // also becomes true when only an earlier section exists.
                    if (target.size() > 0) {
                        this.hasSectionHeaders = true;
                    }
                    // Swaps the lists so the unmatched items become the next keyword's input and
                    // the emptied list becomes the next unmatched buffer. For example, with 5
                    // items and a keyword matching 2, the next keyword sees the other 3.
                    remaining.clear();
                    final ListEntry.EntryList cleared = unmatched;
                    unmatched = remaining;
                    remaining = cleared;
                }
                // A fixed text header separates the items no keyword claimed, and it is added only
                // when some section precedes them. For example, [header, a, b] plus 3 leftover
                // items gives 3 + 1 + 3 = 7 rows before any trailing items.
                if (visibleItems.size() > 0 && remaining.size() > 0) {
                    visibleItems.add(new ListEntry.TextEntry("\u30ad\u30fc\u30ef\u30fc\u30c9\u306a\u3057"));
                }
                visibleItems.addAll(remaining);
                if (trailingItems.size() > 0) {
                    visibleItems.addAll(trailingItems);
                }
                this.visibleItems = visibleItems;
            }
            else {
                // Without grouping, visibleItems is a new EntryList built from allItems.
                this.visibleItems = new ListEntry.EntryList(this.allItems);
            }
        }
        // Sent in every case, including when allItems is null.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int n) {
        return this.visibleItems.get(n);
    }

    @Override
    public long getItemId(int n) {
        // A position out of range, or a missing list, yields Long.MAX_VALUE instead of an
        // exception.
        final ListEntry listItem;
        try {
            listItem = this.visibleItems.get(n);
        }
        catch (IndexOutOfBoundsException | NullPointerException ex) {
            return Long.MAX_VALUE;
        }
        // Threads use their threadId, PayloadEntry items use code plus a fixed offset, and every
        // other entry returns Long.MAX_VALUE.
        if (listItem instanceof ListEntry.ThreadEntry) {
            return ((ListEntry.ThreadEntry)listItem).threadId;
        }
        if (listItem instanceof ListEntry.PayloadEntry) {
            return ((ListEntry.PayloadEntry)listItem).code + 2147418112;
        }
        return Long.MAX_VALUE;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ThemeRowBinding holder;
        IconStateBinder data;
        // A new row is inflated with a fresh IconStateBinder; a recycled view reuses the binder
        // stored in its binding.
        if (view == null) {
            holder = (ThemeRowBinding)androidx.databinding.DataBindingUtil.inflate(this.inflater, R.layout.thread_list_row_content, viewGroup, false);
            holder.setThumbnail(this.settings);
            data = new IconStateBinder(holder, this.settings);
            holder.setData(data);
        }
        else {
            holder = (ThemeRowBinding)androidx.databinding.DataBindingUtil.getBinding(view);
            data = holder.getData();
        }
        final ThreadTitleSettings instance = ThreadTitleSettings.getSettings();
        final float scale = instance.scale;
        // Sizes and padding are recomputed only when the global title scale differs from the one
        // this row last applied. For example, scale 16 gives 16 for the main and info views and 3
        // × 16 / 4 = 12 for the three smaller views.
        if (data.heightScale != scale) {
            data.heightScale = scale;
            data.binding.listener.setTextSize(scale);
            data.binding.infoView.setTextSize(scale);
            final float smallSize = 3.0f * scale / 4.0f;
            data.binding.titleView.setTextSize(smallSize);
            data.binding.sizeView.setTextSize(smallSize);
            data.binding.valueView.setTextSize(smallSize);
            // -1 differs from both scales, 2 and 3, that setTextScale is called with below.
            data.textScale = -1.0f;
            final Paint paint = data.binding.listener.getPaint();
            final View container = data.binding.container;
            // Top and bottom padding is a third of the main text's line height: ascent -24 and
            // descent 6 give 30 / 3 = 10 pixels.
            container.setPadding(container.getPaddingLeft(), (int)((paint.descent() - paint.ascent()) / 3.0f), container.getPaddingRight(), (int)((paint.descent() - paint.ascent()) / 3.0f));
        }
        // The check box takes the extra view's activated state before the entry is bound.
        holder.checkBox.setChecked(holder.extra.isActivated());
        final ListEntry listItem = this.visibleItems.get(position);
        // A null entry returns the row without binding any content.
        if (listItem == null) {
            return holder.getRoot();
        }
        final RemoteSource snapshot = DatabaseProvider.getStore().getRemoteSource();
        final boolean isThread = listItem instanceof ListEntry.ThreadEntry;
        CharSequence text;
        int progress;
        if (isThread) {
            final ListEntry.ThreadEntry threadItem = (ListEntry.ThreadEntry)listItem;
            final SpanBuilder textBuilder = this.textBuilder;
            final BBSUrlInfo.BoardID boardId = threadItem.boardId;
            final BoardRecord boardScale = snapshot.scales.get(boardId.toString());
            String displayName;
            if (boardScale != null) {
                displayName = boardScale.title;
            }
            else {
                displayName = threadItem.boardId.boardName;
            }
            String boardName;
            // The board label falls back to the board id's name when no record exists or the
            // record's title is null.
            if (displayName == null) {
                boardName = threadItem.boardId.boardName;
            }
            else {
                boardName = displayName;
            }
            final int displayFlags = this.displayFlags;
            textBuilder.reset();
            // Bit 0x4 of the title settings puts the formatted serial timestamp first, followed by
            // three spaces.
            if ((instance.count & 0x4) != 0x0) {
                final String formatTimestamp = core.TextUtil.formatDate(threadItem.serial);
                textBuilder.text.append(formatTimestamp);
                textBuilder.text.append("   ");
            }
            if ((displayFlags & 0x2) != 0x0) {
                textBuilder.text.append(boardName);
            }
            // An empty builder clears the title line instead of showing an empty one.
            if (textBuilder.text.length() > 0) {
                holder.setTitle(this.textBuilder.build());
            }
            else {
                holder.setTitle(null);
            }
            text = this.titleFormatter.parse(threadItem.title);
            // Flag bit 0x1 shows a fixed subtitle text; otherwise the subtitle is cleared.
            if ((threadItem.flags & 0x1) == 0x0) {
                holder.setSubtitle((CharSequence)null);
            }
            else {
                holder.setSubtitle("DAT\u843d\u3061");
            }
            // The registry is created on first use.
            if (BoardStateRegistry.instance == null) {
                BoardStateRegistry.instance = new BoardStateRegistry();
            }
            // Unread count is resCount minus the value the registry returns for this thread, given
            // readCount: 120 replies and a returned 100 give progress 20.
            final int unreadResCount = threadItem.resCount - BoardStateRegistry.instance.getResCount(threadItem.boardId, threadItem.serial, threadItem.readCount);
            textBuilder.reset();
            final int resCount = threadItem.resCount;
            textBuilder.text.append(resCount);
            // Bit 0x1 appends the rank one-based, so rank 0 prints as #1.
            if ((instance.count & 0x1) != 0x0) {
                textBuilder.text.append("   #");
                textBuilder.text.append(threadItem.rank + 1);
            }
            holder.sizeView.setText(this.textBuilder.build());
            holder.sizeView.setVisibility(View.VISIBLE);
            progress = unreadResCount;
        }
        else if (listItem instanceof ListEntry.PayloadEntry) {
            final PostDraft payload = ((ListEntry.PayloadEntry)listItem).payload;
            final SpanBuilder textBuilder = this.textBuilder;
            textBuilder.reset();
            // boardUrl is parsed from url once and stored on the payload for later rows.
            if (payload.boardUrl == null) {
                payload.boardUrl = BBSUrlInfo.parse(payload.url);
            }
            final BBSUrlInfo.BoardID boardId = payload.boardUrl.getBoardId();
            final BoardRecord boardScale = snapshot.scales.get(boardId.toString());
            textBuilder.counter = textBuilder.text.length();
            if (payload.boardUrl == null) {
                payload.boardUrl = BBSUrlInfo.parse(payload.url);
            }
            // A URL with a thread id renders a reply, as a header line followed by the body;
            // otherwise only the draft's thread title is shown.
            if (payload.boardUrl.threadId != null) {
                final int length = textBuilder.text.length();
                // With a confirmed URL, its res number is shown in bold, or "---" when that URL or
                // its number cannot be read; with no confirmed URL, the number part is left out.
                if (payload.confirmed != null) {
                    final BBSUrlInfo confirmedUrl = BBSUrlInfo.parse(payload.confirmed);
                    if (confirmedUrl != null && confirmedUrl.resNumber != null) {
                        textBuilder.counter = textBuilder.text.length();
                        final String value = String.valueOf(confirmedUrl.resNumber);
                        textBuilder.text.append(value);
                        textBuilder.addSpan(new StyleSpan(1), textBuilder.counter, textBuilder.text.length());
                        textBuilder.text.append("  ");
                    }
                    else {
                        textBuilder.text.append("---  ");
                    }
                }
                if (!TextUtils.isEmpty((CharSequence)payload.name)) {
                    // Everything from the first # in the name onward is replaced by a single
                    // marker character, so "abc#xyz" becomes "abc" plus the marker.
                    final String replaceFirst = payload.name.replaceFirst("#.*", "\u25c6");
                    textBuilder.counter = textBuilder.text.length();
                    textBuilder.text.append(replaceFirst);
                    textBuilder.addSpan(new MyStyleSpan(this.settings.resHeaderTextColor), textBuilder.counter, textBuilder.text.length());
                    textBuilder.text.append(' ');
                }
                if (!TextUtils.isEmpty((CharSequence)payload.mail)) {
                    textBuilder.counter = textBuilder.text.length();
                    textBuilder.text.append(payload.mail);
                    textBuilder.text.append(' ');
                }
                long updated;
                // posted is used when it is non-zero, updated otherwise.
                if (payload.posted != 0L) {
                    updated = payload.posted;
                }
                else {
                    updated = payload.updated;
                }
                textBuilder.counter = textBuilder.text.length();
                final String formatDateTime = DateUtils.formatDateTime(this.context, updated, 524309);
                textBuilder.text.append(formatDateTime);
                textBuilder.addSpan(new ForegroundColorSpan(this.settings.resHeaderTextColor), textBuilder.counter, textBuilder.text.length());
                // The whole header, from length onward, is shrunk to 0.8 and colored, covering the
                // number, name, mail and date.
                textBuilder.addSpan(new RelativeSizeSpan(0.8f), length, textBuilder.text.length());
                textBuilder.addSpan(new ForegroundColorSpan(this.settings.resHeaderTextColor), length, textBuilder.text.length());
                textBuilder.text.append('\n');
                textBuilder.counter = textBuilder.text.length();
                textBuilder.text.append(payload.body);
                textBuilder.addSpan(new RelativeSizeSpan(0.8f), textBuilder.counter, textBuilder.text.length());
                final StringBuilder sb = new StringBuilder();
                String s;
                // The title line shows the target title, or the URL when there is none, followed
                // by the board title when the board is known.
                if (!TextUtils.isEmpty((CharSequence)payload.targetTitle)) {
                    s = payload.targetTitle;
                }
                else {
                    s = payload.url;
                }
                sb.append(s);
                if (boardScale != null) {
                    sb.append(" - ");
                    sb.append(boardScale.title);
                }
                holder.setTitle(sb);
            }
            else {
                if (TextUtils.isEmpty((CharSequence)payload.title)) {
                    // An empty title is replaced by fixed placeholder text.
                    textBuilder.text.append("\u30b9\u30ec\u306e\u30bf\u30a4\u30c8\u30eb\u672a\u8a2d\u5b9a");
                }
                else {
                    textBuilder.text.append(payload.title);
                }
                final StringBuilder sb = new StringBuilder();
                if (boardScale != null) {
                    sb.append(boardScale.title);
                }
                holder.setTitle(sb);
            }
            text = this.textBuilder.build();
            final GravityDrawable state = holder.getState();
            state.color = 0;
            state.invalidateSelf();
            holder.sizeView.setVisibility(View.GONE);
            holder.setSubtitle((CharSequence)null);
            progress = -1;
        }
        else {
            // Other entries show their own text, except that a board entry uses the known board
            // record's title.
            text = listItem.getText();
            if (listItem instanceof ListEntry.BoardEntry) {
                final BoardRecord boardScale = snapshot.scales.get(((ListEntry.BoardEntry)listItem).board.toString());
                if (boardScale != null) {
                    text = boardScale.title;
                }
            }
            holder.setTitle(null);
            final GravityDrawable state = holder.getState();
            state.color = 0;
            state.invalidateSelf();
            holder.sizeView.setVisibility(View.GONE);
            holder.setSubtitle(null);
            progress = -1;
        }
        // Level 3 marks cached items. When the context is a started PanelActivityBase that finds a
        // NavEntry, this becomes 2 with flag 0x2 and 1 otherwise; cached items are reset to 3
        // further down.
        int level = listItem.isCached() ? 3 : 0;
        final Context context = this.context;
        // Only a PanelActivityBase that is at least STARTED is asked for a NavEntry; otherwise
        // level keeps its initial 3 or 0.
        if (context instanceof PanelActivityBase) {
            final PanelActivityBase boardProvider = (PanelActivityBase)context;
            if (boardProvider.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                NavEntry navEntry;
                if (isThread) {
                    navEntry = boardProvider.findBoard(((ListEntry.ThreadEntry)listItem).toUrlInfo());
                }
                else if (listItem instanceof ListEntry.BoardEntry) {
                    navEntry = boardProvider.findBoardById(((ListEntry.BoardEntry)listItem).board);
                }
                else {
                    navEntry = null;
                }
                int level2;
                if (navEntry != null) {
                    if ((navEntry.flags & 0x2) != 0x0) {
                        level2 = 2;
                    }
                    else {
                        level2 = 1;
                    }
                    level = level2;
                }
            }
        }
        holder.getBackground().setLevel(level);
        if (listItem instanceof ListEntry.TitledEntry) {
            final ListEntry.TitledEntry sectionHeaderItem = (ListEntry.TitledEntry)listItem;
            // Kinds 0 to 5 index decorColors; any other kind sets the decoration color to 0.
            if (sectionHeaderItem.kind >= 0 && sectionHeaderItem.kind <= 5) {
                final GravityDrawable state = holder.getState();
                state.color = this.decorColors[sectionHeaderItem.kind];
                state.invalidateSelf();
            }
            else {
                final GravityDrawable state = holder.getState();
                state.color = 0;
                state.invalidateSelf();
            }
        }
        final int type = listItem.getType();
        // Compound drawables change only when the entry type differs from the type this row last
        // bound, so recycled rows of the same type skip the resource lookup.
        if (data.lastLevel != type) {
            final TextView listener = data.binding.listener;
            data.lastLevel = type;
            switch (type) {
                default: {
                    listener.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                    listener.setCompoundDrawablePadding(0);
                    break;
                }
                // Type 3 rows get the platform search icon, bounded to 48 by 48 pixels, with 4
                // pixels of padding.
                case 3: {
                    final Drawable drawable = listener.getResources().getDrawable(android.R.drawable.ic_menu_search);
                    drawable.setBounds(0, 0, 48, 48);
                    listener.setCompoundDrawablePadding(4);
                    listener.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
                    break;
                }
            }
        }
        // Cached items use settings.cachedItemTextColor and text scale 2; all others use scale 3.
        if (listItem.isCached()) {
            holder.getBackground().setLevel(3);
            holder.listener.setTextColor(this.settings.cachedItemTextColor);
            data.setTextScale(2.0f);
        }
        else {
            holder.listener.setTextColor(this.settings.textPrimaryColor);
            data.setTextScale(3.0f);
        }
        // During a search, matches of searchMatcher are highlighted in highlightColor and the text
        // is set as spannable; otherwise cached items are shown bold when hasDivider is set.
        if (this.searchMatcher == null) {
            if (listItem.isCached() && this.settings.hasDivider) {
                holder.listener.setText(core.TextUtil.toBold(text));
            }
            else {
                holder.listener.setText(text);
            }
        }
        else {
            holder.listener.setText(HighlightUtils.highlightMatches(text, this.searchMatcher, this.highlightColor), TextView.BufferType.SPANNABLE);
        }
        // progress is the unread count for threads and -1 for every other entry.
        holder.setProgress(progress);
        // The check box shows only when the adapter is checkable and the entry is marked; it is
        // made non-focusable so it does not take focus from the row.
        if (this.checkable && listItem.isMarked()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setFocusable(false);
        }
        else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Applies pending binding changes now, before the row is returned for drawing.
        holder.executePendingBindings();
        return holder.getRoot();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public void prepareMenu(final Menu menu) {
        // Each cached visible entry becomes a menu item with id 0, its list position as order and
        // its own text as label.
        for (int size = this.visibleItems.size(), i = 0; i < size; ++i) {
            final ListEntry listItem = this.visibleItems.get(i);
            if (listItem.isCached()) {
                menu.add(0, 0, i, listItem.getText());
            }
        }
    }

}

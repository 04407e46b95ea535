/*
 * Builds and binds the rows of a board's thread list. update() stores the thread lists and display
 * context, ranks the fastest tenth of threads by posting speed, and then has buildItems flatten
 * everything into one item list: ThreadStats rows, KeywordEntry group headers and the extraThreads
 * list itself as a section header. getView binds each item by its type and reads the state
 * update() set, so update() must run before any row is drawn. refresh() regroups the stored
 * threads. ThreadListFilter replaces items with scored search results and sets highlightMatcher,
 * which getView uses to highlight titles and summaries.
 */
package o;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;

/**
 * Adapter for the thread list; items hold ThreadStats rows (view type 0), KeywordEntry group headers
 * (type 1) and one ArrayList standing for the extra-threads section header (type 2).
 */
public final class ThreadListAdapter2 extends BaseAdapter implements Filterable
{
    /**
     * When true, buildItems lists the extra threads' rows after their section header, and the
     * header is bound as expanded. update() resets it to false.
     */
    public boolean hideRead;
    /**
     * Flattened rows that getCount, getItem and getView read. It stays null until update(), and
     * ThreadListFilter.publishResults can also overwrite it directly.
     */
    public ArrayList<Object> items;
    private BBSUrlInfo boardUrlInfo;
    private SettingsHolder.PrefsCache layoutInfo;
    private BoardStateRegistry.BoardState readCounts;
    private PanelActivityBase actionHost;
    /**
     * Reference time in epoch seconds, set once in the constructor. update() and getView both use
     * it, so the speeds they compute for the same thread are equal and match the sortRankMap keys.
     */
    public int nowSeconds;
    private int[] gradeColors;
    /**
     * Source list kept for refresh() and read by ThreadListFilter. While it is null, refresh()
     * does nothing.
     */
    ArrayList<ThreadStats> threads;
    final ThemeStyle config;
    private Matcher filterMatcher;
    public View.OnClickListener clickListener;
    /**
     * Combined search matcher from the last filter run, or null after an empty query. getView
     * highlights both titles and summaries with it.
     */
    Matcher highlightMatcher;
    private KeywordList threadGroups;
    private ArrayList<ThreadStats> extraThreads;
    private final LayoutInflater inflater;
    /**
     * Set from buildItems' flag, which becomes true as soon as any keyword group has been emitted.
     */
    public boolean hasMatchedItems;
    /**
     * Maps a speed value (responses per day × 1000) to its rank among the fastest tenth. Threads
     * with equal speeds share one key, and that key holds the last rank written.
     */
    private HashMap<Long, Integer> sortRankMap;
    /**
     * Highest rank in sortRankMap. getView divides a rank by it to get a 0..1 colour position.
     */
    private int rangeSize;
    private MateApplication settings;
    private StatsRecord displayFilter;
    /**
     * Scale for which the column widths were last measured. It starts at 0, so the first bound row
     * always measures them.
     */
    private float cachedFontSize;
    private ColorGradient colorScale;
    private int normalColor;
    private int highlightColor;
    private int newColor;
    private int countColumnWidth;
    private int dateColumnWidth;
    private boolean showNewMarker;
    private final Filter filter;
    private final int itemLayoutRes;
    public boolean groupEnabled;
    
    /**
     * Gathers the theme colours, settings and keyword list once. The row layout resource is fixed
     * to the simple thread layout.
     */
    public ThreadListAdapter2(final Context context, final int itemLayoutRes) {
        super();
        this.groupEnabled = true;
        this.sortRankMap = new HashMap<Long, Integer>();
        this.filter = new ThreadListFilter(this);
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutRes = R.layout.item_thread_list_simple;
        if (context instanceof PanelActivityBase) {
            this.actionHost = (PanelActivityBase)context;
        }
        this.settings = MateApplication.from(context);
        this.config = ThemeStyle.from(context);
        this.layoutInfo = settings.getWriteHandler();
        this.gradeColors = config.ratingColors;
        this.threadGroups = DatabaseProvider.getKeywords();
        // Whole seconds since the epoch. Thread ages are measured against this value until a new
        // adapter is created.
        this.nowSeconds = (int)(System.currentTimeMillis() / 1000L);
        // The gradient runs from the secondary text colour at 0 to the emphasis colour at 1. Count
        // and speed colours are picked along it.
        this.colorScale = new ColorGradient(config.textSecondaryColor, config.textEmphasisColor);
        this.newColor = config.textPrimaryColor;
        this.normalColor = this.config.cachedItemTextColor;
        this.highlightColor = this.config.textHitBackgroundColor;
        if (context instanceof PanelActivityBase) {
            final PanelActivityBase threadListHost = (PanelActivityBase)context;
        }
    }
    
    public final void update(final ArrayList<ThreadStats> threads, final ArrayList<ThreadStats> extraThreads, final boolean showNewMarker, final Matcher filterMatcher, final StatsRecord displayFilter, final BBSUrlInfo boardUrlInfo, final BoardStateRegistry.BoardState readCounts) {
        this.threads = threads;
        this.extraThreads = extraThreads;
        this.showNewMarker = showNewMarker;
        this.filterMatcher = filterMatcher;
        this.displayFilter = displayFilter;
        this.groupEnabled = true;
        // getView writes each row's threadId into this instance before it looks up the board, so
        // the adapter keeps its own parsed instance instead of the caller's.
        this.boardUrlInfo = BBSUrlInfo.parse(boardUrlInfo.getBoardUrl());
        this.readCounts = readCounts;
        this.hideRead = false;
        if (threads.size() > 0) {
            // Posting speed of each thread (responses per day, scaled by 1000); the fastest tenth gets ranked
            int i = 0;
            final long[] speeds = new long[threads.size()];
            final long now = this.nowSeconds;
            for (final ThreadStats threadRow : threads) {
                // Age is taken in seconds, and an age of 0 is replaced with 1 to avoid dividing by
                // zero. Example: 500 responses over 43200 s gives 500 × 86400000 / 43200 =
                // 1,000,000, which is 1000 per day.
                final long age = now - threadRow.source.created;
                final long scaledCount = threadRow.sourceLength * 86400000L;
                long elapsed;
                if (age == 0L) {
                    elapsed = 1L;
                }
                else {
                    elapsed = age;
                }
                speeds[i] = scaledCount / elapsed;
                ++i;
            }
            // The sort is ascending, so the ranked slice at the top holds the fastest threads, and
            // a larger rank means a faster thread.
            Arrays.sort(speeds);
            final int last = threads.size() - 1;
            // Example: with 25 threads, last = 24 and (int)2.5 = 2, so firstRanked = 22.
            // speeds[22..24] get ranks 0..2 and rangeSize becomes 2. Below 10 threads only the
            // single fastest speed is ranked.
            final int firstRanked = Math.max(0, last - (int)(threads.size() / 10.0f));
            this.sortRankMap.clear();
            int rank = 0;
            for (int j = firstRanked; j <= last; ++j) {
                this.sortRankMap.put(speeds[j], rank);
                ++rank;
            }
            this.rangeSize = last - firstRanked;
        }
        // With an empty list the ranking step is skipped, and the previous sortRankMap and
        // rangeSize remain.
        final BuildResult items = buildItems(threads, this.extraThreads, this.groupEnabled, this.threadGroups, this.hideRead);
        this.items = items.items;
        this.hasMatchedItems = items.hasNew;
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        // Before update() or a filter result there are no rows.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
    
    @Override
    public final boolean isEnabled(final int position) {
        // Keyword group headers (type 1) are not selectable. A position outside the list is
        // reported as enabled instead of throwing.
        try {
            return this.getItemViewType(position) != 1;
        }
        catch (IndexOutOfBoundsException ex) {
            return true;
        }
    }
    
    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        final Object item = this.items.get(position);
        // Text scale and count-display flags are read from the shared title settings on every
        // bind, so changes show on the next redraw.
        final ThreadTitleSettings settings = ThreadTitleSettings.getSettings();
        if (item instanceof ThreadStats) {
            ViewHolder viewHolder;
            View rowView;
            // A recycled view of this type carries its ViewHolder as the tag. A fresh view gets
            // one built against the current theme.
            if (convertView == null) {
                rowView = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
                viewHolder = new ViewHolder(rowView, this.config);
                rowView.setTag((Object)viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
                rowView = convertView;
            }
            final ThreadStats threadRow = (ThreadStats)item;
            final TitleParser threadInfo = viewHolder.threadInfo;
            final float scale = settings.scale;
            // Each holder remembers its own scale, so text sizes are reset only when the scale
            // changes. The smaller fields use three quarters of the title size, for example 16 →
            // 12.
            if (scale != viewHolder.lastFontSize) {
                viewHolder.lastFontSize = scale;
                final float smallSize = scale * 3.0f / 4.0f;
                viewHolder.titleView.setTextSize(scale);
                viewHolder.countView.setTextSize(smallSize);
                viewHolder.dateView.setTextSize(smallSize);
                viewHolder.summaryView.setTextSize(smallSize);
                viewHolder.unreadView.setTextSize(smallSize);
                viewHolder.newMarkView.setTextSize(smallSize);
            }
            // Column widths are measured once per scale for the whole adapter, using the widest
            // digit. Example: a widest digit of 9.5 px gives a count column of (int)47.5 = 47 and
            // a speed column of (int)66.5 = 66.
            if (settings.scale != this.cachedFontSize) {
                this.cachedFontSize = settings.scale;
                final float[] digitWidths = new float[10];
                viewHolder.countView.getPaint().getTextWidths("0123456789", digitWidths);
                float widest = 0.0f;
                for (int i = 0; i < 10; ++i) {
                    final float digitWidth = digitWidths[i];
                    if (digitWidth > widest) {
                        widest = digitWidth;
                    }
                }
                this.countColumnWidth = (int)(5.0f * widest);
                this.dateColumnWidth = (int)(7.0f * widest);
            }
            viewHolder.countView.setMinimumWidth(this.countColumnWidth);
            viewHolder.dateView.setMinimumWidth(this.dateColumnWidth);
            threadInfo.parse(threadRow.source.title);
            CharSequence title = threadInfo.name;
            // Bit 0 of the count flags prefixes the 1-based thread position, so order 0 shows as
            // "1 : title". The prefix is added before highlighting, so it can be highlighted too.
            if ((settings.count & 0x1) != 0x0) {
                title = threadRow.source.order + 1 + " : " + (String)title;
            }
            // Search hits and board-filter hits are highlighted in the same colour. Search runs
            // first.
            if (this.highlightMatcher != null) {
                title = HighlightUtils.highlightMatches(title, this.highlightMatcher, this.highlightColor);
            }
            if (this.filterMatcher != null) {
                title = HighlightUtils.highlightMatches(title, this.filterMatcher, this.highlightColor);
            }
            int starTagStart = -1;
            CharSequence titleTail = null;
            // When the preference is on, the title is cut at the star tag. Characters from two
            // past its start up to two before the end become the tail shown in the summary.
            // Example: tag at 10, length 20: tail = 12..17, title = 0..9.
            if (Prefs.getBooleanPref(Prefs.removeAuthorFromTitleList)) {
                starTagStart = BBSThread.findStarTagStart(title);
            }
            if (starTagStart != -1) {
                titleTail = title.subSequence(2 + starTagStart, title.length() - 2);
                title = title.subSequence(0, starTagStart);
            }
            viewHolder.titleView.setText(title);
            final BoardStateRegistry.BoardState readCounts = this.readCounts;
            final long created = threadRow.source.created;
            final int byteCount = threadRow.byteCount;
            // Read counts are keyed by the thread's created value. With no stored entry, byteCount
            // stands in as the read count, and unread is clamped at 0 so it never shows negative.
            final Integer storedReadCount = readCounts.counts.get(created);
            int readCount;
            if (storedReadCount != null) {
                readCount = storedReadCount;
            }
            else {
                readCount = byteCount;
            }
            final int unreadCount = Math.max(0, threadRow.sourceLength - readCount);
            viewHolder.countView.setText((CharSequence)String.valueOf(threadRow.sourceLength));
            // A bitCount of -1 gets the new-title colour and no background. Any other value gets
            // the normal colour and the layered background, and values 0 to 5 also pick the icon's
            // grade colour.
            if (threadRow.bitCount != -1) {
                viewHolder.titleView.setTextColor(this.normalColor);
                if (threadRow.bitCount >= 0 && threadRow.bitCount <= 5) {
                    final GravityDrawable iconDrawable = viewHolder.iconDrawable;
                    iconDrawable.color = this.gradeColors[threadRow.bitCount];
                    iconDrawable.invalidateSelf();
                }
                viewHolder.itemView.setBackgroundDrawable((Drawable)viewHolder.backgroundDrawable);
            }
            else {
                viewHolder.titleView.setTextColor(this.newColor);
                viewHolder.itemView.setBackgroundDrawable((Drawable)null);
            }
            if (!this.config.enableRipple) {
                // The colour position is (count − 900) / 100: 900 responses give 0, 950 give 0.5
                // and 1000 give 1.0.
                viewHolder.countView.setTextColor(this.colorScale.getColorAt((threadRow.sourceLength - 900) / 100.0f));
            }
            else {
                viewHolder.countView.setTextColor(this.config.colorStateList4.get());
            }
            // The unread badge appears only for threads with a bitCount other than -1 that have at
            // least one unread response.
            if (unreadCount > 0 && threadRow.bitCount != -1) {
                viewHolder.unreadView.setText((CharSequence)String.valueOf(unreadCount));
                viewHolder.unreadView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.unreadView.setVisibility(View.GONE);
            }
            final long age = this.nowSeconds - threadRow.source.created;
            long elapsed;
            if (age == 0L) {
                elapsed = 1L;
            }
            else {
                elapsed = age;
            }
            // This repeats update()'s formula with the same nowSeconds, so the value equals its
            // sortRankMap key. A thread outside the fastest tenth has no rank and takes the
            // gradient's start colour. The value is shown divided by 1000, so 1,000,000 becomes
            // "1000.0".
            final long speed = threadRow.sourceLength * 86400000L / elapsed;
            if (speed >= 0L) {
                final Integer rank = this.sortRankMap.get(speed);
                // Locale.ENGLISH keeps a period as the decimal mark whatever the device locale.
                viewHolder.dateView.setText((CharSequence)String.format(Locale.ENGLISH, "%.1f", speed / 1000.0f));
                if (this.config.enableRipple) {
                    viewHolder.dateView.setTextColor(this.config.colorStateList4.get());
                }
                else if (rank != null) {
                    viewHolder.dateView.setTextColor(this.colorScale.getColorAt(rank / (float)this.rangeSize));
                }
                else {
                    viewHolder.dateView.setTextColor(this.colorScale.getColorAt(0.0f));
                }
            }
            else {
                // A negative speed, which comes from a created time later than nowSeconds, leaves
                // the speed column blank.
                viewHolder.dateView.setText((CharSequence)"");
            }
            // The holder's builder is reused across binds, so it must be reset before the date,
            // the title tail and the range are appended.
            final SpanBuilder textBuilder = viewHolder.textBuilder;
            textBuilder.reset();
            if (!BBSThread.isNewThreadId(threadRow.source.created)) {
                final String formatTimestamp = core.TextUtil.formatDate(threadRow.source.created);
                textBuilder.text.append(formatTimestamp);
            }
            if (titleTail != null) {
                textBuilder.text.append("  ");
                textBuilder.text.append(titleTail);
            }
            long sTotal;
            // A zero threshold is replaced with Long.MAX_VALUE, so no created value exceeds it and
            // the new marker stays hidden.
            if (this.displayFilter.sTotal == 0L) {
                sTotal = Long.MAX_VALUE;
            }
            else {
                sTotal = this.displayFilter.sTotal;
            }
            // The new marker needs all four conditions: the marker option is enabled, the thread
            // is newer than the threshold, the id is not a new-thread id, and bitCount is -1.
            if (this.showNewMarker && threadRow.source.created > sTotal && !BBSThread.isNewThreadId(threadRow.source.created) && threadRow.bitCount == -1) {
                viewHolder.newMarkView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.newMarkView.setVisibility(View.GONE);
            }
            // Highlighting runs over the whole summary, date and title tail included, but only
            // when the parsed title has a range.
            if (threadInfo.range != null) {
                textBuilder.text.append("  ");
                final String range = threadInfo.range;
                textBuilder.text.append(range);
                if (this.highlightMatcher != null) {
                    HighlightUtils.highlightSpans(textBuilder, this.highlightMatcher, this.highlightColor);
                }
                if (this.filterMatcher != null) {
                    HighlightUtils.highlightSpans(textBuilder, this.filterMatcher, this.highlightColor);
                }
            }
            viewHolder.summaryView.setText((CharSequence)textBuilder.build());
            if (this.actionHost != null) {
                // This overwrites the shared BBSUrlInfo's threadId for every row before asking the
                // host for a matching board entry.
                this.boardUrlInfo.threadId = threadRow.source.created;
                final NavEntry board = this.actionHost.findBoard(this.boardUrlInfo);
                if (board != null) {
                    int level;
                    // Levels choose among the three drawables added in ViewHolder: 0 when the host
                    // has no entry, 2 when the entry's flag bit 0x2 is set, and 1 otherwise.
                    if ((board.flags & 0x2) != 0x0) {
                        level = 2;
                    }
                    else {
                        level = 1;
                    }
                    viewHolder.backgroundDrawable.setLevel(level);
                }
                else {
                    viewHolder.backgroundDrawable.setLevel(0);
                }
            }
            return rowView;
        }
        // The extraThreads list object itself is the section-header item. The header shows its
        // size and uses hideRead as its expanded state.
        if (item instanceof ArrayList) {
            databinding.ThreadListRowGroupBinding sectionHeaderView;
            if (convertView == null) {
                sectionHeaderView = (databinding.ThreadListRowGroupBinding)androidx.databinding.DataBindingUtil.inflate(this.inflater, R.layout.thread_list_row_group, viewGroup, false);
                sectionHeaderView.applyTheme(this.config);
            }
            else {
                sectionHeaderView = (databinding.ThreadListRowGroupBinding)androidx.databinding.DataBindingUtil.getBinding(convertView);
            }
            sectionHeaderView.setCount(((ArrayList)item).size());
            sectionHeaderView.setOnClickListener(this.clickListener);
            sectionHeaderView.setExpanded(this.hideRead);
            sectionHeaderView.applyDisplaySettings(settings);
            sectionHeaderView.updateViews();
            return sectionHeaderView.rootView;
        }
        // Any other item is a KeywordEntry group header. The empty keyword that buildItems adds
        // before ungrouped threads gets a fixed label.
        View headerView;
        if (convertView == null) {
            headerView = this.inflater.inflate(R.layout.item_thread_list_group, viewGroup, false);
        }
        else {
            headerView = convertView;
        }
        final TextView textView = (TextView)headerView;
        final KeywordEntry keywordEntry = (KeywordEntry)item;
        if (TextUtils.isEmpty((CharSequence)keywordEntry.keyword)) {
            textView.setText((CharSequence)"キーワードなし");
        }
        else {
            textView.setText((CharSequence)keywordEntry.keyword);
        }
        return headerView;
    }
    
    public final void refresh() {
        // Regroups the stored threads without recomputing the speed ranking. ThreadListFilter
        // calls this when a query is cleared.
        if (this.threads != null) {
            final BuildResult items = buildItems(this.threads, this.extraThreads, this.groupEnabled, this.threadGroups, this.hideRead);
            this.items = items.items;
            this.hasMatchedItems = items.hasNew;
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * Keyword entries with flag 0x10 are tried in list order, and each takes its matching threads
     * out of the pool, so a thread joins only the first group that matches it. Example: threads A,
     * B, C, where K1 matches A and trailing K2 matches C. The result is K1, A, separator, B, K2,
     * C.
     */
    private static BuildResult buildItems(final ArrayList<ThreadStats> threads, final ArrayList<ThreadStats> extraThreads, final boolean groupEnabled, final KeywordList keywords, final boolean hideRead) {
        final ArrayList<Object> items = new ArrayList<Object>();
        boolean anyGrouped = false;
        if (groupEnabled) {
            ArrayList<ThreadStats> pool = new ArrayList<ThreadStats>(threads);
            ArrayList<ThreadStats> leftovers = new ArrayList<ThreadStats>();
            final ArrayList<Object> trailingItems = new ArrayList<Object>();
            final Iterator<KeywordEntry> iterator = keywords.iterator();
            while (iterator.hasNext()) {
                final KeywordEntry keywordEntry = iterator.next();
                // Entries without flag 0x10 never form a group.
                if ((keywordEntry.flags & 0x10) != 0x0) {
                    final KeywordEntry.TitleMatcher matcher = keywordEntry.createMatcher();
                    ArrayList<Object> target;
                    // Flag 0x4 sends the group behind the ungrouped threads instead of in front of
                    // them.
                    if ((keywordEntry.flags & 0x4) != 0x0) {
                        target = trailingItems;
                    }
                    else {
                        target = items;
                    }
                    boolean firstMatch = true;
                    for (final ThreadStats threadRow : pool) {
                        if (matcher.matches(threadRow.source.title)) {
                            // A header is added only before the first matching thread, so a
                            // keyword that matches nothing adds no row.
                            if (firstMatch) {
                                target.add(keywordEntry);
                                firstMatch = false;
                            }
                            target.add(threadRow);
                        }
                        else {
                            leftovers.add(threadRow);
                        }
                    }
                    // target can already hold earlier groups, so this flag means that some group
                    // exists, not that this keyword matched.
                    if (target.size() > 0) {
                        anyGrouped = true;
                    }
                    // The two lists swap roles, so unmatched threads become the next pool and the
                    // emptied list collects the next leftovers.
                    pool.clear();
                    final ArrayList<ThreadStats> cleared = pool;
                    pool = leftovers;
                    leftovers = cleared;
                }
            }
            // The empty-keyword separator is added only when leading groups and ungrouped threads
            // both exist. Trailing groups alone add no separator.
            if (items.size() > 0 && pool.size() > 0) {
                items.add(new KeywordEntry(""));
            }
            items.addAll(pool);
            if (trailingItems.size() > 0) {
                items.addAll(trailingItems);
            }
        }
        else {
            // With grouping off, threads keep their incoming order and no headers are added.
            items.addAll(threads);
        }
        if (extraThreads != null && extraThreads.size() > 0) {
            // The list object is added as a single header item. Its rows follow only when hideRead
            // is true.
            items.add(extraThreads);
            if (hideRead) {
                items.addAll(extraThreads);
            }
        }
        return new BuildResult(items, anyGrouped);
    }
    
    @Override
    public final Filter getFilter() {
        return this.filter;
    }
    
    @Override
    public final long getItemId(final int position) {
        // The position serves as the id, so an id follows the slot, not the thread.
        return position;
    }
    
    @Override
    public final int getItemViewType(final int position) {
        final Object item = this.items.get(position);
        // Checks run from most to least specific, and every item that is neither a row nor a list,
        // KeywordEntry headers included, is type 1.
        if (item instanceof ThreadStats) {
            return 0;
        }
        if (item instanceof ArrayList) {
            return 2;
        }
        return 1;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Covers the three types returned by getItemViewType, so recycled views are only reused
        // for their own type.
        return 3;
    }
    
    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    /**
     * Immutable per-thread read record built from a database cursor through the shared mapper.
     */
    public static final class ReadState
    {
        public final long created;
        public final int readCount;
        public final long threadId;
        public final byte flag;
        public static final CursorMapper<ReadState> mapper;
        
        static {
            mapper = new ReadStateMapper();
        }
        
        public ReadState(final long threadId, final long created, final int readCount, final byte flag) {
            super();
            this.threadId = threadId;
            this.created = created;
            this.readCount = readCount;
            this.flag = flag;
        }
        
        static final class ReadStateMapper implements CursorMapper
        {
            private static String[] columnNames;
            
            @Override
            public final String[] getColumns() {
                return ReadStateMapper.columnNames;
            }
            
            @Override
            public final Object fromCursor(final Cursor cursor) {
                // Columns are read by position, so the query must project them in getColumns'
                // order. The fourth value is narrowed to a byte.
                return new ReadState(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2), (byte)cursor.getInt(3));
            }
            
            static {
                ReadStateMapper.columnNames = new String[] { "_id", "created", "read_count", "flag" };
            }
        }
    }
    
    public static final class ReadStateMap extends HashMap<Long, ReadState>
    {
        /**
         * HashMap of ReadState keyed by Long, created with a preset capacity.
         */
        public ReadStateMap(final int capacity) {
            super(capacity);
        }
    }
    
    static final class BuildResult
    {
        final ArrayList<Object> items;
        /**
         * Holds buildItems' anyGrouped flag, which callers copy into hasMatchedItems.
         */
        final boolean hasNew;
        
        public BuildResult(final ArrayList<Object> items, final boolean hasNew) {
            this.items = items;
            this.hasNew = hasNew;
        }
    }
    
    /**
     * Holds one row's views and drawables; TitleParser and SpanBuilder are reused for every row
     * bound to it.
     */
    final class ViewHolder implements AbsListView.RecyclerListener
    {
        final TextView countView;
        float lastFontSize;
        private LevelListDrawable levelDrawable;
        final TextView titleView;
        TitleParser threadInfo;
        final TextView newMarkView;
        final GravityDrawable iconDrawable;
        final TextView dateView;
        final View itemView;
        public final LayerDrawable backgroundDrawable;
        SpanBuilder textBuilder;
        final TextView summaryView;
        final TextView unreadView;
        
        public ViewHolder(final View itemView, final ThemeStyle themeStyle) {
            super();
            this.threadInfo = new TitleParser();
            this.textBuilder = new SpanBuilder();
            this.itemView = itemView;
            this.titleView = (TextView)itemView.findViewById(R.id.textThreadTitle);
            this.countView = (TextView)itemView.findViewById(R.id.textCount);
            this.dateView = (TextView)itemView.findViewById(R.id.textDate);
            this.summaryView = (TextView)itemView.findViewById(R.id.textThreadSummary);
            this.unreadView = (TextView)itemView.findViewById(R.id.textUnreadCount);
            this.newMarkView = (TextView)itemView.findViewById(R.id.textRecentMark);
            this.newMarkView.setBackgroundDrawable(themeStyle.getGradientDrawable());
            this.newMarkView.setTextColor(themeStyle.unreadTextColor);
            this.newMarkView.setShadowLayer(1.0f, 0.0f, 1.0f, themeStyle.unreadTextShadowColor);
            this.unreadView.setBackgroundDrawable(themeStyle.getGradientDrawable());
            this.unreadView.setTextColor(themeStyle.unreadTextColor);
            this.unreadView.setShadowLayer(1.0f, 0.0f, 1.0f, themeStyle.unreadTextShadowColor);
            this.iconDrawable = themeStyle.getInsetDrawableForTab();
            (this.levelDrawable = new LevelListDrawable()).addLevel(0, 0, ThreadListAdapter2.this.config.drawableFactory3.get().getConstantState().newDrawable());
            this.levelDrawable.addLevel(1, 1, ThreadListAdapter2.this.config.drawableFactory1.get().getConstantState().newDrawable());
            this.levelDrawable.addLevel(2, 2, ThreadListAdapter2.this.config.drawableFactory2.get().getConstantState().newDrawable());
            // The level list is layered under the grade icon, and getView installs this pair as
            // the row background.
            this.backgroundDrawable = new LayerDrawable(new Drawable[] { (Drawable)this.levelDrawable, (Drawable)this.iconDrawable });
            this.summaryView.setTextColor(ThreadListAdapter2.this.config.colorStateList4.get());
        }
        
        @Override
        public final void onMovedToScrapHeap(final View view) {
        }
    }
}

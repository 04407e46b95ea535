/*
 * Builds the board list and filters it by search text, then lays the result out as rows of one or
 * more columns. The Filter runs performFiltering on a worker thread: it matches boards and child
 * groups from sourceItems and groups them by site. It then puts a search header and a web-search
 * action first, followed by one titled section per site in registry order and a final section for
 * boards with no site. publishResults swaps in the new items and matcher on the UI thread. The
 * dirty flag makes getCount, getItem and getView rebuild displayItems lazily from items. The
 * matcher is passed to the row views to highlight matches.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * Filterable board list. items holds BoardRecord, BoardGroup, HeaderItem and ActionItem objects;
 * when columnCount is above 1, runs of non-header items are packed into Object[] rows.
 */
public final class BoardListAdapter extends BaseAdapter implements Filterable {
  /**
   * Set by notifyDataSetChanged and by empty filter results, and cleared once rebuildDisplayItems
   * has run. Anyone who replaces items must notify the adapter, or the old rows stay on screen.
   */
  private boolean dirty;
  
  private boolean showAddBoard;
  
  /**
   * A value of 1 shows items one per row. Larger values pack them: with 2, a header followed by
   * boards a to e gives the header, then [a,b], [c,d] and [e,null].
   */
  private int columnCount;
  
  public static final class ActionItem {
    public final String title;
    
    public final Intent intent;
    
    public ActionItem(String title, Intent intent) {
      this.title = title;
      this.intent = intent;
    }
  }
  
  public static final class HeaderItem {
    public String label;
    
    public HeaderItem(String label) {
      this.label = label;
    }
  }
  
  /**
   * Carries the match pattern from the filtering thread to publishResults, for highlighting.
   * Filter.FilterResults is a protected member of Filter, so it is extended inside a Filter.
   */
  abstract static class MatchFilter extends Filter {
  static final class BoardFilterResults extends Filter.FilterResults {
    protected Matcher matcher;
  }
  }
  
  /**
   * Buckets matched boards and groups by site id, with the key "" for boards whose site cannot be
   * found.
   */
  static final class ScaleGroups extends HashMap<String, ArrayList<Object>> {
    private static final long serialVersionUID = 414893658571865310L;
    
    final BoardSiteList menuList = MateApplication.getBoardMenuRegistry();
    
    public ScaleGroups() {}
    
    /**
     * Boards are appended in the order they are found, so each bucket keeps the order of the
     * source list.
     */
    public final void addToGroup(BoardRecord boardEntry) {
      BoardSite resourceEntry = BoardGroup.siteOf(boardEntry);
      String key;
      if (resourceEntry != null) {
        key = resourceEntry.id;
      } else {
        key = "";
      } 
      ArrayList<Object> arrayList = get(key);
      if (arrayList == null) {
        arrayList = new ArrayList<>();
        put(key, arrayList);
      } 
      arrayList.add(boardEntry);
    }
  }
  
  /**
   * The list currently shown; publishResults replaces it with each new filter result.
   */
  public ArrayList<Object> items = new ArrayList<>();
  
  final String otherLabel = "その他";
  
  /**
   * Holds the unfiltered list, taken from items on the first filter run. Every later query runs
   * against it, so narrowing a search never filters an already filtered list.
   */
  public ArrayList<Object> sourceItems;
  
  private ArrayList<Object> displayItems = new ArrayList<>();
  
  /**
   * The title pattern from the last query, or null when unfiltered; the bind methods use it to
   * highlight text.
   */
  Matcher matcher;
  
  final Context context;
  
  private Filter filter = new MatchFilter() {
      @Override
      protected final Filter.FilterResults performFiltering(CharSequence constraint) {
        MatchFilter.BoardFilterResults boardFilterResults = new MatchFilter.BoardFilterResults();
        // The first filter call happens before any result is published, so items still holds the
        // full list at that point.
        if (BoardListAdapter.this.sourceItems == null)
          BoardListAdapter.this.sourceItems = BoardListAdapter.this.items; 
        String pattern;
        if (TextUtils.isEmpty(constraint)) {
          pattern = "";
        } else {
          pattern = WordPatterns.buildPattern(constraint.toString());
        } 
        // An empty query returns a copy, so replacing or changing items later cannot change
        // sourceItems.
        if (pattern.length() == 0) {
          ArrayList<Object> list = BoardListAdapter.this.sourceItems;
          ArrayList<Object> copy = new ArrayList<Object>(list);
          boardFilterResults.values = copy;
          boardFilterResults.count = copy.size();
          boardFilterResults.matcher = null;
        } else {
          // One compiled matcher is reused for every title through reset, so the pattern is
          // compiled only once per query.
          Matcher titleMatcher = Pattern.compile(pattern).matcher("");
          Matcher wordMatcher = WordMatcher.match(constraint.toString());
          BoardListAdapter.ScaleGroups groups = new BoardListAdapter.ScaleGroups();
          HashSet<Object> seenBoards = new HashSet<>();
          HashSet<String> seenPaths = new HashSet<>();
          BoardSiteList resourceIndex = MateApplication.getBoardMenuRegistry();
          for (Object object : BoardListAdapter.this.sourceItems) {
            if (object instanceof BoardRecord) {
              BoardRecord boardEntry = (BoardRecord)object;
              // A board matches on its title through the pattern or the word matcher. seenBoards
              // is keyed by bid, so a board reached more than once is added only once.
              if ((titleMatcher.reset(boardEntry.title).find() || (wordMatcher != null && wordMatcher.reset(boardEntry.title).find())) && 
                seenBoards.add(boardEntry.bid))
                groups.addToGroup(boardEntry); 
            } else if (object instanceof BoardGroup) {
              BoardGroup boardGroup = (BoardGroup)object;
              for (BoardRecord boardEntry : boardGroup.entries) {
                // Boards inside a group can also match on the board name taken from their bid.
                if ((titleMatcher.reset(boardEntry.title).find() || (wordMatcher != null && wordMatcher.reset(boardEntry.title).find()) || (new BBSUrlInfo.BoardID(boardEntry.bid).boardName != null && titleMatcher.reset(new BBSUrlInfo.BoardID(boardEntry.bid).boardName).find())) && 
                  seenBoards.add(boardEntry.bid))
                  groups.addToGroup(boardEntry); 
              } 
              // Child groups match on their name only. The key "parent path > child name" stops
              // duplicates, and a new BoardGroup is built so the source group and its path stay
              // unchanged.
              for (BoardGroup childGroup : boardGroup.getChildren()) {
                if (childGroup.name != null && titleMatcher.reset(childGroup.name).find() && 
                  seenPaths.add(String.valueOf(String.valueOf(boardGroup.path)) + " > " + childGroup.name)) {
                  BoardGroup matchedGroup = new BoardGroup(childGroup.id, childGroup.name, String.valueOf(String.valueOf(boardGroup.path)) + " > " + childGroup.name);
                  matchedGroup.entries.addAll(childGroup.entries);
                  matchedGroup.category = childGroup.category;
                  // A matched group with no entries is left out, because its site comes from its
                  // first entry.
                  if (matchedGroup.entries.size() > 0) {
                    BoardSite resourceEntry = BoardGroup.siteOf(matchedGroup.entries.get(0));
                    String key;
                    if (resourceEntry != null) {
                      key = resourceEntry.id;
                    } else {
                      key = "";
                    } 
                    ArrayList<Object> arrayList = groups.get(key);
                    if (arrayList == null) {
                      arrayList = new ArrayList<>();
                      groups.put(key, arrayList);
                    } 
                    // Insert before the first board entry, or at the top if there is none.
                    int i = 0;
                    while (i < arrayList.size() && !(arrayList.get(i) instanceof BoardRecord))
                      i++; 
                    if (i >= arrayList.size())
                      i = 0; 
                    arrayList.add(i, matchedGroup);
                  } 
                } 
              } 
            } 
          } 
          // Every non-empty query yields at least the search header and the web-search action, so
          // the result is never empty.
          ArrayList<Object> results = new ArrayList<>();
          String str = BoardListAdapter.this.context.getString(R.string.board_search_fmt, new Object[] { constraint });
          Context context = BoardListAdapter.this.context;
          results.add(new BoardListAdapter.HeaderItem("検索"));
          Intent intent = new Intent("android.intent.action.VIEW");
          // The web-search action opens a browser search for the formatted board-search text,
          // URL-encoded.
          intent.setData(Uri.parse("https://www.google.co.jp/search?q=" + Uri.encode(str)));
          str = BoardListAdapter.this.context.getString(R.string.web_search_fmt, new Object[] { str });
          results.add(new BoardListAdapter.ActionItem(str, intent));
          // Sections follow the registry order of sites, and a site with no matches gets no
          // header.
          for (BoardSite resourceEntry : resourceIndex) {
            ArrayList<Object> arrayList = groups.get(resourceEntry.id);
            if (arrayList != null) {
              str = resourceEntry.name;
              results.add(new BoardListAdapter.HeaderItem(str));
              results.addAll(arrayList);
            } 
          } 
          // Boards with no known site come last, under otherLabel.
          if (groups.get("") != null) {
            results.add(new BoardListAdapter.HeaderItem(BoardListAdapter.this.otherLabel));
            results.addAll(groups.get(""));
          } 
          boardFilterResults.values = results;
          boardFilterResults.count = results.size();
          // The matcher is passed along so publishResults can hand it to the row views for
          // highlighting.
          boardFilterResults.matcher = titleMatcher;
        } 
        return boardFilterResults;
      }
      
      @Override
      protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        if (results instanceof MatchFilter.BoardFilterResults) {
          MatchFilter.BoardFilterResults boardFilterResults = (MatchFilter.BoardFilterResults)results;
          BoardListAdapter.this.items = (ArrayList<Object>)boardFilterResults.values;
          BoardListAdapter.this.matcher = boardFilterResults.matcher;
          // Empty results go through notifyDataSetInvalidated, so dirty is set here by hand, while
          // notifyDataSetChanged sets it itself.
          if (BoardListAdapter.this.items.size() > 0) {
            BoardListAdapter.this.notifyDataSetChanged();
          } else {
            BoardListAdapter.this.dirty = true;
            BoardListAdapter.this.notifyDataSetInvalidated();
          } 
        } 
      }
    };
  
  public BoardListAdapter(Context context, int columnCount, boolean showAddBoard) {
    this.context = context;
    this.columnCount = columnCount;
    this.showAddBoard = showAddBoard;
  }
  
  @Override
  public final void notifyDataSetChanged() {
    // dirty is set before observers are notified, because they call getCount right away, and that
    // call must rebuild the rows.
    this.dirty = true;
    super.notifyDataSetChanged();
  }
  
  // Packs consecutive non-header items into rows of columnCount cells.
  private void rebuildDisplayItems() {
    if (!this.dirty)
      return; 
    this.displayItems.clear();
    if (this.columnCount == 1) {
      this.displayItems.addAll(this.items);
    } else {
      int i = 0;
      while (true) {
        if (i >= this.items.size())
          break; 
        Object object = this.items.get(i);
        if (!(object instanceof HeaderItem)) {
          Object[] row = new Object[this.columnCount];
          this.displayItems.add(row);
          int j = 0;
          // A row ends at its column limit, at the next header or at the end of the list. Unfilled
          // cells stay null, and getView draws them invisible and disabled.
          while (j < this.columnCount && i < this.items.size() && !(this.items.get(i) instanceof HeaderItem)) {
            row[j] = this.items.get(i);
            j++;
            i++;
          } 
          // i is not advanced here because the inner loop has already moved past the packed items.
          continue;
        } 
        this.displayItems.add(object);
        i++;
      } 
    } 
    // The add-board action is always wrapped in a one-cell Object[], so it is drawn as a row view
    // type even when columnCount is 1.
    if (this.showAddBoard)
      this.displayItems.add(new Object[] { new ActionItem("板を追加するには", new Intent("action.howToAddBoard")) }); 
    this.dirty = false;
  }
  
  @Override
  public final int getViewTypeCount() {
    // The three types are 0 for a single item, 1 for a section header and 2 for a packed row.
    return 3;
  }
  
  @Override
  public final int getItemViewType(int position) {
    // Reads displayItems without rebuilding, so it relies on getCount or getView having rebuilt
    // them first.
    Object object = this.displayItems.get(position);
    if (object instanceof HeaderItem)
      return 1; 
    if (object instanceof Object[])
      return 2; 
    return 0;
  }
  
  @Override
  public final int getCount() {
    rebuildDisplayItems();
    return this.displayItems.size();
  }
  
  @Override
  public final Object getItem(int position) {
    rebuildDisplayItems();
    return this.displayItems.get(position);
  }
  
  @Override
  public final long getItemId(int position) {
    // The id is the position, so ids change whenever filtering changes the list.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    rebuildDisplayItems();
    Object object = this.displayItems.get(position);
    switch (getItemViewType(position)) {
      case 1: {
        BoardRowView headerView;
        if (convertView == null) {
          headerView = (BoardRowView)LayoutInflater.from(parent.getContext()).inflate(R.layout.board_list_section, parent, false);
          headerView.titleView.setTextColor(headerView.settings.textColor);
          headerView.setBackgroundDrawable(headerView.settings.getTabLayersDrawable());
          headerView.setFocusable(true);
        } else {
          headerView = (BoardRowView)convertView;
        } 
        HeaderItem headerItem = (HeaderItem)object;
        headerView.titleView.setText(headerItem.label);
        return headerView;
      }
      case 2: {
        ListItemRowLayout rowLayout;
        if (convertView == null) {
          rowLayout = new ListItemRowLayout(parent.getContext(), null);
        } else {
          rowLayout = (ListItemRowLayout)convertView;
        } 
        Object[] cells = (Object[])object;
        Matcher matcher = this.matcher;
        int cellCount = cells.length;
        // Cells are rebuilt only when the number of children differs. A recycled row with the same
        // count keeps its cells and its click listeners.
        if (rowLayout.getChildCount() != cellCount) {
          rowLayout.removeAllViews();
          LayoutInflater inflater = LayoutInflater.from(rowLayout.getContext());
          for (int i = 0; i < cellCount; i++) {
            View view = inflater.inflate(R.layout.board_list_item, rowLayout, false);
            FrameLayout frameLayout = new FrameLayout(rowLayout.getContext());
            frameLayout.setBackgroundDrawable(rowLayout.settings.getTabDrawable());
            frameLayout.setOnClickListener(rowLayout.clickListener);
            frameLayout.setOnLongClickListener(rowLayout.longClickListener);
            frameLayout.setFocusable(true);
            frameLayout.addView(view);
            rowLayout.addView(frameLayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)frameLayout.getLayoutParams();
            // A width of 0 with weight 1 shares the row width equally among the cells.
            layoutParams.width = 0;
            layoutParams.weight = 1.0F;
          } 
        } 
        for (int i = 0; i < cells.length; i++) {
          // Each child is a FrameLayout that wraps the item view at index 0.
          BoardRowView boardItemView = (BoardRowView)((ViewGroup)rowLayout.getChildAt(i)).getChildAt(0);
          Object cell = cells[i];
          if (cell == null) {
            boardItemView.setVisibility(View.INVISIBLE);
            boardItemView.setEnabled(false);
          } else if (cell instanceof BoardGroup) {
            boardItemView.setVisibility(View.VISIBLE);
            boardItemView.setEnabled(true);
            boardItemView.bindGroup((BoardGroup)cells[i], matcher);
          } else if (cell instanceof BoardListAdapter.ActionItem) {
            boardItemView.setVisibility(View.VISIBLE);
            boardItemView.setEnabled(true);
            ActionItem actionItem = (ActionItem)cells[i];
            boardItemView.iconView.setVisibility(View.GONE);
            // An action cell has no icon and a cleared background colour, so it does not look like
            // a board.
            boardItemView.background.color = 0;
            boardItemView.background.invalidateSelf();
            boardItemView.titleView.setText(actionItem.title);
          } else {
            boardItemView.setVisibility(View.VISIBLE);
            boardItemView.setEnabled(true);
            boardItemView.bindScale((BoardRecord)cells[i], matcher);
          } 
        } 
        return rowLayout;
      }
    } 
    // Type 0 is used for unpacked items when columnCount is 1; only BoardRecord and BoardGroup are
    // bound here.
    BoardRowView itemView;
    if (convertView == null) {
      itemView = (BoardRowView)LayoutInflater.from(parent.getContext()).inflate(R.layout.board_list_item, parent, false);
      itemView.setFocusable(true);
    } else {
      itemView = (BoardRowView)convertView;
    } 
    if (object instanceof BoardRecord) {
      itemView.bindScale((BoardRecord)object, this.matcher);
    } else if (object instanceof BoardGroup) {
      itemView.bindGroup((BoardGroup)object, this.matcher);
    } 
    return itemView;
  }
  
  @Override
  public final Filter getFilter() {
    return this.filter;
  }
}

package jp.lorvavan.a2chMate.ui.reslist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import core.Post;
import core.ResItem;
import core.TextUtil;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.lifecycle.AutoLocalBroadcastReceiverRegister;
import jp.lorvavan.a2chMate.ng.NGWord;
import jp.lorvavan.a2chMate.task.ResSearchTask;
import jp.lorvavan.a2chMate.viewholder.SearchNav;

import common.ReloadState;
import o.AdNode;
import o.AdSortHelper;
import o.AppEvents;
import o.BoardSession;
import o.BaseActivity;
import o.ClipboardHelper;
import o.DatabaseProvider;
import o.DialogFactory;
import o.FilterState;
import o.ImageUrlMatcher;
import o.MateApplication;
import o.MenuBuilder;
import o.MenuDispatch;
import o.MetaInfo;
import o.NgType;
import o.NgWordEditorDialog;
import o.PeriodicTask;
import o.PostFilterParams;
import o.PostListAdapter;
import o.Res;
import o.PostList;
import o.ResListRefreshListener;
import o.SearchDialog;
import o.SearchQuery;
import o.ShortcutListView;
import o.ThemeStyle;
import o.ThreadDatLoader;
import o.ThreadLinkHandler;
import o.ThreadMenuDialog;
import o.ThreadRecord;
import o.ToolbarMenuDialog;
import o.ToastHelper;

/**
 * The thread reader: the posts of one thread, listed by o.PostListAdapter in o.ShortcutListView
 * (rows o.ThumbnailGrid), pulled down to reload. Arguments: "_data" (the thread's URL) and
 * "bookmarkId". Tapping an anchor (>>N) or an ID shows the posts it names in a popup
 * (o.BorderedListLayout in app.PanelStackLayout); tapping a
 * link opens it; a long press opens the post menu (ToolbarMenuDialog). A search (showSearch) marks the
 * matching posts and the search bar at the bottom steps through them.
 */
public class ResListFragment extends Fragment implements MenuProvider {
    /** The thread shown last (the thread history marks it). */
    public static BBSUrlInfo lastBoardInfo;

    ResListFragmentViewModel viewModel;
    /** The thread shown here. */
    public BBSUrlInfo boardInfo;
    public ShortcutListView listView;
    SwipeRefreshLayout refreshLayout;
    /** The posts' list (o.PostListAdapter rows in listView). */
    public PostListAdapter adapter;
    /** What the rows are drawn with: the theme, the view settings and the thread's post marks. */
    BoardSession session;
    /** The thread's bookmark id (the "bookmarkId" argument). */
    public long threadId;
    /** Where the last link pressed is on screen (a popup opens beside it). */
    public final o.ViewBounds selectionHelper = new o.ViewBounds();
    /** The post list's link listener: a tap opens the link, a long press shows its menu. */
    final ThreadLinkHandler linkHandler = new ThreadLinkHandler(this);
    LinearLayout rootView;
    /** The anchor and ID popups (o.BorderedListLayout), stacked over the list. */
    public app.PanelStackLayout panels;
    /** The reader's buttons at the bottom (ButtonBarView, as the other list screens have). */
    o.ButtonBarView buttonBar;
    SearchNav selectionTracker;
    ResSearchTask searchTask;
    /** The post the post menu is open for. */
    public PostSelection selection;
    /** The theme and the thread's post marks, as the post menu reads them. */
    public FilterState filterState;
    /** The load in progress (ThreadDatLoader, its result to ResListFragment$13), null when none. */
    ThreadDatLoader reloadTask;
    final ReloadState reloadState = new ReloadState();
    /** How far the thread is read and how its load went. */
    final ReadState state = new ReadState();
    /** The posts' order: 0, as the thread has them. */
    int sortOrder;
    boolean firstLoad;
    boolean forceReload;
    /** The read position a load restores (the thread's bookmark row), then null. */
    MetaInfo pendingAdapterPosition;
    /** The post the thread's URL names (.../read.cgi/board/key/N), scrolled to and marked by each load until the server's. */
    Integer pendingJumpNumber;
    final Runnable scrollToNumberTask = () -> {
        if (pendingJumpNumber != null) {
            scrollToRes(pendingJumpNumber);
            // The server's load is in: the jump is done, and the read position is not restored.
            if (reloadTask == null) {
                pendingJumpNumber = null;
                pendingAdapterPosition = null;
            }
        }
    };
    int lastSelectedPos;
    int lastPosition;
    /** Shows a load in progress (the pull-down's spinner). */
    final Loader loader = new Loader();
    /** Takes the read position 500 ms after the list last moved (ResListFragment$15). */
    PeriodicTask scrollTimer;
    /** Keeps the read position in the thread's bookmark row. */
    PositionTracker positionTracker;
    /** Handed each loaded list through a hidden lookup; nothing in the tree sets one. */
    Object resListListener;
    /** Set when the NG lists change while the reader is not resumed: onResume draws the posts again. */
    boolean needsRefresh;
    /** The NG editor and the NG list screens (".ngChanged", ".ngDeleted"): the posts are drawn again. */
    final BroadcastReceiver ngReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isResumed()) {
                refreshAdapter(true);
            } else {
                needsRefresh = true;
            }
        }
    };

    /** Handles the items of the post menu and of its copy menu. */
    public final DialogFactory.PopupListener popupListener = new DialogFactory.PopupListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return onMenuAction(item, false);
        }

        @Override
        public boolean onMenuItemLongClick(MenuItem item) {
            return onMenuAction(item, true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ResListFragmentViewModel.class);
        boardInfo = viewModel.getInfo();
        threadId = requireArguments().getLong("bookmarkId", 0L);
        session = new BoardSession(requireContext(), boardInfo);
        adapter = new PostListAdapter(new PostFilterParams(requireContext(), linkHandler, session, this));
        filterState = new FilterState(ThemeStyle.from(requireContext()), boardInfo != null && boardInfo.threadId != null ? session.getCacheEntry() : null);
        pendingJumpNumber = boardInfo != null ? boardInfo.resNumber : null;
        scrollTimer = new ResListFragment$15(this, "ScrollCheck", new android.os.Handler(android.os.Looper.getMainLooper()));
        scrollTimer.attach(this);
        getLifecycle().addObserver(new AutoLocalBroadcastReceiverRegister(ngReceiver, ".ngChanged", ".ngDeleted"));
        positionTracker = new PositionTracker();
        // The search dialog's query: each edit and the submit search the thread; closing it
        // shows the search bar again when a query is left.
        getChildFragmentManager().setFragmentResultListener("searchDialog", this, new SearchDialog.ResultListener() {
            @Override
            public void onTextChanged(SearchQuery item) {
                showSearch(item);
            }

            @Override
            public void onItemSelected(SearchQuery item) {
                showSearch(item);
            }

            @Override
            public void onCancelled() {
                if (selectionTracker != null && !selectionTracker.isQueryEmpty()) {
                    selectionTracker.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An action of the reader's keys (BaseActivity2.onSearchRequested) and buttons: the search
     * (R.id.search, button 9) opens the search dialog on the query of the search bar, if one is
     * shown; 5 reloads, 2 opens the editor for a reply; the others (7 the menu, 8 the history
     * popup) go to MenuDispatch.
     */
    public boolean handleAction(int id, Object arg) {
        if (id == R.id.search || id == 9) {
            startSearchDialog(selectionTracker != null && !selectionTracker.isQueryEmpty() ? selectionTracker.getSearchText() : new SearchQuery("", 0));
            return true;
        }
        if (id == 5) {
            reload();
            return true;
        }
        if (id == 2 && boardInfo != null && getActivity() instanceof BaseActivity) {
            MateApplication.openResEditorWithText((BaseActivity) getActivity(), null, boardInfo.getUrl(), "", null);
            return true;
        }
        return getActivity() != null && MenuDispatch.handleClick(getActivity(), arg instanceof View ? (View) arg : null, id);
    }

    void startSearchDialog(SearchQuery currentSearch) {
        SearchDialog dialog = SearchDialog.newInstance(currentSearch);
        MateApplication.setRequestKey(dialog, "searchDialog");
        dialog.show(getChildFragmentManager(), "searchDialog");
        if (selectionTracker != null) {
            selectionTracker.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ShortcutListView(inflater.getContext(), null);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this::onItemLongClick);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int shownFirst = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /** The list moved (each layout reports, too): the read position is taken 500 ms on. */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != shownFirst) {
                    shownFirst = firstVisibleItem;
                    scrollTimer.lastRunMillis = System.currentTimeMillis();
                }
            }
        });
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(this::reload);
        rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The old reader's buttons (fragment.ResListFragment.createToolbarMenu) that this reader acts
        // on: the history popup (8), write (2), search (9), reload (5) and the menu (7).
        buttonBar = new o.ButtonBarView(inflater.getContext(), null);
        buttonBar.setButtons(new o.ButtonList(80, getActivity() instanceof TabletHomeActivity ? 80 : 3,
                new o.ButtonInfo(8, 0, R.string.home_title_history, 0, true), new o.ButtonInfo(2, R.drawable.ic_write, R.string.button_write, 0, true),
                new o.ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true), new o.ButtonInfo(5, R.drawable.ic_reload, R.string.button_reload, 0, true),
                new o.ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true)));
        buttonBar.setOnClickListener(v -> handleAction(v.getId(), v));
        rootView.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panels = new app.PanelStackLayout(inflater.getContext(), null);
        // The stack keeps its panels below the view of this id (the reader has no header: a line of height 0).
        View top = new View(inflater.getContext());
        top.setId(R.id.id_7f0a02c2);
        panels.addView(top, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        panels.addView(rootView, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panels.setOnListItemLongClickListener(this::onItemLongClick);
        return panels;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
        // Back closes the top popup first.
        androidx.activity.OnBackPressedCallback back = new androidx.activity.OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                panels.closeTopPanel();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        panels.stackSizeListener.observe(getViewLifecycleOwner(), n -> back.setEnabled(n > 0));
        // NG items added elsewhere (the image grid) or changed settings: the posts are drawn again.
        AppEvents.RE_CREATE_RES_LIST.register(getViewLifecycleOwner(), new ResListRefreshListener(this)::accept);
        if (viewModel.getInfo() != null) {
            lastBoardInfo = viewModel.getInfo();
        }
        load();
    }

    /**
     * Shows the kept dat at once (ThreadDatLoader from the cache), then asks the server for what
     * is new; ResListFragment$13 takes both results.
     */
    void load() {
        if (boardInfo == null || boardInfo.threadId == null) {
            ToastHelper.showErrorToast(requireContext(), new java.io.IOException("not a thread URL: "
                    + requireArguments().getString("_data")), Toast.LENGTH_LONG);
            return;
        }
        ThreadRecord record = loadThreadInfo();
        if (record != null) {
            state.prevResCount = state.readPosition = record.readCount;
        }
        new ThreadDatLoader(loader, new ResListFragment$13(this)).startLoad(requireContext(), bookmarkId(), boardInfo, true, null);
        reload();
    }

    /** The thread's row in the bookmarks table, null when it has none. */
    ThreadRecord loadThreadInfo() {
        ThreadRecord record = DatabaseProvider.getRemoteSource().findBookmark(boardInfo.getBoardId(), boardInfo.threadId);
        if (record != null) {
            threadId = record.id;
        }
        return record;
    }

    long bookmarkId() {
        return threadId > 0 ? threadId : DatabaseProvider.getRemoteSource().findId(boardInfo.getBoardId(), boardInfo.threadId);
    }

    /** The thread's title on the activity, or on its tab in the tablet home. */
    void updateTitle() {
        String title = adapter.responses.title;
        if (getActivity() instanceof TabletHomeActivity && title != null) {
            // The tablet home names a tab (and a closed tab) by its page's EXTRA_TITLE.
            requireArguments().putString(Intent.EXTRA_TITLE, title);
            ((TabletHomeActivity) getActivity()).refreshPanels(this);
        } else if (getActivity() != null && title != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.res_list, menu);
    }

    /** The options menu: the thread menu, the history popup (button 8), the image grid. */
    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        if (boardInfo == null || getActivity() == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.res_list_thread_menu) {
            ThreadMenuDialog.showBookmark(getParentFragmentManager(), boardInfo, adapter.responses.title,
                    Math.max(0L, requireArguments().getLong("bookmarkId", 0L)));
        } else if (id == R.id.res_list_history) {
            MenuDispatch.handleClick(getActivity(), listView, 8);
        } else if (id == R.id.res_list_images) {
            startActivity(ImageListActivity.createIntent(getActivity(), boardInfo));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshAdapter(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listView != null) {
            listView.removeCallbacks(autoReloadTask);
        }
        listView = null;
        refreshLayout = null;
        rootView = null;
        panels = null;
        selectionTracker = null;
        buttonBar = null;
    }

    /** Draws the posts again, the NG lists applied anew. */
    public void refreshAdapter(boolean recompute) {
        adapter.refresh(recompute);
        if (panels != null) {
            panels.refreshPanels(false);
        }
    }

    /** Asks the server for the thread's new posts, unless a load is on its way. */
    public void reload() {
        if (boardInfo == null || reloadTask != null) {
            return;
        }
        reloadTask = new ThreadDatLoader(loader, new ResListFragment$13(this));
        if (buttonBar != null) {
            buttonBar.setButtonImageLevel(5, 1);
        }
        reloadTask.startLoad(requireContext(), bookmarkId(), boardInfo, false, null);
    }

    /** What a hidden lookup says of the load: the spinner shows while it is on. */
    void onLoadStateChanged(boolean loading) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(loading);
        }
    }

    /** Whether this reader is the page shown (a tablet home's tab may be behind another). */
    boolean isCurrentPage() {
        return isVisible();
    }

    ResListFragmentViewModel getPageState() {
        return viewModel;
    }

    void applySortOrder(int order) {
        sortOrder = order;
        adapter.notifyDataSetChanged();
    }

    /** A one-line notice (the new posts' count). */
    void setStatusText(CharSequence text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Reads the new posts aloud (an auto reload with autoReloadTts on). */
    void queueSpeech() {
        StringBuilder text = new StringBuilder();
        for (int i = Math.max(0, adapter.responses.size() - lastSelectedPos); i < adapter.responses.size(); i++) {
            text.append(resAt(adapter.responses.get(i).statusCode).getBodyText()).append('\n');
        }
        android.speech.tts.TextToSpeech[] tts = new android.speech.tts.TextToSpeech[1];
        tts[0] = new android.speech.tts.TextToSpeech(requireContext(), status -> {
            tts[0].setOnUtteranceProgressListener(new android.speech.tts.UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    tts[0].shutdown();
                }

                @Override
                public void onError(String utteranceId) {
                    tts[0].shutdown();
                }
            });
            if (tts[0].speak(text, android.speech.tts.TextToSpeech.QUEUE_ADD, null, "res") != android.speech.tts.TextToSpeech.SUCCESS) {
                tts[0].shutdown();
            }
        });
    }

    final Runnable autoReloadTask = this::reload;

    /** The next auto reload, autoReloadInterval seconds on. */
    void scheduleNextReload() {
        if (listView != null) {
            listView.postDelayed(autoReloadTask, Prefs.getIntPref(Prefs.autoReloadInterval) * 1000L);
        }
    }

    /** A fresh load: the thread is recorded as read now (the history popup's recent threads). */
    static void access$3800(ResListFragment owner, PostList resList) {
        DatabaseProvider.getRemoteSource().upsert(owner.boardInfo.getBoardId(), owner.boardInfo.threadId, resList.title,
                null, null, null, null, null, null, System.currentTimeMillis());
    }

    static Object peekResListListener(ResListFragment owner) {
        return owner.resListListener;
    }

    static Object getResListListener(ResListFragment owner) {
        return owner.resListListener;
    }

    /** The button bar, whose reload button (5) shows a load. */
    static o.ButtonBarView access$3100(ResListFragment owner) {
        return owner.buttonBar;
    }

    static o.ButtonBarView access$3200(ResListFragment owner) {
        return access$3100(owner);
    }

    static o.ButtonBarView access$3300(ResListFragment owner) {
        return access$3100(owner);
    }

    static o.ButtonBarView access$3400(ResListFragment owner) {
        return access$3100(owner);
    }

    /** The auto reload's state; the read position is taken only while none is on. */
    static ReloadState access$3500(ResListFragment owner) {
        return owner.reloadState;
    }

    static ReloadState access$3600(ResListFragment owner) {
        return owner.reloadState;
    }

    /** Where a load leaves the list. */
    enum ScrollTarget {
        STAY, BOTTOM, AUTO_RELOAD
    }

    /** How far the thread is read (a post number) and how its load went (loadStatus 2: loaded). */
    static final class ReadState {
        int readPosition;
        int prevResCount;
        int loadStatus;
        boolean registerPending = true;
    }

    /** Shows a load in progress; ThreadDatLoader's progress is not shown. */
    final class Loader implements o.ImageListListener {
        void startProgress() {
            onLoadStateChanged(true);
        }

        void stopProgress() {
            onLoadStateChanged(false);
        }

        @Override
        public void onItemsChanged(okhttp3.Call httpCall) {
        }

        @Override
        public void onRangeChanged(int startPosition, int itemCount) {
        }
    }

    /** Keeps the read position (read_state and read_count) in the thread's bookmark row. */
    final class PositionTracker {
        void savePosition(long threadKey, int number) {
            long id = DatabaseProvider.getRemoteSource().findId(boardInfo.getBoardId(), threadKey);
            if (id > 0) {
                DatabaseProvider.getRemoteSource().setReadState(id, new MetaInfo(number), number, true, true);
            }
        }
    }

    /** Brings post number to the top of the list. */
    public void scrollToRes(int number) {
        int position = AdSortHelper.indexOfNode(adapter.items, number);
        if (listView != null && position >= 0) {
            listView.setSelectionFromTop(position, 0);
        }
    }

    /** The dat's post numbered number (its texts for the post menu). */
    Res resAt(int number) {
        return adapter.responses.dat.get(number - 1);
    }

    /**
     * The posts a link names, in a list that keeps the thread's title and BE groups: ">>N" (lists
     * and ranges such as ">>1-3,5"), "<<N" (the posts that anchor N) or "ID:xxx".
     */
    PostList findMatchingRes(String id) {
        PostList all = adapter.responses;
        PostList matched = new PostList(8, all);
        if (id.startsWith("ID:")) {
            for (Post post : all) {
                if (id.substring(3).equals(post.id)) {
                    matched.add(post);
                }
            }
        } else if (id.startsWith("<<")) {
            int number = parseAnchor(id, 2);
            for (Post post : all) {
                for (int anchor : post.spans) {
                    if (anchor == number) {
                        matched.add(post);
                        break;
                    }
                }
            }
        } else {
            for (String part : id.substring(2).split(",")) {
                int dash = part.indexOf('-');
                int from = parseAnchor(dash >= 0 ? part.substring(0, dash) : part, 0);
                int to = dash >= 0 ? parseAnchor(part.substring(dash + 1), 0) : from;
                for (int n = Math.max(from, 1); n <= Math.min(to, all.size()); n++) {
                    if (!matched.contains(all.get(n - 1))) {
                        matched.add(all.get(n - 1));
                    }
                }
            }
        }
        return matched;
    }

    /**
     * A tap on a link: an anchor (>>N, <<N) or an ID opens a popup over the list with the posts it
     * names, beside the link; an image opens in the viewer; any other link as the settings choose (a board
     * or thread here, any other page in a custom tab or the outside browser).
     */
    public void handleUrlClick(View view, String url, Post post, TextUtil.LinkSpan span) {
        if (url.startsWith(">>") || url.startsWith("<<") || url.startsWith("ID:")) {
            PostList matched = findMatchingRes(url);
            if (!matched.isEmpty() && panels != null) {
                panels.addPanel(adapter, new o.BookmarkNode(matched, selectionHelper, url, 0,
                        post != null ? post.statusCode : -1, null, false), 0, true, true);
            }
        } else if (ImageUrlMatcher.isImageUrl(url)) {
            MateApplication.openImages(requireActivity(), view, new ArrayList<>(Collections.singletonList(url)), 0);
        } else {
            MateApplication.openLink(requireActivity(), null, 90, url);
        }
    }

    /** The post menu for a post a link names (an ID or a name: its NG items take it). */
    public void showPostContextMenu(Post post, boolean fromLink, boolean showMenu) {
        selection = new PostSelection(post, new Res(post.statusCode, post.rawName, post.mail, post.date,
                post.subject.isEmpty() ? null : post.subject, String.valueOf(post.index), post.body, null), null, -1);
        ToolbarMenuDialog.newInstance().show(getChildFragmentManager(), "resMenu");
    }

    /** A long press on a post. */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showResMenu(parent != null && parent.getAdapter() instanceof PostListAdapter ? (PostListAdapter) parent.getAdapter() : adapter, position);
        return true;
    }

    /** Opens a post's text as selectable text (TextCopyActivity). */
    void copyText(Res res) {
        Intent intent = new Intent(requireContext(), TextCopyActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, res.toFullText());
        startActivity(intent);
    }

    /** Shows the search bar under the list for this query and marks the posts that match it. */
    public void showSearch(SearchQuery query) {
        if (listView == null) {
            return;
        }
        if (selectionTracker == null) {
            selectionTracker = (SearchNav) LayoutInflater.from(requireContext()).inflate(R.layout.search_nav, rootView, false);
            selectionTracker.setVisibility(View.GONE);
            selectionTracker.setOnListener(new SearchNav.OnSearchListener() {
                @Override
                public void onSearchBarEdit() {
                    startSearchDialog(selectionTracker.getSearchText());
                }

                @Override
                public boolean interceptPrev() {
                    return false;
                }

                @Override
                public boolean interceptNext() {
                    return false;
                }

                @Override
                public void onClose() {
                    if (selectionTracker != null) {
                        listView.setSearchPositions(null);
                        selectionTracker.setVisibility(View.GONE);
                    }
                }
            });
            rootView.addView(selectionTracker);
        }
        selectionTracker.setListView(listView);
        applySearch(query);
    }

    void applySearch(SearchQuery query) {
        selectionTracker.setSearchText(query);
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        if (selectionTracker.isQueryEmpty()) {
            listView.setSearchPositions(null);
            selectionTracker.setVisibility(View.GONE);
            return;
        }
        Pattern p;
        try {
            // Mode 1 is a regular expression (case ignored); otherwise the words as they are.
            p = query.mode == 1 ? Pattern.compile(query.query, Pattern.CASE_INSENSITIVE)
                    : Pattern.compile(Pattern.quote(query.query));
        } catch (Exception e) {
            // Not a valid regular expression: the text itself is searched.
            p = Pattern.compile(Pattern.quote(query.query));
        }
        ArrayList<ResItem> items = new ArrayList<>();
        for (AdNode row : adapter.items) {
            items.add(new ResItem(row.node != null ? resAt(row.node.statusCode) : null));
        }
        selectionTracker.setVisibility(View.VISIBLE);
        searchTask = new ResSearchTask(p, items, new ResListFragment$19(this));
        searchTask.start();
    }

    /** A post chosen for the post menu, and where it is listed. */
    public static final class PostSelection {
        public final Post post;
        public final Res res;
        /** The list adapter the post was chosen in. */
        public final PostListAdapter adapter;
        public final int position;

        PostSelection(Post post, Res res, PostListAdapter adapter, int position) {
            this.post = post;
            this.res = res;
            this.adapter = adapter;
            this.position = position;
        }
    }

    /** Opens the post menu for the post at this position of a list (the reader's or a popup's). */
    void showResMenu(PostListAdapter list, int position) {
        if (position < 0 || position >= list.getCount() || !list.isResRow(position)) {
            return;
        }
        Post post = list.items.get(position).node;
        selection = new PostSelection(post, resAt(post.statusCode), list, position);
        ToolbarMenuDialog.newInstance().show(getChildFragmentManager(), "resMenu");
    }

    /** The PostListAdapter the posts are listed in. */
    public PostListAdapter applyToolbarGravity() {
        return adapter;
    }

    /** What a post is shared with: the thread's title, the post's URL and its text. */
    public void putShareExtras(Intent intent, Post post) {
        if (boardInfo == null || post.statusCode < 1 || post.statusCode > adapter.responses.size()) {
            return;
        }
        String url = boardInfo.getUrlForNumber(post.statusCode);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, adapter.responses.title + "\n" + url + "\n"
                + resAt(post.statusCode).toFullText());
        intent.putExtra(Intent.EXTRA_SUBJECT, url);
    }

    /**
     * An item of the post menu: 21 replies to the post, 50 opens the copy menu (51 the whole post,
     * 52 its text for selecting, 53 the ID, 54 the body), 20 shares the post (the system's app
     * chooser stands for the app's own, which the tree lacks), 61 puts the poster's ID on the NG
     * list (a long press adds it at once), 70-74 send the post to the app set for them.
     */
    boolean onMenuAction(MenuItem item, boolean isLongClick) {
        PostSelection target = selection;
        if (target == null || getActivity() == null) {
            return false;
        }
        Res res = target.res;
        int itemId = item.getItemId();
        if (itemId == 30) {
            // しおり: the post's mark (flag 1) in the thread's marks, which its row shows.
            o.FlagIndex marks = session.getCacheEntry();
            if (marks != null) {
                if (item.isChecked()) {
                    marks.clearFlags(res.number, 1);
                } else {
                    marks.updateFlags(new int[]{res.number}, 0, 1);
                }
                refreshAdapter(false);
            }
            return true;
        }
        if (itemId == 21) {
            if (boardInfo != null && getActivity() instanceof BaseActivity) {
                MateApplication.openResEditorWithText((BaseActivity) getActivity(), null, boardInfo.getUrl(),
                        ">>" + res.number + "\n", null);
            }
            return true;
        }
        if (itemId == 20) {
            if (!isLongClick) {
                Intent send = new Intent(Intent.ACTION_SEND);
                putShareExtras(send, target.post);
                startActivity(Intent.createChooser(send, item.getTitle()));
            }
            return true;
        }
        if (itemId == 60) {
            // NG登録: the post's ID, body or name onto an NG list, or its ID searched in the kept logs.
            MenuBuilder menu = new MenuBuilder(requireContext());
            if (res.id != null) {
                menu.add(0, 61, 0, R.string.ng_id);
            }
            menu.add(0, 2131230735, 0, R.string.ng_word);
            menu.add(0, 2131230734, 0, R.string.ng_name);
            if (res.id != null) {
                menu.add(0, R.id.menu_copy_search, 0, "取得済みのスレから検索");
            }
            DialogFactory.createDialog(requireActivity(), String.valueOf(res.number),
                    new o.MenuBaseAdapter(requireContext(), R.layout.menu_dialog_row, menu), popupListener, R.layout.menu_dialog).show();
            return true;
        }
        if ((itemId == 2131230735 || itemId == 2131230734) && boardInfo != null) {
            NgWordEditorDialog.showOrCreate(requireContext(), getChildFragmentManager(),
                    itemId == 2131230735 ? res.getBodyText() : res.getPlainName(),
                    itemId == 2131230735 ? NgType.WORD : NgType.NAME, boardInfo.getBoardId());
            return true;
        }
        if (itemId == R.id.menu_copy_search) {
            startActivity(SearchActivity.newIntent(res.id, false, false, true, true));
            return true;
        }
        if (itemId == 50) {
            // The copy items with the titles of their entries in the post menu's list.
            MenuBuilder menu = new MenuBuilder(requireContext());
            menu.add(0, 51, 0, R.string.res_menu_reply_quote);
            menu.add(0, 52, 0, R.string.res_menu_reply_all);
            menu.add(0, 53, 0, R.string.res_menu_reply_name);
            menu.add(0, 54, 0, R.string.res_menu_reply_id);
            DialogFactory.createDialog(requireActivity(), String.valueOf(res.number),
                    new o.MenuBaseAdapter(requireContext(), R.layout.menu_dialog_row, menu), popupListener, R.layout.menu_dialog).show();
            return true;
        }
        String content = null;
        if (itemId == 51) {
            content = res.toFullText();
        } else if (itemId == 52) {
            copyText(res);
            return true;
        } else if (itemId == 53) {
            content = "ID:" + res.id;
        } else if (itemId == 54) {
            content = res.getBodyText();
        } else if (itemId == 61) {
            if (res.id == null || boardInfo == null) {
                return true;
            }
            if (isLongClick) {
                MateApplication.getNgFilter(NgType.ID).replaceItem(null,
                        new NGWord.Item(res.id, (short) 16, System.currentTimeMillis(), boardInfo.getBoardId().toString()));
                Toast.makeText(requireContext(), getString(R.string.ng_id_title) + ": " + res.id, Toast.LENGTH_SHORT).show();
            } else {
                NgWordEditorDialog.showOrCreate(requireContext(), getChildFragmentManager(), res.id, NgType.ID,
                        boardInfo.getBoardId());
            }
            return true;
        } else if (itemId >= 70 && itemId <= 74 && item.getIntent() != null && !isLongClick) {
            startActivity(item.getIntent());
            return true;
        } else {
            return false;
        }
        ClipboardHelper.copy(requireContext(), content);
        return true;
    }

    /** The first number of an anchor, in ASCII or full-width digits. */
    static int parseAnchor(String text, int start) {
        int n = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                n = n * 10 + (c - '0');
            } else if (c >= '\uff10' && c <= '\uff19') {
                n = n * 10 + (c - '\uff10');
            } else {
                break;
            }
        }
        return n;
    }
}

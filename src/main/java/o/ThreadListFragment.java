/*
 * Shows one board's threads, or a thread search's results, as a sortable, filterable list and
 * keeps it in step with read state and app-wide events. onCreate resolves the board from the view
 * model and restores the saved sort, then registers event listeners. onViewCreated builds the
 * adapter and calls load. The ThreadLoader result fills threads, and resort, through applySort,
 * filters a copy with NG and label grouping, orders it with a ThreadComparator and hands it to
 * adapter3. Read-state changes are debounced through refreshReadStates into a ReadStateTask that
 * rewrites per-thread counts and sorts again. The sort id lives in the view model's counter and
 * the direction in repeatCount; onPause saves both to the "threadList" preferences.
 */
package o;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.a2chMate.ng.NGWord;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ThreadListFragment extends ListFragmentBase implements ViewModels.Owner {
    /**
     * Board rating read from the stored board record by updateTitle; a positive value shows the
     * filled star in onPrepareMenu.
     */
    private int rating;
    /**
     * Unsorted threads from the last successful load. applySort and addSpecialItems work on
     * copies, and startReadStateTask rewrites the read fields of these same objects in place.
     */
    ArrayList<ThreadStats> threads;
    public BBSUrlInfo board;
    /**
     * Non-null only while a read-state task runs; startReadStateTask refuses to start a second one
     * until the callback clears it.
     */
    ReadStateTask searchTask;
    private NGWord ngFilter;
    /**
     * Set by refreshState when a reload could not run at once; onResume and handleAction's reload
     * case consume it.
     */
    boolean reloadPending;
    ThreadListViewModel threadListModel;
    private String title;
    /**
     * Marks the displayed order as out of date; applySort clears it once its guards pass, so a
     * sort that bails out stays stale.
     */
    private boolean stale;
    ThreadListAdapter2 adapter3;
    /**
     * Holds the inflated binding for the lifetime of the fragment's view; onCreateView fills it
     * and onViewCreated attaches it.
     */
    private ViewScoped<ThreadListBinding> viewBinding = new ViewScoped<>();
    private TextView emptyView;
    /**
     * Per-board read counts from BoardStateRegistry, present only when a board was resolved in
     * onCreate. applySort pushes rows to the adapter only while it is non-null, and
     * updateUnreadCount prefers its counts over the stored ones.
     */
    private BoardStateRegistry.BoardState threadCache;
    private SharedPreferences prefs;
    /**
     * Debounced body of refreshReadStates: it fetches read states and then sorts again without
     * scrolling.
     */
    private Runnable refreshRunnable;

    public ThreadListFragment() {
        // Starts true so that the first successful load focuses the list instead of calling the
        // header delegate.
        autoScroll = true;
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                startReadStateTask();
                applySort(false);
            }
        };
    }

    @Override
    public final void onActiveChanged(boolean z) {
        super.onActiveChanged(z);

        if (z && adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Consumed by the first successful load; a restored instance clears it so the list keeps its
     * position.
     */
    boolean autoScroll;
    /**
     * Non-null while a load is in flight. The reload action uses it as a toggle, so a second
     * reload cancels the running one instead of starting another.
     */
    ThreadLoader loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The NG source must be present before applySort will do anything, since applySort returns
        // early when ngFilter is null.
        ngFilter = (ThreadNGWord) MateApplication.dispatch(new Object[0], -2066119729, 2066119734,
                (int) System.currentTimeMillis());

        prefs = requireActivity().getSharedPreferences("threadList", 0);

        // The boolean passed to ViewModels.of depends on whether the host is ThreadListActivity,
        // so the view model's scope differs between that activity and other hosts.
        ThreadListViewModel model = ViewModels.of(this, (requireActivity() instanceof ThreadListActivity)).get(ThreadListViewModel.class);
        threadListModel = model;
        BBSUrlInfo.BoardID boardId = model.boardId.getValue();
        BoardRecord entry;
        // A board record already stored for the id wins over the raw URL, so a server change saved
        // in the store applies to the list at once.
        if (boardId != null && (entry = DatabaseProvider.getStore().getRemoteSource().scales.get(boardId.toString())) != null) {
            board = new BBSUrlInfo(entry.server, new BBSUrlInfo.BoardID(entry.bid), null);
        } else {
            board = null;
        }
        // With no stored record the board comes from the URL; if that also fails board stays null
        // and the list shows "board not found" instead of loading.
        if (board == null) {
            board = BBSUrlInfo.parse(model.boardUrl.getValue());
        }
        if (board != null) {
            // Writes the resolved id back so later lookups use the same normalized id.
            model.boardId.setValue(board.getBoardId());
        }

        Number num = model.listType.getValue();
        // List type 1 is a search result list: its sort is fixed to 202 (created) and nothing is
        // restored or, in onPause, saved. Other lists restore the sort id, default 201, and the
        // direction counter, default 0.
        if (num != null && num.intValue() == 1) {
            setTabIndex(202);
        } else {
            setTabIndex(prefs.getInt("sortId", 201));
            repeatCount = prefs.getInt("sortIndex", 0);
        }

        KeywordList events = DatabaseProvider.getKeywords();
        // Every listener is registered against this fragment as owner, so each one lives only as
        // long as the fragment.
        events.mEvent.register(this, new BoardEventObserver(this));

        AppEvents.BOARD_CHANGED.register(this, new BoardListObserver(this));
        AppEvents.BOARD_DELETED.register(this, new BoardListObserver(this));
        AppEvents.reload.register(this, new BoardIdCallback(this)::onChanged);
        AppEvents.login.register(this, new ReloadListener(this)::onChanged);
        AppEvents.BOARD_RATED.register(this, new BoardListObserver(this));
        AppEvents.boardMoved.register(this, new BoardIdCallback(this)::onChanged);
        AppEvents.headline.register(this, new AdapterRefreshListener(this)::onChanged);
        AppEvents.THREAD_CREATED.register(this, new BoardIdCallback(this)::onChanged);
        AppEvents.NG_CHANGED.register(this, new ChangeCallback(this)::onChanged);
        AppEvents.NG_DELETED.register(this, new ReloadCallback(this)::onChanged);
        AppEvents.THREAD_CHANGED.register(this, new ThreadListUpdater(this)::onChanged);
        model.refreshing.observe(this, new RefreshConsumer(this)::accept);

        if (board != null) {
            // The registry is a lazily created singleton; findUnread creates it the same way, so
            // either path may be first.
            if (BoardStateRegistry.instance == null) {
                BoardStateRegistry.instance = new BoardStateRegistry();
            }
            threadCache = BoardStateRegistry.instance.observe(this, board.getBoardId(), new BoardStateRegistry.CountListener() {
                @Override
                public final void onCountChanged() {
                    // Count changes before onViewCreated are ignored, because the adapter and the
                    // toolbar text do not exist yet.
                    if (adapter3 != null) {
                        adapter3.notifyDataSetChanged();

                        updateUnreadCount();
                    }
                }
            });
        }
    }

    /**
     * Sorts at once when the fragment is at least started; otherwise only the flag is set, and
     * onResume applies the sort through refreshSortIfNeeded.
     */
    final void invalidateSort() {
        stale = true;
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            applySort(false);
        }
    }

    /** A login changed: the list is loaded again, at once while resumed, else on the next resume. */
    final void refreshState() {
        // The flag is set before the call so that a paused fragment still reloads on its next
        // onResume; handleAction clears it again when it runs.
        reloadPending = true;
        if (isResumed()) handleAction(5, null);
    }

    final void refreshSortIfNeeded() {
        if (stale) {
            applySort(false);
        }
    }

    /** The list has its view (rows can be redrawn). */
    final boolean isReady() {
        return getView() != null;
    }

    @Override
    public void onDestroy() {
        // A running load is cancelled before teardown so its callback does not run against a
        // destroyed fragment.
        cancelLoad();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Search result lists keep their fixed sort, so nothing is saved for them.
        Number type = threadListModel.listType.getValue();
        if (type != null && type.intValue() == 1) {
            return;
        }

        Number n = getViewModel().counter.getValue();
        int sort = (n != null ? n.intValue() : 0);
        // Writes only when something changed. The -1 defaults differ from any stored value, so the
        // first pause always saves; for example counter 101 and repeatCount 1 against stored 201
        // and 0 writes 101 and 1.
        if (sort != prefs.getInt("sortId", -1) ||
                repeatCount != prefs.getInt("sortIndex", -1)) {

            SharedPreferences.Editor prefsEditor = prefs.edit();
            n = getViewModel().counter.getValue();
            sort = (n != null ? n.intValue() : 0);
            prefsEditor.putInt("sortId", sort)
                    .putInt("sortIndex", repeatCount)
                    .apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is only stored here; attaching it and binding the view model's state wait
        // for onViewCreated, when the view lifecycle exists.
        ThreadListBinding binding = DataBindingUtil.inflate(inflater, R.layout.thread_list, container, false);
        viewBinding.value = binding;
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base class must have found the list view by now, because the adapter and all row
        // listeners below depend on it.
        if (listView == null)
            throw new IllegalStateException("getListView() == null");

        viewBinding.attach(this);
        viewBinding.value.setState(getViewModel());

        emptyView = (TextView) view.findViewById(R.id.thread_list_empty);

        Number n = threadListModel.listType.getValue();
        int type = (n != null ? n.intValue() : 0);
        // In search mode the sort menu is disabled and the title becomes the results label plus
        // the query. The title is set here, so updateTitle will not replace it with the board
        // name.
        if (type == 1) {
            disableSortMenu();

            title = getString(R.string.search_results_title) + " - " + threadListModel.query;
            getViewModel().title.setValue(title != null ? title.toString() : null);
            SearchToolbar toolbar = (views != null ? views.searchBar : null);
            if (toolbar != null) {
                toolbar.setSearchEnable(false);
            }
        }
        loadButtons("threadListToolbar");

        // Starts with the expand icon; updateTitle passes the board rating later, and a nonzero
        // rating switches it to collapse.
        updateTitleIcon(0);

        adapter3 = new ThreadListAdapter2(getActivity(), 2131558619);
        // Tapping this control flips hideRead for the whole list and then scrolls the tapped row
        // to the top, so the user keeps their place while rows appear or vanish.
        adapter3.clickListener = v -> {
            if (adapter3 == null || listView == null) return;
            int pos = listView.getPositionForView(v);
            adapter3.hideRead = !adapter3.hideRead;
            adapter3.refresh();
            if (pos != ListView.INVALID_POSITION) {
                listView.smoothScrollToPositionFromTop(pos, 0);
            }
        };

        setAdapter2(adapter3);
        listView.setOnItemLongClickListener((__, ___, position, id) -> {
            // Adapter rows are plain objects and only ThreadStats rows get the thread menu; the
            // long press is consumed on every row, including other kinds of row.
            Object o = adapter3.items.get(position);
            ThreadStats item = (o instanceof ThreadStats) ? (ThreadStats) o : null;
            if (item != null) {
                BBSUrlInfo board = BBSUrlInfo.parse(this.board.getThreadUrl(item.source.created));
                ThreadMenuDialog.showThread(getParentFragmentManager(), board, item.source.title);
            }
            return true;
        });

        if (getActivity() instanceof TabletHomeActivity) {
            // The tablet home keeps the opened thread highlighted through single-choice mode.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }


        if (board != null) {
            // A restored instance forces a reload and keeps the list's scroll position by turning
            // autoScroll off.
            if (savedInstanceState != null) {
                autoScroll = false;

                load(true);
            } else {
                boolean forceReload = false;
                if (getActivity() != null) {
                    Intent intent = getActivity().getIntent();
                    // The check is looked up reflectively and cached by its id.
                    try {
                        Object[] args = {intent};
                        Object method = ReflectionCache.methods.get(655257722);
                        if (method == null) {
                            char key = (char) Color.green(0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass(key,
                                    5 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    618 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                                    .getMethod("IQ_", Intent.class);
                            ReflectionCache.methods.put(655257722, method);
                        }
                        // The reflective check on the launching intent decides whether the first
                        // load bypasses the cache.
                        forceReload = (Boolean) ((Method) method).invoke(null, args);
                    } catch (ClassNotFoundException e1) {
                        // The check's class is in the hidden table (decoded nowhere): the list
                        // loads without forcing a reload.
                    } catch (Throwable e1) {
                        // invoke wraps errors raised inside the target in an exception whose cause
                        // is the real error, so the cause is unwrapped before rethrowing.
                        Throwable cause = e1.getCause();
                        throw sneakyThrow(cause != null ? cause : e1);
                    }
                }

                // When the view model records an earlier successful load, for example across view
                // recreation, the reload is always forced.
                if (threadListModel.loaded.getValue() == Boolean.TRUE) {
                    forceReload = true;
                }

                load(forceReload);
            }
        }


        updateTitle();

        // Any change to the title display settings redraws rows and schedules a debounced
        // read-state refresh, tied to the view's lifecycle.
        ThreadTitleSettings.getInstance().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {
            @Override
            public final void onChanged(Object options) {
                refreshReadStates();
            }
        });

        // Answers the board-moved dialog that load shows under this same request key. On Positive
        // the pending new board is taken and cleared, the store's server for the old id is updated
        // and the new board URL is opened. Any other choice only closes a standalone
        // ThreadListActivity.
        getChildFragmentManager().setFragmentResultListener(
                "confirmFollowServer", getViewLifecycleOwner(), new MessageDialog.ChoiceCallback() {
                    @Override
                    public final void onChoice(MessageDialog.ChoiceResult code) {
                        switch (code) {
                            case Positive:
                                if (board != null) {
                                    BBSUrlInfo newBoard = threadListModel.movedBoard.getValue();
                                    threadListModel.movedBoard.setValue(null);
                                    if (newBoard != null && newBoard.server != null) {
                                        DatabaseProvider.getStore().updateServer(board.getBoardId().toString(), newBoard.server);

                                        MateApplication.openBoard(getActivity(),
                                                ThreadListFragment.this,
                                                0,
                                                newBoard.getBoardUrl());

                                        if (getActivity() instanceof ThreadListActivity) {
                                            closeOrReturnHome();
                                        }
                                    }
                                }
                                break;

                            default:
                                if (getActivity() instanceof ThreadListActivity) {
                                    closeOrReturnHome();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public final void attachDelegate(ListBottomBar args) {
        super.attachDelegate(args);

        if (delegate != null) {
            if (board != null && board.getBoardUrl() != null) {
                // Hands the board URL to the delegate through a method found by reflection and
                // cached under its id, the same pattern used in load. Any failure is rethrown
                // unwrapped, and nothing is passed when the board has no URL.
                Object header = this.delegate;
                String url = board.getBoardUrl();
                try {
                    Object[] params = {url};
                    Object method = ReflectionCache.methods.get(711063027);
                    if (method == null) {
                        char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 37002);
                        int length = 4 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.resolveClass(key, length,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1201))
                                .getMethod("e", String.class);
                        ReflectionCache.methods.put(711063027, method);
                    }
                    ((Method) method).invoke(header, params);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    throw sneakyThrow(cause != null ? cause : e1);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the empty-state view is dropped; updateTitle writes to it, so calling it after the
        // view is destroyed needs care.
        emptyView = null;
    }

    @Override
    public final ButtonList getDefaultButtons() {
        // Both layouts list the same buttons; they differ only in the last flag of the menu (1)
        // and more (7) buttons and in the second ButtonList argument, 80 on tablets and 3 on
        // phones. Ids 200, 101, 201 and 202 are the sort ids applySort handles.
        if (getActivity() instanceof TabletHomeActivity) {
            ButtonInfo[] ids = {
                    new ButtonInfo(8, 0, R.string.toggle_show_all, R.string.toggle_show_unread, false),
                    new ButtonInfo(10, R.drawable.ic_board_list, R.string.button_board_list, 0, false),
                    new ButtonInfo(11, R.drawable.ic_favorite_board, R.string.button_favorite_board, 0, false),

                    new ButtonInfo(200, 0, R.string.sort_number, 0, true),
                    new ButtonInfo(101, 0, R.string.sort_unread, 0, true),
                    new ButtonInfo(201, 0, R.string.sort_momentum, 0, true),
                    new ButtonInfo(202, 0, R.string.sort_created, 0, true),

                    new ButtonInfo(1, 0, 0, R.string.button_menu, false),
                    new ButtonInfo(2, R.drawable.ic_new_thread, R.string.button_new_thread, 0, false),
                    new ButtonInfo(3, R.drawable.ic_bookmark, R.string.button_bookmark, 0, false),
                    new ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true),
                    new ButtonInfo(5, R.drawable.ic_reload, R.string.button_reload, 0, true),
                    new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, false),
            };
            return new ButtonList(80, 80, ids);
        } else {
            ButtonInfo[] ids = {
                    new ButtonInfo(8, 0, R.string.toggle_show_all, R.string.toggle_show_unread, false),
                    new ButtonInfo(10, R.drawable.ic_board_list, R.string.button_board_list, 0, false),
                    new ButtonInfo(11, R.drawable.ic_favorite_board, R.string.button_favorite_board, 0, false),

                    new ButtonInfo(200, 0, R.string.sort_number, 0, true),
                    new ButtonInfo(101, 0, R.string.sort_unread, 0, true),
                    new ButtonInfo(201, 0, R.string.sort_momentum, 0, true),
                    new ButtonInfo(202, 0, R.string.sort_created, 0, true),

                    new ButtonInfo(1, 0, 0, R.string.button_menu, true),
                    new ButtonInfo(2, R.drawable.ic_new_thread, R.string.button_new_thread, 0, false),
                    new ButtonInfo(3, R.drawable.ic_bookmark, R.string.button_bookmark, 0, false),
                    new ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true),
                    new ButtonInfo(5, R.drawable.ic_reload, R.string.button_reload, 0, true),
                    new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true),
            };
            return new ButtonList(80, 3, ids);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stale sort is applied before any reload, and the reload runs only if refreshState
        // deferred it while paused.
        refreshSortIfNeeded();

        if (reloadPending) {

            handleAction(5, null);
        }
    }

    @Override
    public final void populateMenu(GestureLayout items, GestureSettings args) {
        super.populateMenu(items, args);

        items.addHint(R.id.list_reload, args.gestureRefresh, R.string.gesture_reload);
        items.addHint(R.id.thread_list_new_thread, args.gestureEdit, R.string.gesture_new_thread);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 93:
                // On RESULT_OK (-1) the flag makes the next load's callback look for a thread
                // matching a pending post, and the reload triggers that load.
                if (resultCode == -1) {
                    threadListModel.findNextThread.setValue(Boolean.TRUE);

                    handleAction(R.id.list_reload, null);
                }
                break;

            case 91:
                // Request 91 comes from opening a thread in onListItemClick. Result 85 opens the
                // next unread thread; -1 means no thread to search after, so the search starts at
                // the top.
                if (resultCode == 85) {
                    selectNextUnread(-1L);
                }
                break;
        }
    }

    @Override
    public final void onListItemClick(ListView listView, View v, int position, long id) {
        // While an action mode is open a tap only closes it and opens nothing.
        if (getActivity() instanceof BaseActivity2) {
            BaseActivity2 activity = (BaseActivity2) getActivity();
            ActionMode actionMode = activity.actionMode;
            if (actionMode != null) {
                actionMode.finish();
                activity.actionMode = null;
                return;
            }
        }

        if (!(adapter3 != null && board != null)) {
            return;
        }

        Object o = adapter3.items.get(position);
        ThreadStats item = (o instanceof ThreadStats) ? (ThreadStats) o : null;
        if (item != null) {
            byte scrollPos = -1;
            Number n = threadListModel.listType.getValue();
            int menu = (n != null ? n.intValue() : 0);
            // For search results, the bookmark of the thread the search came from supplies the
            // scroll flag passed to the opened thread; otherwise it stays -1.
            if (menu == 1) {
                BBSUrlInfo old = BBSUrlInfo.parse(threadListModel.sourceUrl);
                if (old != null) {
                    ThreadRecord data = DatabaseProvider.getRemoteSource().findBookmark(
                            board.getBoardId(), old.threadId.longValue());
                    if (data != null) {
                        scrollPos = data.flag;
                    }
                }
            }

            String url = board.getThreadUrl(item.source.created);
            if (url != null) {
                // Headline URLs point at a summary board; the row title is resolved as a board
                // alias, and if that board is stored the URL is rebuilt on the real board with the
                // same thread number.
                if (url.contains("/headline.")) {
                    String server = item.source.title;
                    getActivity();
                    server = BoardAliasResolver.resolveAlias(server);
                    if (server != null) {
                        BoardRecord be = DatabaseProvider.getStore().findBoard(new BBSUrlInfo.BoardID(server));
                        if (be != null) {
                            url = new BBSUrlInfo(be.server, be.bid, Long.valueOf(item.source.created)).getUrl();
                        }
                    }
                }

                int requestCode = 91;
                // Touch state 4 on the shortcut list opens the thread with request 90 instead of
                // 91; onActivityResult handles only 91, so such an open never leads to a
                // next-unread jump.
                if (listView instanceof ShortcutListView) {
                    if (((ShortcutListView) listView).touchState.value == 4) {
                        requestCode = 90;
                    }
                }
                MateApplication.openThreadWithOptions(getActivity(), this, requestCode, item.bits, url, false, scrollPos);
            }
        }

        // The base class is called on every path past the action-mode check, even when the row is
        // not a thread or has no URL.
        super.onListItemClick(listView, v, position, id);
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);

        inflater.inflate(R.menu.thread_list, menu);
        BBSUrlInfo board = this.board;
        MenuTemplates.buildMenu(menu, board, null, null);

        // The tablet home supplies its own extra entries, so only other hosts inflate the extra
        // menu.
        if (!(getActivity() instanceof TabletHomeActivity)) {
            inflater.inflate(R.menu.thread_list_extra, menu);
        }

    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);

        boolean enabled = board != null;
        MenuItem menuItem;

        menuItem = menu.findItem(R.id.thread_list_new_thread);
        if (menuItem != null) {
            menuItem.setVisible(enabled);
        }
        menuItem = menu.findItem(R.id.thread_list_rating);
        if (menuItem != null) {
            menuItem.setIcon(rating > 0 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
            menuItem.setEnabled(board != null);
        }

        Number n = threadListModel.listType.getValue();
        int type = (n != null ? n.intValue() : 0);
        // Search result lists also hide new-thread and board info, after the general visibility
        // was set above.
        if (type == 1) {
            menuItem = menu.findItem(R.id.thread_list_new_thread);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            menuItem = menu.findItem(R.id.thread_list_board_info);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }

        }
    }

    @Override
    public final boolean handleAction(int id, Object arg) {
        // Returns false with no host activity, so nothing that needs a context runs and the base
        // class never sees the action.
        if (getActivity() == null)
            return false;

        switch (id) {
            case R.id.list_reload:
            case 5:
                // The deferred-reload flag is cleared whether this call starts or cancels a load.
                reloadPending = false;
                if (loadTask != null) {
                    cancelLoad();
                } else {
                    load(false);
                }
                return true;

            case R.id.thread_list_display_settings:
                BoardSettingsDialog.newInstance("threadListSettingDialog",
                        BoardSettingsDialog.SettingsScope.BOARD).show(getChildFragmentManager(), null);
                return true;

            case R.id.id_7f0a01e7:
                if (board != null) {
                    MateApplication.openExternalChooser(getActivity(), 0, board.getBoardUrl());
                }
                return true;

            case R.id.thread_list_pin_board:
            case R.id.thread_list_rating:
                if (board != null) {
                    BoardDeleteDialog.newInstance(getParentFragmentManager(), board.getBoardId());
                }
                return true;

            case 2:
            case R.id.thread_list_new_thread:
                if (board != null) {
                    MateApplication.openResEditor((BaseActivity) getActivity(), this, board.getBoardUrl(), null);
                }
                return true;

            case R.id.thread_list_ng_title:
                NGEditorActivity.start(getActivity(), NgType.THREAD, board);
                return true;
        }

        return super.handleAction(id, arg);
    }

    private void load(boolean forceReload) {
        // Does nothing without a board or before the toolbar exists, because its progress icon,
        // button 5 level 1, is shown and cleared through the toolbar.
        if (board == null) {
            return;
        }

        if ((views != null ? views.toolbar : null) == null) {

            return;
        }

        cancelLoad();

        ButtonBarView miLoad = (views != null ? views.toolbar : null);
        miLoad.setButtonImageLevel(5, 1);

        getViewModel().loadingState.setValue(Boolean.TRUE);
        loadTask = new ThreadLoader(this, new jp.lorvavan.a2chMate.task.MyAsyncTask.TaskCallbacks<Object>() {
            @Override
            public final void onResult(Object arg) {
                // The task reference is cleared first, so a reload pressed from here on starts a
                // new load instead of cancelling.
                loadTask = null;
                getViewModel().loadingState.setValue(Boolean.FALSE);
                if (!isAdded()) {
                    return;
                }
                if ((views != null ? views.toolbar : null) == null) {
                    return;
                }

                (views != null ? views.toolbar : null).setButtonImageLevel(5, 0);

                if (board == null || adapter3 == null) {
                    return;
                }

                // Re-reads the stored record, since a load may have updated the board's server,
                // and rebuilds board and title from it.
                BoardRecord be = DatabaseProvider.getStore().getRemoteSource().scales.get(board.getBoardId().toString());
                if (be != null) {
                    board = new BBSUrlInfo(be.server, new BBSUrlInfo.BoardID(be.bid), null);

                    updateTitle();
                }

                threadListModel.loaded.setValue(Boolean.TRUE);

                // The callback gets one of three kinds of result: a board-moved exception leads to
                // the follow-server dialog with the new board kept in the view model, any other
                // exception to an error dialog, and anything else is a LoadResult with threads and
                // header.
                if (arg instanceof BBSErrors.BoardMovedException) {
                    BBSUrlInfo newBoard = ((BBSErrors.BoardMovedException) arg).next;
                    if (board != null && getActivity() != null) {

                        DialogFragment dialog = MessageDialog.newMessageWithLayout(null,
                                getString(R.string.board_moved_confirm_fmt, board.server + " -> " + newBoard.server),
                                R.layout.layout_message_dialog_choice);

                        threadListModel.movedBoard.setValue(newBoard);

                        MateApplication.setRequestKey(dialog, "confirmFollowServer");
                        dialog.show(getChildFragmentManager(), null);
                    }
                } else if (arg instanceof Exception) {
                    Exception ex = (Exception) arg;
                    String msg = getString(R.string.load_failed_fmt, app.ErrorMessages.getErrorMessage(getActivity(), ex));
                    board.getBoardUrl();
                    DialogHelper.showError(ThreadListFragment.this, ex, msg);
                } else {
                    ThreadLoader.LoadResult bbsData = (ThreadLoader.LoadResult) arg;
                    threads = bbsData.items;
                    // Each row's age is measured against the load time in seconds, not against the
                    // time it is drawn.
                    adapter3.nowSeconds = (int) (System.currentTimeMillis() / 1000);

                    if (delegate != null) {
                        try {
                            // The board header goes to the delegate through a reflectively found
                            // method cached under its id.
                            Object[] params = {bbsData.header};
                            Object method = ReflectionCache.methods.get(156972918);
                            if (method == null) {
                                char key = (char) (37001 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                float length = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.resolveClass(key,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 4,
                                        1202 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod("c", BoardHeaderInfo.class);
                                ReflectionCache.methods.put(156972918, method);
                            }
                            ((Method) method).invoke(delegate, params);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            throw sneakyThrow(cause != null ? cause : e1);
                        }
                    }

                    // The first successful load only focuses the list; later loads instead call
                    // the delegate's other cached method, and only while the header is shown.
                    if (autoScroll) {
                        autoScroll = false;
                        listView.requestFocus();
                    } else {
                        if (isHeaderShown() && delegate != null) {
                            try {
                                Object method = ReflectionCache.methods.get(-464284676);
                                if (method == null) {
                                    char key = (char) (37000 - (byte) KeyEvent.getModifierMetaStateMask());
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.resolveClass(key,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3,
                                            (ViewConfiguration.getTouchSlop() >> 8) + 1202))
                                            .getMethod("d", null);
                                    ReflectionCache.methods.put(-464284676, method);
                                }
                                ((Method) method).invoke(delegate, null);
                            } catch (Throwable e1) {
                                Throwable cause = e1.getCause();
                                throw sneakyThrow(cause != null ? cause : e1);
                            }
                        }
                    }
                }
                // Runs after every kind of result, errors included, so the list is sorted again
                // with whatever threads it already has.
                resort();

                if (!TextUtils.isEmpty(threadListModel.query)) {
                    // The query is split into words and joined with single spaces before it is
                    // given to the adapter's filter.
                    final List<String> list = new ArrayList<String>();
                    list.addAll(WordPatterns.splitWords(threadListModel.query));
                    adapter3.getFilter().filter(TextUtils.join(" ", list));
                }

                boolean createReply = (threadListModel.findNextThread.getValue() == Boolean.TRUE);
                if (createReply) {

                    PostDataList create = PostDataList.getInstance(getActivity());

                    FragmentActivity activity = getActivity();
                    BBSUrlInfo url = board;
                    ArrayList<ThreadStats> threads = ThreadListFragment.this.threads;
                    if (url != null && threads != null && activity != null) {
                        BBSUrlInfo.BoardID bid = url.getBoardId();

                        PostData target = null;
                        // Looks for an unconfirmed pending post on this board with no thread
                        // number, which is a new-thread post. The loop does not stop, so the last
                        // such post wins.
                        for (PostData data : create.posts) {
                            if (data.boardUrl == null) {
                                data.boardUrl = BBSUrlInfo.parse(data.url);
                            }

                            if (data.boardUrl != null) {
                                if (data.confirmed == null) {
                                    if (bid.equals(data.boardUrl.getBoardId())) {
                                        if (data.boardUrl.threadId == null) {
                                            target = data;
                                        }
                                    }
                                }
                            }
                        }

                        if (target != null) {
                            // The flag is cleared only once the post has a posted time; until then
                            // each load looks again. If no title matches, the flag is already
                            // cleared and the search stops.
                            if (target.posted != 0L) {
                                threadListModel.findNextThread.setValue(Boolean.FALSE);

                                // Titles are compared with spaces, tabs and newlines removed and
                                // loosely matched. The first thread with a positive id that is not
                                // a new-thread id is taken, so a post titled "A b" can match a
                                // thread titled "Ab".
                                String keyword = target.title.replaceAll("[ \t\n]", "");
                                long threadId = 0;
                                if (!TextUtils.isEmpty(keyword)) {
                                for (ThreadStats item : threads) {
                                    if (core.TextUtil.looselyMatches(keyword, item.source.title.replaceAll("[ \t\n]", ""))) {
                                        if (item.source.created > 0) {
                                            if (!BBSThread.isNewThreadId(item.source.created)) {
                                                threadId = item.source.created;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (threadId != 0) {
                                    ToastHelper.showResToast(getActivity(), R.string.thread_opened_in_background, Toast.LENGTH_SHORT);

                                    String threadUrl = url.getThreadUrl(threadId);

                                    // The pending post is marked confirmed with the found thread
                                    // URL before the thread is opened, so later loads skip it.
                                    create.replaceConfirmed(target, threadUrl);

                                    MateApplication.openThread(activity, ThreadListFragment.this, 0, -1L, threadUrl);
                                }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Bound to the view lifecycle, so the callback cannot outlive the view it updates.
        loadTask.bindLifecycle(getViewLifecycleOwner());

        if (!loadTask.loadFromCache(getActivity(), board, forceReload)) {
            onRangeChanged(0, 100);
        }
    }

    private void cancelLoad() {
        if (loadTask != null) {
            // The loading flag is cleared only when the task was still running, because a finished
            // task's callback has already cleared it.
            if (loadTask.getStatus() == CancellableTask.Status.RUNNING) {
                getViewModel().loadingState.setValue(Boolean.FALSE);
            }
            loadTask.cancel();
            loadTask = null;
        }
        // The reload icon is reset even when no task existed, whenever the toolbar exists.
        if ((views != null ? views.toolbar : null) != null) {

            ButtonBarView miLoad = (views != null ? views.toolbar : null);
            miLoad.setButtonImageLevel(5, 0);
        }
    }

    private ArrayList<ThreadStats> addSpecialItems(ArrayList<ThreadStats> items, NgMatcher ngFilter,
            ArrayList<ThreadStats> reservedItems) {
        if (board == null) {
            return items;
        }

        ArrayList groups = new ArrayList<>();
        // The NG exclusion is always the first group. Label grouping is added as a second group
        // only when the check below passes.
        groups.add(new ThreadFilters.ExcludeFilter(ngFilter));
        // Labels are grouped only when every regular thread title carries a label.
        boolean allLabeled = true;
        for (ThreadStats item : items) {
            // New-thread ids are skipped in the label check, so they neither require nor prevent
            // grouping. An empty or all-new list leaves allLabeled true and still adds the label
            // group.
            if (BBSThread.isNewThreadId(item.source.created)) {
                continue;
            }
            String title = item.source.title;
            if (title.lastIndexOf("[") == -1 || !LabelPattern.MATCHER.reset(title).find()) {
                allLabeled = false;
                break;
            }
        }
        if (allLabeled) {
            BoardLabels labels = (BoardLabels) BoardLabels.labels().get(board.getBoardId());
            groups.add(new ThreadFilters.LabelFilter(labels));
        }
        // Rows held back by grouping are collected in reservedItems, which the caller owns and
        // passes to the adapter.
        items = ThreadGrouping.apply(items, groups, reservedItems);
        return items;
    }

    final void resort() {
        // Sorts with a scroll to the top and then refreshes the unread total on button 101.
        applySort(true);
        updateUnreadCount();
    }

    final void updateUnreadCount() {
        if (threads == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        // A thread is counted only if it has read state: a negative bitCount is never counted,
        // zero is counted only while the rated-only preference is off, and a thread whose stored
        // count shows nothing new is skipped.
        boolean hideUnopened = Prefs.getBooleanPref(Prefs.boardUnreadRatedOnly);
        int count = 0;
        for (ThreadStats item : threads) {
            if (item.bitCount <= 0 && (item.bitCount != 0 || hideUnopened) || item.sourceLength - item.byteCount <= 0) {
                continue;
            }
            int read;
            if (threadCache != null) {
                read = item.byteCount;
                // The registry's live count takes over from the stored byteCount. For example
                // sourceLength 120, byteCount 100 and cached 110 adds 10, because eligibility was
                // tested against 100.
                Number cached = threadCache.counts.get(item.source.created);
                if (cached != null) {
                    read = cached.intValue();
                }
            } else {
                read = item.byteCount;
            }
            count += item.sourceLength - read;
        }
        (views != null ? views.toolbar : null)
                .setButtonText(101, getString(R.string.check_new_fmt, Integer.valueOf(count)));
    }

    private void updatePendingCount(int pendingCount) {
        (views != null ? views.toolbar : null)
                .setButtonText(202, pendingCount == 0 ? getString(R.string.sort_created) :
                        getString(R.string.sort_created_pending_fmt, Integer.valueOf(pendingCount)));
    }

    final void updateTitle() {
        // Without a board the empty view reports the missing board; emptyView must still exist.
        if (board == null) {
            emptyView.setText(getString(R.string.board_not_found));
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        BoardRecord be = DatabaseProvider.getStore().getRemoteSource().scales.get(board.getBoardId().toString());
        if (be != null) {
            rating = be.rating;
            // A title already set, such as the search results title, is kept; otherwise the
            // board's stored title is used, and the board URL when no record exists.
            if (TextUtils.isEmpty(title)) {
                CharSequence boardTitle = be.title;
                getViewModel().title.setValue(boardTitle != null ? boardTitle.toString() : null);
            }
            updateTitleIcon(be.rating);
        } else {
            CharSequence boardUrl = board.getBoardUrl();
            getViewModel().title.setValue(boardUrl != null ? boardUrl.toString() : null);
        }
    }

    @Override
    public final void setCounter(int id) {
        Number n = getViewModel().counter.getValue();
        int currentSort = (n != null ? n.intValue() : 0);


        // Choosing the sort that is already active while grouping is on and items matched turns
        // grouping off and sorts again, leaving the sort id unchanged.
        if (currentSort == id && adapter3 != null) {
            if (adapter3.groupEnabled) {
                if (adapter3.hasMatchedItems) {

                    if (adapter3.groupEnabled) {
                        adapter3.groupEnabled = false;
                        adapter3.refresh();
                    }

                    applySort(true);
                    return;
                }
            }
        }

        // Any other choice goes to the base class and then sorts with a scroll to the top.
        super.setCounter(id);

        applySort(true);
    }

    private void applySort(boolean scroll) {
        BBSUrlInfo board = this.board;
        ArrayList<ThreadStats> items = this.threads;

        ThreadTitleSettings boardIndex = ThreadTitleSettings.getSettings();

        ThreadListAdapter2 adapter = adapter3;
        // Needs the board, loaded threads, the adapter, the NG source and the search bar. If any
        // is missing nothing changes and stale stays as it was.
        if (!(board != null
                && items != null
                && adapter != null
                && ngFilter != null
                && (views != null ? views.searchBar : null) != null)) {
            return;
        }

        BoardRecord be = DatabaseProvider.getStore().findBoard(this.board.getBoardId());
        // Without a stored board record an empty StatsRecord stands in, so the recent filter gets
        // that record's total.
        StatsRecord base = (be != null ? DatabaseProvider.getStore().loadCounter(be.bid) : new StatsRecord());
        Number n = getViewModel().counter.getValue();
        int sort = (n != null ? n.intValue() : 0);

        // An odd repeatCount reverses the sorted list at the end; even keeps it ascending by the
        // comparator.
        int sortDir = (repeatCount % 2 != 0) ? -1 : 1;

        ThreadComparator sp = new ThreadComparator<>();
        ArrayList sorts = new ArrayList<>();
        // The same recent filter serves as an optional sort key below and as the counter of
        // pending threads.
        ThreadFilters.RecentFilter thread = new ThreadFilters.RecentFilter(base.sTotal);
        NgMatcher ngFilter = this.ngFilter.getCache(this.board.getBoardId());

        // Cleared only after the guards pass, so a sort attempted too early stays pending for the
        // next resume.
        stale = false;

        final ArrayList<ThreadStats> reservedItems = new ArrayList<>();
        switch (sort) {
            // The unread sort filters as well: only threads with new posts remain, and with the
            // rated-only preference only those with a positive count. Ties fall back to the
            // original order.
            case 101:
                if (Prefs.getBooleanPref(Prefs.boardUnreadRatedOnly)) {
                    sorts.add(ThreadFilters.positiveCountFilter);
                }
                sorts.add(ThreadFilters.hasNewFilter);

                sp.keys.add(ThreadComparators.positiveCountComparator);
                sp.keys.add(ThreadComparators.orderComparator);
                break;

            case 201:
                int state = board.type;
                // On boards whose type is 1 or 4, with bit 2 of the title settings set, a
                // threshold comparator of 1000 comes first; then come the optional rated and new
                // keys, and finally a rate computed against the current time in seconds.
                int weight = (state == 1 || state == 4 ? 1000 : 0);
                if (weight > 0 && (boardIndex.count & 2) != 0) {
                    sp.keys.add(new ThreadComparators.ThresholdComparator(weight));
                }
                if (Prefs.getBooleanPref(Prefs.collectRated)) {
                    sp.keys.add(ThreadComparators.positiveCountComparator);
                }
                if (Prefs.getBooleanPref(Prefs.collectNew)) {
                    sp.keys.add(thread);
                }
                sp.keys.add(new ThreadComparators.RateComparator(System.currentTimeMillis() / 1000));
                break;

            case 202:
                sp.keys.add(ThreadComparators.createdComparator);
                break;

            default:
                // Only the default sort folds repeatCount into 0 to 3, so 5 becomes 1 and the list
                // is reversed.
                repeatCount %= 4;
                if (Prefs.getBooleanPref(Prefs.collectRated)) {
                    sp.keys.add(ThreadComparators.positiveCountComparator);
                }
                if (Prefs.getBooleanPref(Prefs.collectNew)) {
                    sp.keys.add(thread);
                }
                sp.keys.add(ThreadComparators.orderComparator);
                break;
        }

        ArrayList items2 = addSpecialItems(this.threads != null ? new ArrayList<ThreadStats>(this.threads)
                : new ArrayList<ThreadStats>(), ngFilter, reservedItems);

        // When every item counts as pending, the number is reported as 0, so for example 30
        // pending out of 30 shows the plain label while 3 out of 30 shows 3.
        int pendingCount = ThreadGrouping.count(items2, thread);
        if (pendingCount == items2.size()) {
            pendingCount = 0;
        }

        // Filters exist only for the unread sort; they run after grouping and before sorting, with
        // no reserved list.
        if (sorts.size() > 0) {
            items2 = ThreadGrouping.apply(items2, sorts, null);
        }

        Collections.sort(items2, sp);
        updatePendingCount(pendingCount);

        if (sortDir == -1) {
            Collections.reverse(items2);
        }

        if (threadCache != null) {
            // The unread sort drops the rows held back by grouping, so it lists only ordinary
            // threads.
            if (sort == 101) {
                reservedItems.clear();
            }

            adapter.update(items2, reservedItems, pendingCount > 0, ngFilter.getMatcher(),
                    base, this.board, threadCache);
        }

        SearchToolbar toolbar = (views != null ? views.searchBar : null);
        View searchField = toolbar.micBar;
        // A visible search field's text is applied again, because update replaced the adapter's
        // items.
        if (searchField != null &&
                searchField.getVisibility() == View.VISIBLE) {
            toolbar.setFilter(toolbar.micBar.binding.searchText.getText());
        }

        // Jumps to the first row only when asked to and when the list has rows; the debounced
        // refresh passes false and keeps the position.
        if (listView.getCount() > 0) {
            if (scroll) {
                listView.setSelection(0);
            }
        }

        refreshCounter();

        updateStatus();
    }

    @Override
    public final void onButtonsChanged(ButtonList delegate) {
        super.onButtonsChanged(delegate);

        // The four sort ids, the same ones as in getDefaultButtons, are passed as hidden menu ids
        // each time the buttons change.
        int[] ids = new int[4];

        ids[0] = 200;
        ids[1] = 101;
        ids[2] = 201;
        ids[3] = 202;
        this.setHiddenMenuIds(ids);

        refreshCounter();
    }

    private void updateTitleIcon(int forceShow) {
        if ((views != null ? views.searchBar : null) == null) {
            return;
        }

        // A nonzero value, the board rating from updateTitle, selects action 601 with the collapse
        // icon; zero selects 600 with the expand icon.
        int id = (forceShow != 0 ? 601 : 600);
        int icon = (forceShow != 0 ? R.drawable.ic_title_collapse : R.drawable.ic_title_expand);
        (views != null ? views.searchBar : null).setOnTitleClickListener(this, id, icon);
    }

    public final boolean selectNextUnread(long threadId) {
        // Needs adapter3, so it can only run after onViewCreated.
        ArrayList<Object> items = adapter3.items;
        int startPosition = -1;
        // With a known thread the search starts just after its row; if the row is absent or
        // nothing unread follows, it wraps to the top. For example rows 0 to 9 with the thread at
        // 4 search 5 to 9 first and then 0 onward, always skipping that thread.
        if (threadId > 0) {
            int pos1 = -1;
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                if (o instanceof ThreadStats && ((ThreadStats) o).bits == threadId) {
                    pos1 = i;
                    break;
                }
            }
            if (pos1 != -1) {
                startPosition = findUnread(items, pos1 + 1, threadId);
            }
        }

        if (startPosition == -1) {
            startPosition = findUnread(items, 0, threadId);
        }

        if (startPosition != -1) {
            // The thread is opened through the normal row click, and on a resumed tablet home the
            // row is centered; the result tells whether one was found.
            onListItemClick(listView, null, startPosition, startPosition);

            if (isResumed() && getActivity() instanceof TabletHomeActivity) {
                ShortcutListView.centerItem(listView, startPosition, 0);
            }
            return true;
        }

        return false;
    }

    /**
     * A row qualifies only when its bits are positive, its post count is above the read count and
     * its thread is not the skipped one; the read count comes from the registry, falling back to
     * byteCount. The board must be set.
     */
    private int findUnread(List<Object> items, int startPosition, long skipThreadNumber) {
        if (BoardStateRegistry.instance == null) {
            BoardStateRegistry.instance = new BoardStateRegistry();
        }
        BoardStateRegistry cache = BoardStateRegistry.instance;
        BBSUrlInfo.BoardID bid = board.getBoardId();

        int i, count = items.size();
        for (i = startPosition; i < count; i++) {
            Object o = items.get(i);

            if (o instanceof ThreadStats) {
                ThreadStats item = (ThreadStats) o;

                int read = cache.getResCount(bid, item.source.created, item.byteCount);
                if (item.bits > 0) {
                    if (item.sourceLength > read
                            && item.bits != skipThreadNumber) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    private void updateStatus() {
        // Clears the status while a load runs, so a stale status is not shown during the load.
        if (loadTask != null) {
            getViewModel().status.setValue(null);
            return;
        }
        boolean orderDesc = Prefs.getBooleanPref(Prefs.boardUnreadRatedOnly);

        Number n = getViewModel().counter.getValue();
        int resId = 0;
        // The absolute value of the counter picks the status text; ids with no case of their own
        // get the generic text.
        int sort = Math.abs(n != null ? n.intValue() : 0);
        switch (sort) {
            case 101:
                resId = orderDesc ? R.string.status_sort_unread_desc : R.string.status_sort_unread_asc;
                break;

            case 102:
                resId = orderDesc ? R.string.status_sort_created_desc : R.string.status_sort_created_asc;
                break;

            default:
                resId = R.string.status_sort_other;
        }
        getViewModel().status.setValue(getString(resId));
    }

    @Override
    public final boolean onPullConfirmed(PullRefreshLayout fab, PullRefreshLayout.PullState position) {
        switch (position) {
            case DOWN:
                // Pulling down runs the same reload as the button, so a pull during a load cancels
                // that load.
                handleAction(R.id.list_reload, null);
                return true;
        }

        return super.onPullConfirmed(fab, position);
    }

    public final void refreshReadStates() {
        BaseAdapter adapter = adapter3;
        if (adapter != null) {
            // Rows are redrawn at once, but fetching read states waits: any pending run is removed
            // first, so a burst of calls within 400 ms starts only one task.
            adapter.notifyDataSetChanged();
        }

        getHandler().removeCallbacks(refreshRunnable);
        getHandler().postDelayed(refreshRunnable, 400L);
    }

    private void startReadStateTask() {
        // Starts only with a board, with no task already running and while the view exists,
        // because the task is bound to the view lifecycle.
        if (board != null && searchTask == null && getView() != null) {
            searchTask = new ReadStateTask(board.getBoardId(), new TaskCallback() {
                @Override
                public final void onResult(Object arg) {
                    ThreadListAdapter2.ReadStateMap states = (ThreadListAdapter2.ReadStateMap) arg;

                    searchTask = null;

                    if (threads != null) {
                        for (ThreadStats item : threads) {
                            // Threads with no stored read state are reset to bitCount -1,
                            // byteCount 0 and bits -1, which updateUnreadCount and findUnread both
                            // treat as unopened.
                            ThreadListAdapter2.ReadState t = states.get(item.source.created);
                            if (t != null) {
                                item.bitCount = t.flag;
                                item.byteCount = t.readCount;
                                item.bits = t.threadId;
                            } else {
                                item.bitCount = -1;
                                item.byteCount = 0;
                                item.bits = -1L;
                            }
                        }
                    }

                    // Sorting is done with a scroll to the top, and resort then sorts again and
                    // updates the unread total on button 101.
                    applySort(true);

                    resort();
                }
            });
            searchTask.bindLifecycle(getViewLifecycleOwner());
            searchTask.start();
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any throwable, checked or not, escapes as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}

package jp.lorvavan.a2chMate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.AutoCheckReceiver;
import jp.lorvavan.a2chMate.NetworkWatcher;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.TextCopyActivity;
import jp.lorvavan.a2chMate.dialog.NGItemDialogFragment;
import jp.lorvavan.a2chMate.dialog.SimpleEditDialogFragment;
import jp.lorvavan.a2chMate.dialog.SimpleMenuDialogFragment;
import jp.lorvavan.a2chMate.lifecycle.AutoLocalBroadcastReceiverRegister;
import jp.lorvavan.a2chMate.viewholder.SearchNav;

import o.AppChooser;
import o.AppDialog;
import o.Animations;
import o.AutoReloadTimer;
import o.BackgroundTask;
import o.BaseActivity;
import o.BaseListFragment;
import o.BbsMenu;
import o.BeNgList;
import o.BeNgManager;
import o.BoardInfoBuilder;
import o.BoardListStore;
import o.MateApplication;
import o.BookmarkRecord;
import o.BookmarkStore;
import o.ClipboardUtil;
import o.DebugLog;
import o.DeleteLogDialog;
import o.EdgeGesture;
import app.ErrorMessages;
import o.ExtraMenus;
import o.ImageUrls;
import o.LinkTexts;
import o.LocalResMarks;
import o.MenuUtil;
import o.NgList;
import o.NgManager;
import o.NgType;
import o.NumberParser;
import o.PageSwitcher;
import o.PopupMenus;
import o.PostHistory;
import o.PostNormalizer;
import o.PostRecord;
import o.PosterId;
import o.RatingDialog;
import o.RatingLabels;
import o.ReadPosition;
import o.ReceiverRegistry;
import o.ReflectionTable;
import o.Res;
import o.ResActionDialog;
import o.ResBodyParser;
import o.ResFilter;
import o.ResFilterDialog;
import o.ResItemView;
import o.ResList;
import o.ResListAdapter;
import o.ResListLoadTask;
import o.ResListView;
import o.ResPopupContent;
import o.ResPopupView;
import o.ResSearchTask;
import o.ResText;
import o.RingtoneUtil;
import o.SearchDialog;
import o.SearchQuery;
import o.SelectableActivity;
import o.MenuBuilder;
import o.MenuItemImpl;
import o.TabHostActivity;
import o.TextEscapes;
import jp.lorvavan.a2chMate.data.BBSThread;
import o.ThreadLimits;
import jp.lorvavan.a2chMate.data.BBSThreadList;
import o.ThreadListLoadTask;
import o.TitleBar;
import o.TitleParser;
import o.ToastHelper;
import o.ToolbarButtonConfig;
import o.ToolbarMenu;
import o.ToolbarPrefs;
import o.TouchTracker;
import o.UiHelper;
import o.UrlInfo;
import o.ViewerWindow;
import o.WordNgList;

public final class ResListFragment extends BaseListFragment
        implements AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener,
        SimpleMenuDialogFragment.OnMenuItemSelectedListener,
        ResFilterDialog.Host, SimpleEditDialogFragment.OnTextSubmitListener,
        SearchDialog.Listener {
    private static final String TAG = "ResListFragment";

    // リストの状態
    static final int COMPLETE = 2;

    public static UrlInfo sLastUrlInfo;

    static boolean sMethodTracing = false;

    public ResFilter mResFilter;
    UrlInfo mUrlInfo;
    int mNewResCount;
    ReadPosition mReadPosition;
    ResListAdapter.Listener mAdapterListener;
    int mRating;
    boolean mAutoReload;
    ResListLoadTask mReloadTask;
    ResListAdapter mAdapter;
    boolean mShowCountInTitle;
    boolean mNeedsRefresh;
    boolean mReloadOnResume;

    // スクロールインジケータ
    TextView mStatusText;
    Integer mPendingScrollTo;
    Runnable mHideStatusRunnable;
    CharSequence mTitleText;

    // 次スレ検索タスク
    ThreadListLoadTask mThreadSearchTask;
    boolean mIsHidden;
    boolean mRequestRecreate;
    ResPopupView mResPopup;
    ResListAdapter mLongClickAdapter;
    boolean mReloadPending;
    ResListView mLongClickListView;
    public Res mSelectedRes;
    ReadPosition mPendingReadPosition;
    int mPendingReadCount;
    int mLastVisibleEnd;
    private Intent mResultIntent;
    View mScrapView;
    ResSearchTask mSearchTask;
    SearchNav mSearchNav;

    final TouchTracker mTouchTracker = new TouchTracker();
    final AutoReloadTimer mReloadTimer = new AutoReloadTimer();
    final ReadPosition[] mReadPositionCache = new ReadPosition[2];

    @State int mListState = 0;
    @State int mReadCount = 0;
    @State int mNowReadCount = 0;
    @State boolean mIsAutoRated = false;
    // 読み込んだレス番号からアダプタのインデックスを求めるのに使う
    @State int mAdapterReadCount = 0;
    long mBookmarkId = -1L;
    @State boolean mIsFirstReload = true;
    int mSortMode = 1;
    boolean mPendingRefresh = false;
    int mThreadLimit = -1;

    final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
            case ".ngChanged":
            case ".ngDeleted":
                if (isActive()) {
                    refreshAdapter(true);
                    return;
                }
                mNeedsRefresh = true;
                return;
            case ".requestRecreateResList":
                if (isActive()) {
                    refreshAdapter(true);
                    mRequestRecreate = false;
                } else {
                    mRequestRecreate = true;
                }
                break;
            default:
                break;
            }

            if (!isAdded()) {
                return;
            }
            int eventId;
            switch (action) {
            case ".emoticonDownloaded":
                eventId = 5;
                break;
            case ".threadChanged":
                eventId = 2;
                break;
            case ".boardOpened":
                eventId = 4;
                break;
            case ".threadDeleted":
                eventId = 0;
                break;
            case ".posted":
                eventId = 1;
                break;
            case ".saveBookmark":
                eventId = 3;
                break;
            default:
                eventId = -1;
                break;
            }
            switch (eventId) {
            case 0: {
                long bookmarkId = intent.getLongExtra("bookmarkId", -1L);
                if (bookmarkId > 0L && mBookmarkId == bookmarkId) {
                    closeSelf();
                }
                break;
            }
            case 1: {
                UrlInfo urlInfo = (UrlInfo) intent.getParcelableExtra("urlinfo");
                if (urlInfo != null) {
                    if (mResFilter != null) {
                        mResFilter.getMarks().reload();
                    }
                    if (urlInfo.equals(mUrlInfo)) {
                        mReloadOnResume = true;
                        if (isActive()) {
                            onCommand(5, (Object) null);
                        }
                    }
                }
                break;
            }
            case 2: {
                long bookmarkId = intent.getLongExtra("bookmarkId", -1L);
                if (bookmarkId > 0L && mBookmarkId == bookmarkId
                        && isActive() && mAdapter != null) {
                    if (intent.hasExtra("resCount")
                            && intent.getIntExtra("resCount", -1) > mAdapter.getResCount()
                            && mReloadTask == null) {
                        if (!hasUnreadItems()) {
                            setAutoRefresh(true);
                        }
                        reloadList(true, false);
                    }
                    if (intent.hasExtra("rating")) {
                        int rating = intent.getIntExtra("rating", 0);
                        mRating = rating;
                        setTitleHighlight(getRatingHighlighter().isHighlighted(rating));
                        updateTitleClick(rating);
                    }
                }
                break;
            }
            case 3:
                if (isActive() && mBookmarkId > 0L && hasUnreadItems()) {
                    saveReadState(false);
                }
                break;
            case 4: {
                UrlInfo.BoardId bid = (UrlInfo.BoardId) intent.getParcelableExtra("bid");
                if (bid != null && mUrlInfo != null
                        && bid.equals(mUrlInfo.getBoardId())) {
                    broadcastThreadChanged();
                }
                break;
            }
            case 5:
                refreshAdapter(false);
                break;
            default:
                break;
            }
        }
    };

    private class ReloadRunnable implements Runnable {
        @Override
        public void run() {
            if (getHostActivity() == null || !isActive()) {
                return;
            }
            if (mIsHidden) {
                return;
            }

            mReadPosition = ReadPosition.capture(getListView(),
                    mAdapterReadCount);
            if (hasUnreadItems()) {
                saveReadState(false);
            }
            reloadList(false, false);
        }
    }

    final Runnable mReloadRunnable = new ReloadRunnable();

    private class CopyListener implements PopupMenus.Listener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            MenuItemImpl menuItem = (MenuItemImpl) item;
            if (menuItem.getIntent() != null) {
                launchIntent(menuItem.getIntent());
            } else {
                onMenuAction(menuItem, false);
            }
            return true;
        }

        @Override
        public boolean onMenuItemLongClick(MenuItem item) {
            MenuItemImpl menuItem = (MenuItemImpl) item;
            int id = item.getItemId();
            if (handleCopyAction(id, true)) {
                return true;
            }
            if (id == 61) {
                return onMenuAction(menuItem, true);
            }
            return handleShareAction(item, true);
        }
    }

    public final PopupMenus.Listener mMenuListener = new CopyListener();

    final ThrottledRunnable mReloadThrottleRunnable =
            new ThrottledRunnable(getUiHandler(), 600L) {
        @Override
        public void execute() {
            if (isActive() && mBookmarkId > 0L && hasUnreadItems()
                    && mAdapter != null && getTitleBar() != null
                    && !getTitleBar().isEditing()
                    && getHostActivity() instanceof TabHostActivity) {
                int readCount = Math.max(ReadPosition.capture(
                        getListView(), mAdapterReadCount).resNumber,
                        mAdapterReadCount);
                if (mPendingReadCount != readCount) {
                    mNewResCount = mAdapter.getResCount() - readCount;
                    mPendingReadCount = readCount;
                    broadcastThreadChanged();
                }
            }
        }
    };

    @Override
    public ListView getScrollListView() {
        return getListView();
    }

    @Override
    public ListAdapter getListAdapter() {
        return getResAdapter();
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        if (getHostActivity() == null) {
            return;
        }
        Icepick.restoreInstanceState(this, savedInstanceState);
        mAutoReload = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getBoolean("disableAutoReload", false)) {
                mAutoReload = false;
            }
            if (arguments.getBoolean("isForwardIntent", false)) {
                mAutoReload = false;
            }
            mUrlInfo = UrlInfo.parse(BoardListStore.urlFromArgs(arguments));
            mBookmarkId = arguments.getLong("bookmarkId", -1L);
            if (mUrlInfo != null && mUrlInfo.resNumber != null) {
                mPendingScrollTo = mUrlInfo.resNumber;
                mAutoReload = false;
            }
        }
        mResFilter = new ResFilter(getHostActivity(), mUrlInfo);
        if (savedInstanceState != null) {
            mAutoReload = false;
        }
        getAutoRegistry().add(new AutoLocalBroadcastReceiverRegister(mEventReceiver,
                ".posted", ".threadChanged", ".threadDeleted",
                ".ngChanged", ".ngDeleted", ".saveBookmark", ".boardOpened",
                ".emoticonDownloaded", ".requestRecreateResList"));
        AutoCheckReceiver.schedule(getHostActivity());
    }

    boolean isBoardView() {
        return mUrlInfo != null && mUrlInfo.resNumber == null &&
                !mUrlInfo.isArchiveUrl();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isTabletPane()) {
            return inflater.inflate(2131361880, container, false);
        } else {
            return inflater.inflate(2131361879, container, false);
        }
    }

    // タブレット版?
    @Override
    public boolean isTabletPane() {
        return getAppResources().getBoolean(2130968576) &&
                getHostActivity() instanceof TabletHomeActivity;
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        mResPopup = (ResPopupView) view.findViewById(2131231050);
        if (mResPopup == null) {
            throw new RuntimeException("mResPopup == null");
        }
        mResPopup.setOnListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
        mResPopup.setOnListItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return ResListFragment.this.onItemLongClick(parent, view, position, id);
            }
        });
        super.onContentViewCreated(view, savedInstanceState);

        updateToolbarState();
    }

    void updateToolbarState() {
        if (mUrlInfo != null && mUrlInfo.supportsInlinePost() &&
                getApp().isInlinePostEnabled()) {
            setInlinePostVisible(true);
        } else {
            setInlinePostVisible(false);
        }
    }

    @Override
    public void setInlinePostVisible(boolean isShown) {
        if (isTabletPane() && mAdapter != null) {
            mAdapter.setPostFormVisible(isShown);
        }
        super.setInlinePostVisible(isShown);
    }

    @Override
    public void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);

        setContentState(2);

        if (mUrlInfo == null || mUrlInfo.threadKey == null) {
            mUrlInfo = null;
            ToastHelper.showText(getHostActivity(),
                    "ERROR: スレッドのURLではありません", 1);
            closeSelf();
        }

        setToolbarKey("resListToolbar");

        ResListView listView = getListView();
        if (listView == null) {
            throw new RuntimeException("getListView(): null");
        }

        listView.setOnKeyListener(this);
        listView.setOnScrollListener(this);

        mSortMode = ToolbarPrefs.getInt(ToolbarPrefs.SORT_ORDER);
        switch (mSortMode) {
        case 1:
            setSortButton(301);
            break;
        default:
            setSortButton(300);
            break;
        }

        if (mUrlInfo != null) {
            setTitleText((CharSequence) mUrlInfo.getThreadUrl());

            mAdapterListener = new ResListAdapter.Listener() {
                @Override
                public void onLinkClick(View button, int resNum, View v, String text,
                        Res res, Rect rect, ResText.LinkSpan clickable) {
                    mTouchTracker.setAnchorRect(rect);
                    handleLink(text, res, false, clickable);
                }

                @Override
                public void onLinkLongClick(View button, int resNum, View v, String text,
                        Res res, Rect rect, ResText.LinkSpan clickable) {
                    mTouchTracker.setAnchorRect(rect);

                    if (text.startsWith("BE:") ||
                            text.startsWith("BeInfo:")) {
                        int start = text.indexOf(':') + 1;
                        try {
                            int beNum = NumberParser.parseInt(text.substring(start));
                            Res beRes = new Res(
                                    0, "", "", "", "", null, (short) 0, null, beNum);
                            showResInfoMenu(beRes, (View) button.getParent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (text.startsWith("ID:")) {
                        Res idRes = new Res(
                                0, "", "", res.date, "", text.substring(3), (short) 0, null, 0);
                        showResInfoMenu(idRes, (View) button.getParent());
                    } else if (text.contains("://")) {
                        String selection = null;
                        if (v instanceof TextView) {
                            selection = LinkTexts.getLinkText(
                                    (TextView) v, clickable);
                        }
                        if (selection == null) {
                            selection = text;
                        }
                        UiHelper.showLinkMenu(getHostActivity(),
                                mUrlInfo, text, selection);
                    } else {
                        onItemLongClick((AdapterView) button.getParent(), button, resNum, 0L);
                    }
                }

                @Override
                public void onResNumberClick(View view, Res res) {
                    String url = mUrlInfo.getResUrl(res.number);
                    MateApplication.openThreadWithOptions(getHostActivity(), ResListFragment.this, 90,
                            mBookmarkId, url, true, (byte) -1);
                }

                @Override
                public void onSplitMarkerClick(ResListAdapter.SplitMarker splitMarker) {
                    if (mAdapter != null) {
                        mAdapter.rebuild(false);
                    }
                }

                @Override
                public boolean onButtonClick(View view) {
                    if (view.getId() == 2131230879) {
                        Intent intent = ImageListActivity.createIntent(getHostActivity(),
                                mUrlInfo);
                        getHostActivity().startActivity(intent);
                        return true;
                    }
                    return false;
                }
            };
            mAdapter = new ResListAdapter(
                    getHostActivity(), mAdapterListener, true,
                    mResFilter, false, true);
            setListAdapter(mAdapter);
        }

        TitleBar titleBar = getTitleBar();
        if (titleBar == null) {
            throw new RuntimeException("getTitleBar(): null");
        }

        titleBar.attachListView(getListView());

        updateTitleClick(0);

        getListView().setOnItemLongClickListener(this);

        titleBar.setOnTitleBarEventListener(new TitleBar.Listener() {
            @Override
            public void onMenuClosed() {
            }

            @Override
            public void onTitleClick() {
            }

            @Override
            public boolean onTextSubmit(CharSequence str) {
                return false;
            }

            @Override
            public void onFoldChanged(boolean folded) {
                try {
                    if (mInlinePostForm != null && isTabletPane()) {
                        Object form = mInlinePostForm;
                        boolean visible = !folded;
                        try {
                            Object[] args = {visible};
                            ((Class) ReflectionTable.lookup(3, '\0', 16))
                                    .getMethod("\u02cb", boolean.class).invoke(form, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

        updateToolbar();

        prepareList();

        if (sMethodTracing) {
            Debug.startMethodTracing("trace");
        }
        reloadList(true, false);

        if (sMethodTracing) {
            Debug.stopMethodTracing();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 83:
            if (resultCode == Activity.RESULT_OK) {
                PostRecord record = findPostRecord();
                if (record != null && record.needsReload()) {
                    onCommand(2131231039, (Object) null);
                }
            }
            break;
        case 93:
            if (resultCode == Activity.RESULT_OK &&
                    mUrlInfo != null) {
                ToastHelper.showRes(getHostActivity(), 2131624376, 0);
                Bundle args = new Bundle();
                args.putBoolean("checkPostData", true);
                MateApplication.openBoardWithExtras(
                        getHostActivity(), this, 0, mUrlInfo.getBoardUrl(), args);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public ToolbarMenu createToolbarMenu() {
        ToolbarMenu menu;
        if (getHostActivity() instanceof TabHostActivity) {
            menu = new ToolbarMenu(80, 80);
            menu.addPrimaryItem(8, 2131624481, 2131624482, false);
            menu.addItem(10, 2131165402, 2131624475, false);
            menu.addItem(11, 2131165370, 2131624474, false);
            menu.addTextItem(300, 2131624303, true);
            menu.addTextItem(301, 2131624307, true);
            menu.addDivider(true);
            menu.addItem(2, 2131165371, 2131624749, true);
            menu.addItem(3, 2131165387, 2131623992, true);
            menu.addItem(4, 2131165376, 2131624339, true);
            menu.addItem(9, 2131165394, 2131624704, true);
            menu.addItem(5, 2131165391, 2131624639, true);
            menu.addItem(7, 2131165378, 2131624349, false);
        } else {
            menu = new ToolbarMenu(80, 3);
            menu.addPrimaryItem(8, 2131624481, 2131624482, false);
            menu.addItem(10, 2131165402, 2131624475, false);
            menu.addItem(11, 2131165370, 2131624474, false);
            menu.addTextItem(300, 2131624303, true);
            menu.addTextItem(301, 2131624307, true);
            menu.addDivider(true);
            menu.addItem(2, 2131165371, 2131624749, true);
            menu.addItem(3, 2131165387, 2131623992, true);
            menu.addItem(4, 2131165376, 2131624339, true);
            menu.addItem(9, 2131165394, 2131624704, false);
            menu.addItem(5, 2131165391, 2131624639, true);
            menu.addItem(7, 2131165378, 2131624349, false);
        }
        return menu;
    }

    @Override
    public void onToolbarMenuCreated(ToolbarMenu menu) {
        super.onToolbarMenuCreated(menu);
        setToggleButtons(new int[] {
                300,
                301,
        });
        updateToolbar();
        onToolbarChanged();
    }

    void onToolbarChanged() {
    }

    @Override
    public void onSortButtonClick(int itemId) {
        if (getSortButton() != itemId) {
            setSortButton(itemId);
            applySortMode(itemId == 300 ? 0 : 1);
        } else if (mAdapter != null) {
            mAdapter.setCompact(!mAdapter.isCompact());
        }
    }

    @Override
    public void onStartFragment() {
        DebugLog.mark(getClass().getName() + "#onStart");
        super.onStartFragment();
    }

    @Override
    public void onResumeFragment() {
        DebugLog.mark(getClass().getName() + "#onResume");
        super.onResumeFragment();

        updateToolbarState();

        if (getArguments().getBoolean("autoReload")) {
            getArguments().remove("autoReload");
            if (!mReloadTimer.isEnabled()) {
                toggleAutoReload();
            }
        }

        if (mUrlInfo != null) {
            sLastUrlInfo = mUrlInfo;
        }

        if (mListState == 1 && mAutoReload) {
            mAutoReload = false;
            if (NetworkWatcher.getInstance(getApp()).getActiveNetwork() != null ||
                    mAdapter == null ||
                    mAdapter.getResCount() == 0) {
                reloadList(false, false);
            }
        }

        if (mAdapter != null &&
                (mNeedsRefresh || mRequestRecreate)) {
            mNeedsRefresh = false;
            mRequestRecreate = false;

            mAdapter.rebuild(true);
        }

        if (mPendingRefresh) {
            mPendingRefresh = false;
            loadBookmark();
        }

        // ボタンの状態更新
        ToolbarButtonConfig config = ToolbarButtonConfig.load(getApp());
        configureToolbarButton(2131231039, config.reloadAction, 2131624229);
        configureToolbarButton(2131230864, config.writeAction, 2131624749);
        configureToolbarButton(2131230898, config.boardAction, 2131624217);
        configureToolbarButton(2131230901, config.deleteAction, 2131624220);
        configureToolbarButton(2131231083, config.searchAction, 2131624710);

        if (mReloadOnResume) {
            onCommand(5, (Object) null);
        }

        mReloadThrottleRunnable.schedule();

        if (mReloadTask == null) {
            updateReloadTimer();
        }
    }

    @Override
    public void onPauseFragment() {
        DebugLog.mark(getClass().getName() + "#onPause");
        super.onPauseFragment();

        sLastUrlInfo = null;

        mReloadThrottleRunnable.cancel();

        mPendingRefresh = true;

        // ソート順は永続化
        if (mSortMode != ToolbarPrefs.getInt(ToolbarPrefs.SORT_ORDER)) {
            ToolbarPrefs.putInt(ToolbarPrefs.SORT_ORDER, mSortMode);
        }

        if (mScrapView != null &&
                mScrapView instanceof AbsListView.RecyclerListener) {
            ((AbsListView.RecyclerListener) mScrapView).onMovedToScrapHeap(getListView());
        }
    }

    @Override
    public void onStopFragment() {
        DebugLog.mark(getClass().getName() + "#onStop");
        super.onStopFragment();
        if (getListView() != null) {
            getListView().clearFocus();
        }
    }

    @Override
    public void onDestroyFragment() {
        if (mThreadSearchTask != null) {
            mThreadSearchTask.cancel(true);
            mThreadSearchTask = null;
        }
        super.onDestroyFragment();
        if (mReloadTask != null) {
            mReloadTask.cancelLoad();
            mReloadTask = null;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (keyCode) {
            case 2: {
                View child = getActiveListView().getViewAt(
                        getActiveListView().getSelectedItemPosition());
                if (child != null && child instanceof ResItemView
                        && ((ResItemView) child).performPrimaryAction()) {
                    return true;
                }
                return super.onKey(view, keyCode, event);
            }
            case 33:
                onCommand(2, view);
                return true;
            case 44:
                if (view instanceof ListView) {
                    Object item = ((ListView) view).getSelectedItem();
                    if (item instanceof ResListAdapter.Entry
                            && ((ResListAdapter.Entry) item).res != null) {
                        replyTo(((ResListAdapter.Entry) item).res);
                        return true;
                    }
                }
                return super.onKey(view, keyCode, event);
            default:
                return super.onKey(view, keyCode, event);
            }
        default:
            break;
        }
        return super.onKey(view, keyCode, event);
    }

    @Override
    public void scrollToTop() {
        refreshIfActive();
        if (mResPopup != null && mResPopup.getTopListView() == null
                && mResFilter != null && mResFilter.getMarks() != null) {
            ListView listView = getActiveListView();
            ResListAdapter adapter = (ResListAdapter) listView.getAdapter();
            // 非レス行まで遡る
            for (int i = ResListView.getTopResIndex(listView) - 1; i >= 0; i--) {
                if (adapter.getEntry(i).res == null) {
                    ResListView.jumpTo(listView, i);
                    return;
                }
            }
        }
        ListView listView = getActiveListView();
        if (listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public boolean scrollByPage(float step, int duration) {
        refreshIfActive();
        ResListView listView = mResPopup != null ? mResPopup.getTopListView() : null;
        if (listView == null) {
            listView = getActiveListView();
        }
        return listView.pageScroll(step, duration);
    }

    @Override
    public void scrollToBottom() {
        refreshIfActive();
        if (mResPopup != null && mResPopup.getTopListView() == null
                && mResFilter != null && mResFilter.getMarks() != null) {
            ListView listView = getActiveListView();
            ResListAdapter adapter = (ResListAdapter) listView.getAdapter();
            int startPos = ResListView.getBottomResIndex(listView) + 1;
            for (int i = startPos, size = adapter.getCount(); i < size; i++) {
                if (adapter.getEntry(i).res == null) {
                    ResListView.jumpTo(listView, i);
                    return;
                }
            }
        }
        ListView listView = getActiveListView();
        if (listView.getCount() > 0) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    void refreshIfActive() {
        if (isActive()) {
            mReloadThrottleRunnable.schedule();
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public ResListAdapter getResAdapter() {
        return (ResListAdapter) super.getListAdapter();
    }

    @Override
    public ResListView getListView() {
        return super.getListView();
    }

    ResListView getActiveListView() {
        ResListView listView = mResPopup != null ? mResPopup.getTopListView() : null;
        return listView == null ? getListView() : listView;
    }

    @Override
    public boolean handleBack() {
        if (mResPopup != null && mResPopup.closeTop()) {
            return true;
        } else if (mSearchNav != null &&
                mSearchNav.getVisibility() == View.VISIBLE) {
            mSearchNav.close();
            return true;
        } else {
            return super.handleBack();
        }
    }

    @Override
    public boolean onSwipe(Fragment f, PageSwitcher.Direction direction) {
        if (mResPopup != null && mResPopup.isShowing()) {
            return true;
        }
        return super.onSwipe(f, direction);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        inflater.inflate(2131427349, menu);
        ExtraMenus.addItems(menu, mUrlInfo, null, null);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        MenuUtil.setIcon(menu, 2131231021,
                mRating > 0 ? 2131165284 : 2131165283);
        if (getToolbar() != null) {
            MenuUtil.setVisible(menu, 2131230864,
                    !getToolbar().containsButton(2));
        }
        super.onPrepareMenu(menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (getHostActivity() instanceof SelectableActivity &&
                ((SelectableActivity) getHostActivity()).isSelectionMode()) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        mTouchTracker.setAnchorView(v);
        if (l.getItemAtPosition(position) == ResListAdapter.FOOTER) {
            finishWithResult();
            return;
        }

        if (ResListAdapter.OwnPostTag.from(v) != null) {
            // 自分の投稿を一覧
            if (mResFilter != null) {
                LocalResMarks marks = mResFilter.getMarks();
                if (marks != null) {
                    ResList ownRes = new ResList(10, mAdapter.getResList());
                    for (Res res : mAdapter.getResList()) {
                        if (marks.hasFlag(res.number, 1)) {
                            ownRes.add(res);
                        }
                    }
                    if (ownRes.size() > 0) {
                        openResMenu(getStringRes(2131624348), ownRes, 0, -1, null, 0);
                    }
                }
            }
            return;
        }

        ResListAdapter adapter = (ResListAdapter) l.getAdapter();
        Res res = adapter.getRes(position);
        if (res == null) {
            return;
        }

        if (tryShowLongPressMenu(l, res)) {
            return;
        }

        if (adapter.isCompact()) {
            ResList matchedRes = new ResList(1, mAdapter.getResList());
            matchedRes.add(res);
            openResMenu("", matchedRes, 0, -1, null, 0);
        } else {
            switch (ToolbarPrefs.getInt(ToolbarPrefs.RES_TAP_ACTION)) {
            case 1:
                showRangeMenu(res, true);
                break;
            case 2:
                if (adapter.getTreeMode() == 0) {
                    showRangeMenu(res, false);
                    break;
                }
                showWordMenu(res);
                break;
            case 3:
                showWordMenu(res);
                break;
            default:
                showRangeMenu(res, false);
                break;
            }
        }
    }

    boolean tryShowLongPressMenu(AdapterView<?> listView, Res res) {
        // 長押しならメニュー表示
        if (listView instanceof ResListView &&
                ((ResListView) listView).getPressDuration() > 250L) {
            mLongClickListView = (ResListView) listView;
            showResContextMenu(res);
            return true;
        }
        return false;
    }

    void showWordMenu(Res res) {
        if (mAdapter == null) {
            return;
        }
        ResList resList = mAdapter.getResList();
        ResList collected = new ResList(10, resList);
        StringBuilder title = new StringBuilder();
        HashSet<String> seen = new HashSet<>();
        ResBodyParser.Tokenizer tokenizer = new ResBodyParser.Tokenizer();
        tokenizer.reset(res.message);
        while (tokenizer.next()) {
            switch (tokenizer.getType()) {
            case 2:
            case 3:
            case 4: {
                String text = tokenizer.getText();
                if (seen.add(text)) {
                    if (title.length() > 0) {
                        title.append(", ");
                    }
                    title.append(tokenizer.getText());
                    findMatchingRes(text, collected);
                }
                continue;
            }
            default:
                continue;
            }
        }
        // 重複したレスを取り除く
        SparseIntArray numbers = new SparseIntArray();
        for (int i = 0; i < collected.size(); i++) {
            int number = ((Res) collected.get(i)).number;
            if (numbers.get(number, 0) == 0) {
                numbers.append(number, 1);
            } else {
                collected.remove(i);
                i--;
            }
        }
        if (collected.size() > 0) {
            openResMenu(title.toString(), collected, 0, res.number, null, 0);
        }
    }

    void showRangeMenu(Res res, boolean all) {
        if (mAdapter == null) {
            return;
        }
        int[] highlights = null;
        if (res != null && res.number > 0) {
            int number = res.number;
            ResList range = mAdapter.getResList().getRange(res.number - 1, all);
            if (!all) {
                highlights = res.highlights;
            }
            if (range.size() > 1 || getTopAdapter() == mAdapter && mAdapter.isCompact()) {
                showResPopup(formatStringRes(2131624486, new Object[]{String.valueOf(res.number)}),
                        range, 1, number, highlights, 0, all, true);
            }
        }
    }

    void openResMenu(String title, ResList resList, int mode, int number, int[] highlights, int color) {
        showResPopup(title, resList, mode, number, highlights, color, false, true);
    }

    void showResPopup(String title, ResList resList, int mode, int number, int[] highlights, int color,
            boolean all, boolean closable) {
        if (mResPopup != null && resList.size() > 0) {
            mResPopup.show(getActiveListView(), mAdapter,
                    new ResPopupContent(resList, mTouchTracker, title, mode, number, highlights, all),
                    true, color, closable);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
            View view, int pos, long id) {
        if (!isActive()) {
            return true;
        }

        mTouchTracker.setAnchorView(view);

        ResListAdapter adapter = (ResListAdapter) parent.getAdapter();
        ResListAdapter.Entry item = adapter.getEntry(pos);
        if (item.res != null) {
            onItemLongPress((ResListView) parent, adapter, pos, parent);
            return true;
        } else if (item == ResListAdapter.READ_MARKER) {
            showBoardInfo();
            return true;
        }
        return false;
    }

    void showBoardInfo() {
        if (mUrlInfo == null || mAdapter == null) {
            return;
        }
        ResList res = BoardInfoBuilder.build(mUrlInfo, mAdapter.getResList());
        showResPopup(getStringRes(2131623971), res,
                0, 0, null, 0, false, false);
    }

    public void toggleAutoReload() {
        long reloadRate = ToolbarPrefs.getInt(ToolbarPrefs.AUTO_RELOAD_INTERVAL) * 1000L;
        mReloadTimer.setInterval(reloadRate);
        mReloadTimer.toggle();
        updateReloadTimer();
        if (mReloadTimer.isEnabled()) {
            ToastHelper.showRes(getApp(), 2131624741, 0);
            activateAutoReloadUi();
            setTitleHighlight(true);
        } else {
            ToastHelper.showRes(getApp(), 2131624743, 0);
            deactivateAutoReloadUi();
            setTitleHighlight(false);
        }
    }

    public int getThreadLimit() {
        if (mThreadLimit == -1 && mUrlInfo != null) {
            mThreadLimit = ThreadLimits.getLimit(getApp(), mUrlInfo);
        }
        return mThreadLimit;
    }

    public void updateReloadTimer() {
        if (mAdapter == null) {
            return;
        }

        int limit = getThreadLimit();
        if (mReloadTimer.isEnabled() &&
                mAdapter.getResCount() >= limit) {
            // 上限に達したら次スレを探す
            mReloadTimer.setEnabled(false);
            searchNextThread();
        } else {
            getUiHandler().removeCallbacks(mReloadRunnable);
            long delay = mReloadTimer.getNextDelay();
            if (delay >= 0L) {
                getUiHandler().postDelayed(mReloadRunnable, delay);
            }
            setTitleText(mTitleText);
        }
    }

    @Override
    public void setTitleHighlight(boolean highlight) {
        if (mReloadTimer.isEnabled()) {
            super.setTitleHighlight(true);
        } else {
            super.setTitleHighlight(highlight);
        }
    }

    public void onItemLongPress(
            ResListView listView, ResListAdapter adapter, int pos, View anchor) {
        Res res = adapter.getRes(pos);
        mLongClickListView = listView;
        mLongClickAdapter = adapter;
        mSelectedRes = res;

        if (res == null || getHostActivity() == null) {
            return;
        }
        ResActionDialog.newInstance(this, 95)
                .showDialog(getDialogManager(), "dialog");
    }

    public void showResInfoMenu(Res res, View anchor) {
        int localNgItemId = 2131231094;
        mSelectedRes = res;
        if (res == null || mUrlInfo == null) {
            return;
        }
        MenuBuilder menu = new MenuBuilder(getHostActivity());
        getHostActivity().getMenuInflater().inflate(2131427350, menu);
        getApp();
        NgList idNgList = BoardListStore.idNgManager().getList(mUrlInfo.getBoardId());
        getApp();
        BeNgList beNgList = (BeNgList) BoardListStore.beNgManager().getList(mUrlInfo.getBoardId());
        String id = res.id;
        if (!idNgList.contains(id) && !idNgList.matches(id)) {
            if (!TextUtils.isEmpty(id) && TextUtils.indexOf(id, '?') == -1) {
                menu.removeItem(2131230850);
            } else {
                MenuUtil.removeItems(menu, new int[]{2131230733, 2131230850});
            }
        } else {
            MenuUtil.removeItems(menu, 2131230733);
        }
        int be = res.be;
        if (be == 0) {
            MenuUtil.removeItems(menu, 2131230732, 2131230849, 2131230825, 2131230770);
        } else if (!beNgList.contains(be) && !beNgList.matches(be)) {
            menu.removeItem(2131230849);
        } else {
            menu.removeItem(2131230732);
        }
        String title = res.number > 0 ? String.valueOf(res.number)
                : !TextUtils.isEmpty(res.id) ? "ID:" + id
                : res.be != 0 ? "BE:" + res.be : null;
        if (res.number <= 0 && TextUtils.isEmpty(res.id)) {
            menu.findItem(2131230827).setVisible(false);
        }
        if (TextUtils.isEmpty(res.message)) {
            menu.findItem(2131230735).setVisible(false);
        }
        if (TextUtils.isEmpty(res.getPlainName())) {
            menu.findItem(2131230734).setVisible(false);
        }
        if (res.number > 0) {
            if (mResFilter != null) {
                menu.removeItem(!mResFilter.getMarks().hasFlag(res.number, 8)
                        ? 2131231166 : localNgItemId);
            }
        } else {
            menu.findItem(2131231094).setVisible(false);
            menu.findItem(2131231166).setVisible(false);
        }
        ExtraMenus.addItems(menu, mUrlInfo, res, null);
        PopupMenus.show(getHostActivity(), title, menu, mMenuListener);
    }

    void showResContextMenu(Res res) {
        BaseActivity activity = getHostActivity();
        mSelectedRes = res;
        MenuBuilder menu = new MenuBuilder(activity);
        if (mResFilter != null) {
            int mode = mResFilter.getMarks().getFlags(res.number) & 6;
            if (mode == 2 || mode == 0 && res.isAsciiArt()) {
                MenuItem item = menu.add(0, 2131231104, 0, 2131624726);
                ArrayList<String> aaList = new ArrayList<>();
                aaList.add("aa:" + res.message);
                item.setIntent(ImagesViewer2Activity.createIntent(getHostActivity(), aaList, 0));
            }
        }
        if (res.referredCount > 0) {
            menu.add(0, 0, 0, "<<" + res.number);
        }
        PosterId posterId = res.getPosterId();
        if (posterId != null && !posterId.hidden) {
            menu.add(0, 0, 0, "ID:" + posterId.value);
        }
        ArrayList<String> links = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        ResBodyParser.Tokenizer tokenizer = new ResBodyParser.Tokenizer();
        tokenizer.reset(res.message);
        while (tokenizer.next()) {
            String text = tokenizer.getText();
            switch (tokenizer.getType()) {
            case 0:
                if (ImageUrls.isImage(text)) {
                    images.add(text);
                    continue;
                }
                links.add(tokenizer.getText());
                continue;
            case 2:
            case 3:
            case 4:
                menu.add(0, 0, 0, text);
                continue;
            default:
                continue;
            }
        }
        if (images.size() > 0) {
            Intent intent = images.size() == 1 ? ImagesViewer2Activity.createIntent(activity, images, 0)
                    : ImageListActivity.createIntent(activity, images, 0);
            menu.add(0, 2131231105, 0, 2131624731).setIcon(2131165265).setIntent(intent);
        }
        if (links.size() > 0) {
            for (String link : links) {
                menu.add(0, 0, 0, link).setIcon(2131165288);
            }
        }
        String selected = getSelectedText(res);
        if (selected != null) {
            ExtraMenus.addItems(menu, null, null, selected);
        }
        switch (menu.size()) {
        case 0:
            break;
        case 1:
            mMenuListener.onMenuItemClick(menu.getItem(0));
            break;
        default:
            PopupMenus.show(activity, String.valueOf(res.number), menu, mMenuListener);
            break;
        }
    }

    public void refreshAdapter(boolean sticky) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (sticky) {
                mAdapter.rebuild(true);
            }
        }
        if (mResPopup != null) {
            mResPopup.refresh(sticky);
        }
    }

    public void fillShareIntent(Intent intent, Res res) {
        if (mUrlInfo != null && mAdapter != null) {
            String url = mUrlInfo.getResUrl(res.number);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT",
                    mAdapter.getResList().title + "\n" + url + "\n" + res.toFullText());
            intent.putExtra("android.intent.extra.SUBJECT", url);
        }
    }

    public boolean onMenuAction(MenuItemImpl menuItem, boolean isLongClick) {
        if (getHostActivity() == null || getDialogManager() == null) {
            return false;
        }
        Res res = mSelectedRes;
        if (res == null) {
            return false;
        }
        int itemId = menuItem.getItemId();
        if (itemId == 30) {
            if (mResFilter != null && mResFilter.getMarks() != null) {
                if (menuItem.isChecked()) {
                    mResFilter.getMarks().clearFlag(res.number, 1);
                } else {
                    mResFilter.getMarks().setFlag(res.number, 1);
                }
                refreshAdapter(false);
            }
            return true;
        }
        if (itemId == 31) {
            if (mResFilter != null && mResFilter.getMarks() != null) {
                if (menuItem.isChecked()) {
                    mResFilter.getMarks().setFlags(res.number, 6, 4);
                } else {
                    mResFilter.getMarks().setFlags(res.number, 6, 2);
                }
                refreshAdapter(false);
            }
            return true;
        }
        if (itemId == 50 || itemId == 2131230823) {
            showCopyMenu();
            return true;
        }
        if (handleShareAction(menuItem, isLongClick)) {
            return true;
        }
        if (itemId == 60) {
            showResInfoMenu(res, null);
            return true;
        }
        if (itemId == 21) {
            replyTo(res);
            return true;
        }
        if (itemId == 62 || itemId == 2131231094 || itemId == 2131231166) {
            if (mResFilter != null && mResFilter.getMarks() != null) {
                if (itemId != 2131231166 && !menuItem.isChecked()) {
                    mResFilter.getMarks().setFlag(res.number, 8);
                } else {
                    mResFilter.getMarks().clearFlag(res.number, 8);
                }
                refreshAdapter(false);
            }
            return true;
        }
        if (itemId == 2131230733 || itemId == 2131230850 || itemId == 61) {
            getApp();
            NgManager idNgManager = BoardListStore.idNgManager();
            String id = res.id;
            String boardIdText = mUrlInfo != null && mUrlInfo.getBoardId() != null
                    ? mUrlInfo.getBoardId().toString() : null;
            String message;
            if (itemId != 2131230733 && itemId != 61) {
                if (mUrlInfo != null) {
                    idNgManager.remove(id, mUrlInfo.getBoardId());
                    if (mUrlInfo.boardType == 1) {
                        NGItemDialogFragment.notifyIdNgRemoved(id, false);
                    }
                    ReceiverRegistry.notifyNgChanged(NgType.ID);
                    BoardListStore.notifyNgChanged();
                    message = getAppResources().getString(2131624391, id);
                } else {
                    message = null;
                }
            } else if (isLongClick) {
                idNgManager.add(id, (short) 16, System.currentTimeMillis(), boardIdText);
                message = formatStringRes(2131624390, new Object[]{id});
            } else {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), res.id,
                        NgType.ID, mUrlInfo.getBoardId());
                message = null;
            }
            if (message != null) {
                ToastHelper.showText(getApp(), message, 0);
                if (mAdapter != null) {
                    mAdapter.rebuild(true);
                }
            }
            return true;
        }
        if (itemId == 2131230735) {
            if (mUrlInfo != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), res.message,
                        NgType.WORD, mUrlInfo.getBoardId());
            }
            return true;
        }
        if (itemId == 2131230734) {
            if (mUrlInfo != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), res.getPlainName(),
                        NgType.NAME, mUrlInfo.getBoardId());
            }
            return true;
        }
        if (itemId == 2131230732) {
            if (mUrlInfo != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), String.valueOf(res.be),
                        NgType.BE, mUrlInfo.getBoardId());
            }
            return true;
        }
        if (itemId == 2131230770) {
            openBeInfo(res);
            return true;
        }
        if (itemId == 2131230849) {
            if (mUrlInfo != null && mAdapter != null) {
                getApp();
                BeNgManager beNgManager = BoardListStore.beNgManager();
                String be = String.valueOf(res.be);
                beNgManager.remove(be, mUrlInfo.getBoardId());
                Intent intent = new Intent(".ngDeleted");
                intent.putExtra("ngType", NgType.BE.ordinal());
                ReceiverRegistry.send(intent);
                BoardListStore.notifyNgChanged();
                String message = getAppResources().getString(2131624389, be);
                ToastHelper.showText(getApp(), message, 0);
                mAdapter.rebuild(true);
            }
            return true;
        }
        return handleCopyAction(itemId, isLongClick)
                || handleLink(menuItem.getTitle().toString(), res, isLongClick, null);
    }

    private void replyTo(Res res) {
        if (mUrlInfo != null && checkPostable()) {
            Bundle args = new Bundle();
            args.putString("sourceBody", TextEscapes.escapeQuote(res.toFullText().trim() + "\n"));
            BoardListStore.openPostForm(getHostActivity(), this, 83, mUrlInfo.getThreadUrl(),
                    ">>" + res.number + "\n", args);
        }
    }

    boolean handleShareAction(MenuItem item, boolean isLongClick) {
        if (mUrlInfo == null) {
            return false;
        }
        Res res = mSelectedRes;
        Intent intent = new Intent("android.intent.action.SEND");
        fillShareIntent(intent, res);
        final int itemId = item.getItemId();
        if (itemId == 20) {
            if (!isLongClick) {
                AppChooser.show(getHostActivity(), 2131361834, getStringRes(2131624722), intent,
                        new AppChooser.OnSelectListener() {
                    @Override
                    public boolean onSelect(Intent chosen, AppChooser.Entry entry) {
                        return false;
                    }
                });
                return true;
            }
        } else if (itemId >= 70 && itemId <= 74) {
            Intent target = item.getIntent();
            if (target != null && !isLongClick) {
                startActivityForResult(target, 0);
                return true;
            }
            AppChooser.show(getHostActivity(), 2131361834, getStringRes(2131624722), intent,
                    new AppChooser.OnSelectListener() {
                @Override
                public boolean onSelect(Intent chosen, AppChooser.Entry entry) {
                    ResActionDialog.applyTarget(getHostActivity(), itemId, chosen);
                    startActivityForResult(chosen, 0);
                    return true;
                }
            });
            return true;
        }
        return false;
    }

    ResList findMatchingRes(String id, ResList result) {
        ResList matched = null;
        if (mAdapter == null) {
            return null;
        }
        if (id.startsWith("ID:")) {
            String posterId = id.substring("ID:".length());
            matched = mAdapter.getResList().findById(posterId);
        } else if (id.startsWith(">>")) {
            ArrayList<Integer> numbers = ResText.parseNumbers(id.substring(">>".length()));
            if (numbers != null) {
                matched = mAdapter.getResList().findByNumbers(numbers);
            }
        } else if (id.startsWith("BE:")) {
            try {
                int be = NumberParser.parseInt(id.substring("BE:".length()));
                matched = mAdapter.getResList().findByBe(be);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id.startsWith("<<")) {
            ArrayList<Integer> numbers = ResText.parseNumbers(id.substring("<<".length()));
            if (numbers != null) {
                matched = mAdapter.getResList().findReferrers(numbers);
            }
        } else if (id.startsWith("NAME:")) {
            String name = id.substring("NAME:".length());
            matched = mAdapter.getResList().findByName(name);
        } else if (id.startsWith("NAMEOPT:")) {
            String name = id.substring("NAMEOPT:".length());
            matched = mAdapter.getResList().findByNameOption(name);
        } else if (id.startsWith("MSG:")) {
            String msg = id.substring("MSG:".length());
            matched = mAdapter.getResList().findByMessage(msg);
            matched.setHighlighter(Pattern.compile(Pattern.quote(msg)).matcher(""));
        }
        if (matched != null && result != null) {
            result.addAll(matched);
            matched = result;
        }
        return matched;
    }

    void prepareList() {
    }

    void applySortMode(int newSortMode) {
        if (mUrlInfo == null || mAdapter == null) {
            return;
        }

        // 並び順ごとに読み込み位置を覚えておく
        int cacheIndex = mSortMode == 0 ? 0 : 1;
        mReadPositionCache[cacheIndex] = ReadPosition.capture(
                getListView(), mAdapterReadCount);
        mSortMode = newSortMode;
        mAdapter.setResetCache(true);
        mAdapter.setResList(mAdapter.getResList(),
                true, newSortMode,
                mAdapterReadCount, false, null, false);
        updateToolbar();

        int cachePos = newSortMode != 0 ? 1 : 0;
        ReadPosition rp = mReadPositionCache[cachePos];
        if (rp == null) {
            rp = mReadPositionCache[cachePos ^ 1];
        }
        rp.restore(getListView(), mReadCount);
    }

    void reloadList(boolean userRequest, boolean updateMode) {
        if (mUrlInfo == null || getHostActivity() == null) {
            return;
        }

        if (mUrlInfo.isArchiveUrl()) {
            userRequest = true;
        }

        hideStatusNow();

        if (mReloadTask != null &&
                mReloadTask.getStatus() == BackgroundTask.Status.RUNNING) {
            if (updateMode) {
                Log.d(TAG, "読み込みをキャンセル");
                mReloadTask.cancelLoad();
            } else {
                Log.v(TAG, "datリロード中なのでリロードせず");
            }
            return;
        }

        mReloadTask = new ResListLoadTask(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                ResListFragment.this.getApp().beginLoading();
            }

            @Override
            @SuppressLint("NewApi")
            public void onLoaded(Object result, boolean isCache) {
                try {
                    Log.v(TAG, "ReloadResListTask.onLoaded isCache:" + isCache);
                    if (!ResListFragment.this.isAdded() || mAdapter == null) {
                        return;
                    }

                    ResListView listView = ResListFragment.this.getListView();
                    if (listView == null) {
                        return;
                    }

                    int oldCount = mAdapter.getResCount();

                    if (result == null) {
                        int count = mAdapter.getResCount();
                        BookmarkStore.updateResCount(ResListFragment.this.getApp(), mBookmarkId, count);
                        mReloadTimer.onReloaded(false);
                        if (!isCache) {
                            mAdapterReadCount = mReadCount;
                            applySortMode(mSortMode);
                        }
                        if (isCache && mListState == 0) {
                            mAutoReload = true;
                        }
                        mListState = COMPLETE;
                    } else if (!(result instanceof Exception)) {
                        mListState = COMPLETE;

                        mReloadTimer.onReloaded(true);
                        if (mReloadTimer.isEnabled()) {
                            String sound = ToolbarPrefs.getString(ToolbarPrefs.AUTO_RELOAD_SOUND);
                            if (!TextUtils.isEmpty(sound)) {
                                Activity activity = ResListFragment.this.getHostActivity();
                                if (activity != null) {
                                    RingtoneUtil.play(activity.getContentResolver(), sound);
                                }
                            }
                            if (!ResListFragment.this.hasUnreadItems()) {
                                ResListFragment.this.setAutoRefresh(true);
                            }
                        }

                        ResListLoadTask.Result loaded = (ResListLoadTask.Result) result;
                        ResList resList = loaded.resList;
                        if (loaded.urlInfo != null) {
                            mUrlInfo = loaded.urlInfo;
                        }

                        if (ToolbarPrefs.getBoolean(ToolbarPrefs.CONDENSE_RES_LIST)) {
                            MateApplication app = ResListFragment.this.getApp();
                            Object checker;
                            try {
                                Object[] args = {app};
                                checker = ((Class) ReflectionTable.lookup(4, '\0', 12))
                                        .getMethod("\u02cb", Context.class).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            boolean enabled;
                            try {
                                enabled = (Boolean) ((Class) ReflectionTable.lookup(4, '\0', 12))
                                        .getMethod("\u02cb", null).invoke(checker, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (enabled) {
                                resList.condense();
                            }
                        }

                        if (!isCache) {
                            markOwnPosts(resList);
                        }
                        ReadPosition resOffset = null;
                        // ローカルの記録から読み込み位置を復元
                        if (!mUrlInfo.isArchiveUrl() && mIsFirstReload) {
                            mIsFirstReload = false;
                            BookmarkRecord record = loadBookmark();
                            if (record != null) {
                                resOffset = record.getReadPosition();
                                if (resList.size() != record.resCount) {
                                    Log.d(TAG, "ローカルのdatのレス数がずれている");
                                    BookmarkStore.updateResCount(ResListFragment.this.getApp(),
                                            record.id, resList.size());
                                }
                            } else {
                                BookmarkStore.insert(mUrlInfo.getBoardId(),
                                        mUrlInfo.threadKey.longValue(), resList.title,
                                        Integer.valueOf(resList.size()), Integer.valueOf(resList.size()),
                                        null, null);
                                BookmarkRecord inserted = loadBookmark();
                                if (inserted != null) {
                                    resOffset = inserted.getReadPosition();
                                }
                            }
                            mPendingReadPosition = resOffset;
                        }

                        int newReadPos = ReadPosition.capture(
                                ResListFragment.this.getListView(), mAdapterReadCount).resNumber;

                        int pos = listView.getFirstVisiblePosition();
                        int readMarkerTop = -1;
                        for (int i = listView.getChildCount() - 1; i >= 0; i--) {
                            int index = pos + i;
                            if (index >= 0 && index < listView.getCount() &&
                                    listView.getItemAtPosition(pos + i) == ResListAdapter.READ_MARKER) {
                                readMarkerTop = listView.getChildAt(i).getTop();
                                break;
                            }
                        }

                        boolean stayScrollBottom =
                                listView.getLastVisiblePosition() >= listView.getCount() - 2;

                        mAdapter.setResetCache(true);

                        if (!isCache && (mAutoReload || mReloadPending)) {
                            mAdapterReadCount = newReadPos;
                        }

                        mAdapter.setResList(resList, true,
                                mSortMode, mAdapterReadCount, false, null, false);

                        updateToolbarState();

                        mNewResCount = mAdapter.getResCount() - mReadCount;

                        String title;
                        BbsMenu board = BoardListStore.boardMenus().findBoard(mUrlInfo.getBoardId());
                        if (board != null && board.hasPrefix()) {
                            title = board.getPrefix() + resList.getDisplayTitle()
                                    + "(" + resList.size() + ")";
                        } else {
                            title = resList.getDisplayTitle() + "(" + resList.size() + ")";
                        }
                        if (mShowCountInTitle) {
                            setTitleText((CharSequence) formatStringRes(2131624123,
                                    new Object[]{title}));
                        } else {
                            setTitleText((CharSequence) title);
                        }

                        if (mPendingScrollTo != null && ResListFragment.this.isAdded()) {
                            mAdapter.expandAround(mPendingScrollTo.intValue(), 1);
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ResListFragment.this.isAdded()
                                            && mAdapter.findPosition(mPendingScrollTo.intValue()) != -1) {
                                        scrollToRes(mPendingScrollTo.intValue());
                                        mPendingScrollTo = null;
                                        mPendingReadPosition = null;
                                    }
                                }
                            }, 0L);
                        }

                        if (mPendingReadPosition != null) {
                            listView.requestFocus();

                            if (mPendingScrollTo == null) {
                                Runnable callback = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ResListFragment.this.isAdded()
                                                && ResListFragment.this.getListView() != null
                                                && mPendingReadPosition != null) {
                                            Log.d(TAG, "リストのスクロールの初期設定");
                                            mPendingReadPosition.restore(
                                                    ResListFragment.this.getListView(), mReadCount);
                                            mPendingReadPosition = null;
                                        }
                                    }
                                };
                                if (isCache && ResListFragment.this.getListView() != null) {
                                    ResListFragment.this.getListView().setOnMeasureRunnable(callback);
                                } else {
                                    callback.run();
                                }
                            }

                            ResListFragment.this.getArguments().putBoolean("disableAutoReload", true);
                        } else {
                            ScrollAction scrollAction;
                            if (!ResListFragment.this.hasUnreadItems()) {
                                scrollAction = ScrollAction.STAY;
                            } else if (mReloadTimer.isEnabled()) {
                                scrollAction = stayScrollBottom && readMarkerTop != -1
                                        && ResListFragment.this.hasUnreadItems()
                                        ? ScrollAction.AUTO_RELOAD : ScrollAction.STAY;
                            } else {
                                scrollAction = stayScrollBottom
                                        ? ScrollAction.BOTTOM : ScrollAction.STAY;
                            }

                            switch (scrollAction) {
                            case AUTO_RELOAD:
                                for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                                    if (mAdapter.getEntry(i) == ResListAdapter.UNREAD_MARKER) {
                                        listView.setSelectionFromTop(i, readMarkerTop);
                                        break;
                                    }
                                }
                                break;
                            case BOTTOM:
                                for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
                                    if (mAdapter.getEntry(i) == ResListAdapter.UNREAD_MARKER) {
                                        listView.setSelectionFromTop(i, 0);
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                            }
                            listView.setWillNotDraw(false);
                        }
                    } else {
                        mReloadTimer.onReloaded(false);
                        mReloadTimer.setEnabled(false);
                        mListState = 0;

                        Exception e = (Exception) result;
                        UiHelper.showLoadError(
                                ResListFragment.this,
                                e, formatStringRes(2131624171,
                                        new Object[]{ErrorMessages.describe(
                                                ResListFragment.this.getHostActivity(), e)}),
                                mUrlInfo.getThreadUrl());
                    }

                    if (mListState == COMPLETE &&
                            oldCount > 0 &&
                            !mUrlInfo.isArchiveUrl()) {
                        int newResCount = mAdapter.getResCount() - mReadCount;
                        int addedResCount = mAdapter.getResCount() - oldCount;

                        String msg;
                        if (addedResCount != newResCount) {
                            msg = formatStringRes(2131624401, new Object[]{Integer.valueOf(newResCount)})
                                    + " / " + formatStringRes(2131624392,
                                    new Object[]{Integer.valueOf(addedResCount)});
                        } else {
                            msg = formatStringRes(2131624392, new Object[]{Integer.valueOf(addedResCount)});
                        }

                        if (!TextUtils.isEmpty(msg)) {
                            showStatus((CharSequence) msg);
                        }
                    }

                    if (ResListFragment.this.isActive()) {
                        mReloadThrottleRunnable.schedule();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onTaskCancelled() {
                super.onTaskCancelled();

                Log.v(TAG, "ReloadResListTask.onCancelled");
                if (ResListFragment.this.isActive() && ResListFragment.this.hasUnreadItems()) {
                    showStatus((CharSequence) getStringRes(2131624045));
                }

                if (ResListFragment.this.getToolbar() != null) {
                    ResListFragment.this.getToolbar().setButtonImageLevel(5, 0);
                }

                if (mReloadTask != null) {
                    mReloadTask = null;
                    ResListFragment.this.getApp().endLoading();
                }
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);

                Log.v(TAG, "ReloadResListTask.onPostExecute");

                if (mReloadTask != null) {
                    mReloadTask = null;
                    ResListFragment.this.getApp().endLoading();
                }

                if (ResListFragment.this.getToolbar() != null) {
                    ResListFragment.this.getToolbar().setButtonImageLevel(5, 0);
                }

                if (mReloadTimer.isEnabled()) {
                    if (ResListFragment.this.getView() != null &&
                            ResListFragment.this.getView().getVisibility() == View.VISIBLE &&
                            ResListFragment.this.getListView() != null) {
                        ResListFragment.this.getListView().setOnMeasureRunnable(new Runnable() {
                            @Override
                            public void run() {
                                activateAutoReloadUi();
                            }
                        });
                    }
                    updateReloadTimer();
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };

        if (mUrlInfo.getBoard() == null) {
            UiHelper.showError(getHostActivity(), 2131624177);
        } else if (mReloadTask.start(
                getHostActivity(), mBookmarkId, mUrlInfo, userRequest)) {
            mListState = 1;
            mReloadTask = null;
        } else {
            if (getToolbar() != null) {
                getToolbar().setButtonImageLevel(5, 1);
            }
            setLoadingProgress(0, 100);
            mListState = 3;
        }
    }

    private void setTitleCountVisible(boolean isVisible) {
        if (isVisible != mShowCountInTitle) {
            mShowCountInTitle = isVisible;
            onToolbarChanged();
        }
    }

    @Override
    public void setPrimary(boolean isPrimary) {
        super.setPrimary(isPrimary);
        if (isPrimary) {
            setAutoRefresh(false);
            updateReloadTimer();
        } else {
            if (mBookmarkId > 0L && getResAdapter() != null
                    && getTitleBar() != null && !getTitleBar().isEditing()) {
                mReadPosition = ReadPosition.capture(
                        getListView(), mAdapterReadCount);
                saveReadState(false);
            }
            deactivateAutoReloadUi();
        }
    }

    @Override
    public void onRefreshRequested() {
        if ((mResPopup == null || mResPopup.getDepth() <= 0) &&
                (mSearchNav == null ||
                mSearchNav.getVisibility() != View.VISIBLE)) {
            onCommand(2131231039, (Object) null);
        }
    }

    public void showStatus(CharSequence msg) {
        if (!hasUnreadItems() || getView() == null) {
            return;
        }

        if (mStatusText == null) {
            mStatusText = (TextView) getView().findViewById(2131231146);
            mHideStatusRunnable = new Runnable() {
                @Override
                public void run() {
                    mStatusText.startAnimation(
                            Animations.translate(0.0F, 0.0F, 0.0F, 1.0F));
                    mStatusText.setVisibility(View.GONE);
                }
            };
        }

        mStatusText.clearAnimation();
        mStatusText.setText(msg);
        Animation animation = Animations.translate(0.0F, 0.0F, 1.0F, 0.0F);
        mStatusText.setVisibility(View.VISIBLE);
        mStatusText.startAnimation(animation);

        mStatusText.removeCallbacks(mHideStatusRunnable);
        mStatusText.postDelayed(mHideStatusRunnable, 3000L);
    }

    public void hideStatusNow() {
        if (mStatusText != null &&
                mStatusText.getVisibility() == View.VISIBLE &&
                mHideStatusRunnable != null) {
            mStatusText.removeCallbacks(mHideStatusRunnable);
            mStatusText.postDelayed(mHideStatusRunnable, 0L);
        }
    }

    public void scrollToRes(int resNum) {
        if (mAdapter == null) {
            return;
        }
        int position = mAdapter.findPosition(resNum);
        if (position != -1) {
            ResListView.jumpTo(getListView(), position);
        } else {
            ToastHelper.showText(getHostActivity(),
                    formatStringRes(2131624395, new Object[]{Integer.valueOf(resNum)}), 0);
        }
    }

    @Override
    public boolean onCommand(int itemId, Object data) {
        switch (itemId) {
        case 2:
        case 2131230864:
            if (checkPostable() && mUrlInfo != null) {
                BoardListStore.openPostForm(
                        getHostActivity(), this, 83,
                        mUrlInfo.getThreadUrl(), null, null);
            }
            return true;
        case 5:
        case 2131231039:
            mReloadOnResume = false;
            saveReadState(false);
            mReloadPending = true;
            reloadList(false, true);
            return true;
        case 2131230856:
            showFilterDialog();
            return true;
        case 2131230862:
            NGEditorActivity.start(getHostActivity(), NgType.WORD, mUrlInfo);
            return true;
        case 2131230863:
            createNextThread();
            return true;
        case 2131230898:
            if (mUrlInfo != null) {
                MateApplication.openBoard(getHostActivity(), this, 0, mUrlInfo.getBoardUrl());
            }
            return true;
        case 2131230901:
            if (mUrlInfo != null) {
                if (mReloadTask != null) {
                    mReloadTask.cancelLoad();
                }
                if (mRating > 0 && mAdapter != null && getDialogManager() != null
                        && getDialogContext() != null) {
                    String title = getTitleText() != null ? getTitleText().toString() : "";
                    DeleteLogDialog.newInstance(getDialogContext(), null, 0, title,
                            mUrlInfo.getBoardId(), mUrlInfo.threadKey.longValue())
                            .showDialog(getDialogManager(), null);
                } else {
                    try {
                        BookmarkStore.deleteLog(getApp(),
                                mUrlInfo.getBoardId(), mUrlInfo.threadKey.longValue());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    closeSelf();
                }
            }
            return true;
        case 2131230919:
            if (getDialogManager() != null) {
                SimpleEditDialogFragment.newInstance(this, 2,
                        getStringRes(2131624288), null,
                        getStringRes(2131624289), 8194)
                        .showDialog(getDialogManager(), null);
            }
            return true;
        case 2131230998:
            if (mUrlInfo != null) {
                MateApplication.openBoard(getHostActivity(), this, 0, mUrlInfo.getBoardUrl());
            }
            return true;
        case 2131231000:
            if (mUrlInfo != null) {
                MateApplication.openExternalChooser(getHostActivity(), 0, mUrlInfo.getThreadUrl());
            }
            return true;
        case 2131231021:
        case 2131231141:
            if (mAdapter != null) {
                ResList res = mAdapter.getResList();
                if (res != null && mUrlInfo != null) {
                    RatingDialog.show(getDialogManager(), mUrlInfo, res.title);
                }
            }
            return true;
        case 2131231083:
            if (mUrlInfo != null && getResAdapter() != null
                    && getResAdapter().getResList() != null) {
                String title = getResAdapter().getResList().title;
                MateApplication.openBoardWithTitle(getHostActivity(), this, mUrlInfo, title);
            }
            return true;
        default:
            break;
        }

        ResList thread = getResAdapter().getResList();
        if (thread != null) {
            String body = null;
            String subject = null;
            switch (itemId) {
            case 2131230832:
            case 2131231101: {
                if (itemId == 2131231101) {
                    subject = thread.title;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(thread.title).append("\n");
                if (mUrlInfo != null) {
                    sb.append(mUrlInfo.getThreadUrl()).append("\n\n");
                }
                for (Res res : thread) {
                    sb.append(res.toFullText()).append("\n\n");
                }
                body = sb.toString();
                break;
            }
            case 2131230833:
                body = thread.title;
                break;
            case 2131230834:
                body = new StringBuilder().append(thread.title).append("\n")
                        .append(mUrlInfo != null ? mUrlInfo.getThreadUrl() : "").toString();
                break;
            case 2131230835:
                if (mUrlInfo != null) {
                    body = mUrlInfo.getThreadUrl();
                }
                break;
            case 2131231100:
                subject = thread.title;
                if (mUrlInfo != null) {
                    body = mUrlInfo.getThreadUrl();
                }
                break;
            case 2131231102:
                if (mAdapter != null && mUrlInfo != null) {
                    subject = thread.title;
                    ArrayList<ResListAdapter.Entry> entries = new ArrayList<>();
                    ResList resList = mAdapter.getResList();
                    Res[] resArray = new Res[resList.size()];
                    resList.toArray(resArray);
                    mAdapter.buildTree(resArray, 0, resArray.length - 1, entries);
                    StringBuilder sb = new StringBuilder();
                    UrlInfo.BoardId boardId = mUrlInfo.getBoardId();
                    getApp();
                    NgList wordNgList = BoardListStore.wordNgManager().getList(boardId);
                    getApp();
                    NgList idNgList = BoardListStore.idNgManager().getList(boardId);
                    getApp();
                    NgList nameNgList = BoardListStore.nameNgManager().getList(boardId);
                    sb.append(subject).append("\n");
                    sb.append(mUrlInfo.getThreadUrl()).append("\n\n");
                    StringBuilder indent = new StringBuilder();
                    for (ResListAdapter.Entry entry : entries) {
                        Res res = entry.res;
                        boolean idHidden = idNgList.contains(res.id) || idNgList.matches(res.id);
                        boolean wordHidden = wordNgList.contains(res.message)
                                || wordNgList.matches(res.message);
                        boolean nameHidden = nameNgList.contains(res.getPlainName())
                                || nameNgList.matches(res.getPlainName());
                        if (!idHidden && !wordHidden && !nameHidden || res.referredCount != 0) {
                            int width = entry.depth * 4;
                            while (width > indent.length()) {
                                indent.append(' ');
                            }
                            if (indent.length() > width) {
                                indent.setLength(width);
                            }
                            sb.append(indent).append(res.getHeader()).append("\n");
                            sb.append(indent).append("\n");
                            if (idHidden) {
                                sb.append(indent).append("  ").append(getStringRes(2131624377))
                                        .append("\n");
                            } else if (nameHidden) {
                                sb.append(indent).append("  ").append(getStringRes(2131624378))
                                        .append("\n");
                            } else if (wordHidden) {
                                sb.append(indent).append("  ").append(getStringRes(2131624379))
                                        .append("\n");
                            } else {
                                sb.append(indent).append("  ")
                                        .append(res.message.replaceAll("\n", "\n" + indent + "  "));
                            }
                            sb.append("\n\n");
                        }
                    }
                    body = sb.toString();
                }
                break;
            default:
                break;
            }
            if (subject != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", body);
                try {
                    launchIntent(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showText(getHostActivity(), e.getLocalizedMessage(), 0);
                }
                return true;
            }
            if (body != null) {
                ClipboardUtil.copy(getHostActivity(), body);
                return true;
            }
        }
        return super.onCommand(itemId, data);
    }

    @Override
    public void onTextSubmitted(int dialogId, String text) {
        switch (dialogId) {
        case 2:
            if (getHostActivity() != null) {
                try {
                    scrollToRes(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
    }

    private boolean checkPostable() {
        if (mUrlInfo != null && !mUrlInfo.isPostable()) {
            ToastHelper.showRes(getHostActivity(), 2131624168, 0);
            return false;
        }
        return true;
    }

    private void createNextThread() {
        if (mAdapter == null || mUrlInfo == null) {
            return;
        }
        ResList resList = mAdapter.getResList();
        if (resList.size() == 0) {
            return;
        }

        Bundle args = new Bundle();
        PostRecord draft = PostHistory.getInstance(getApp())
                .findNewThreadDraft(mUrlInfo.getBoardUrl());
        // 下書きがなければ今のスレから引き継ぐ
        if (draft == null ||
                TextUtils.isEmpty(draft.subject) ||
                TextUtils.isEmpty(draft.body) ||
                !TextUtils.equals(draft.url, mUrlInfo.getThreadUrl())) {
            TitleParser titleInfo = new TitleParser();
            titleInfo.parse(resList.title);
            args.putString("source1ress", ((Res) resList.get(0)).message);
            args.putString("sourceTitle", titleInfo.name);
            args.putString("sourceUrl", mUrlInfo.getThreadUrl());
        }

        BoardListStore.openNewThreadForm(
                getHostActivity(), this, 93,
                mUrlInfo.getBoardUrl(), null, null, args);
    }

    BookmarkRecord loadBookmark() {
        if (mUrlInfo == null) {
            return null;
        }
        BookmarkRecord record = BookmarkStore.find(
                mUrlInfo.getBoardId(), mUrlInfo.threadKey.longValue());
        if (record == null) {
            return null;
        }
        if (getArguments().getInt("readCount", 0) != 0 && mAutoReload) {
            mReadCount = getArguments().getInt("readCount");
            record.setReadPosition(new ReadPosition(mReadCount));
        } else {
            mReadCount = record.readCount;
        }
        if (mBookmarkId == -1L) {
            Intent intent = new Intent(".threadChanged");
            intent.putExtra("urlinfo", mUrlInfo);
            intent.putExtra("bookmarkId", record.id);
            intent.putExtra("rating", (int) record.rating);
            ReceiverRegistry.send(intent);
        }
        mBookmarkId = record.id;
        if (mAdapterReadCount == 0) {
            mAdapterReadCount = mReadCount;
        }
        byte rating = record.rating;
        mRating = rating;

        byte newRating;
        if (!mIsAutoRated) {
            mIsAutoRated = true;
            newRating = (byte) getArguments().getInt("setRating", -1);
            if (rating <= 0 && newRating > 0 && rating != newRating) {
                BookmarkStore.setRating(getApp(), mBookmarkId, newRating, false);
                getApp();
                RatingLabels labels = BoardListStore.ratingLabels();
                ToastHelper.showText(getHostActivity(),
                        formatStringRes(2131624398, new Object[]{labels.getLabel(newRating)}), 0);
            } else {
                newRating = rating;
            }
        } else {
            newRating = rating;
        }

        updateTitleClick(newRating);
        setTitleHighlight(getRatingHighlighter().isHighlighted(newRating));

        if (record.isArchived()) {
            mAutoReload = false;
            setTitleCountVisible(true);
        } else {
            setTitleCountVisible(false);
        }
        return record;
    }

    public void saveReadState(boolean force) {
        getListView();
        mReadPosition = ReadPosition.capture(getListView(), mAdapterReadCount);
        if (mReadPosition.resNumber > mAdapterReadCount) {
            mReadCount = mReadPosition.resNumber;
        }
        if (isBoardView()) {
            BookmarkStore.saveReadState(mBookmarkId, mReadPosition, Integer.valueOf(mReadCount),
                    true, getApp(), force);
        } else {
            BookmarkStore.saveReadState(mBookmarkId, null, Integer.valueOf(mReadCount),
                    true, getApp(), force);
        }
    }

    @Override
    public ResFilter getResFilter() {
        return mResFilter;
    }

    @Override
    public void onFilterChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    void showFilterDialog() {
        if (mResFilter == null || mAdapter == null
                || getDialogManager() == null) {
            return;
        }

        ResFilterDialog.newInstance(this)
                .showDialog(getDialogManager(), null);
    }

    @Override
    public void onMenuItemSelected(int dialogId, Bundle data,
            MenuItem item, boolean isCopy) {
        switch (dialogId) {
        case 1:
            handleCopyAction(item.getItemId(), isCopy);
            break;
        default:
            break;
        }
    }

    void showCopyMenu() {
        AppDialog dialog = SimpleMenuDialogFragment.newInstance(2131427343);
        dialog.setCallback(this, 1);
        dialog.showDialog(getDialogManager(), "menu");
    }

    boolean handleCopyAction(int menuId, boolean isCopy) {
        Res res = mSelectedRes;
        BaseActivity activity = getHostActivity();

        String content;
        if (menuId == 2131230831 || menuId == 52) {
            int[] selection = findTouchedWord();
            Intent intent = new Intent(getHostActivity(), TextCopyActivity.class);
            intent.putExtra("android.intent.extra.TEXT", res.toFullText());
            if (selection != null) {
                int diff = res.toFullText().length() - res.getBodyText().length();
                intent.putExtra("selectionStart", selection[0] + diff);
                intent.putExtra("selectionEnd", diff + selection[1]);
            }
            startActivityForResult(intent, 0);
            content = null;
        } else if (menuId == 2131230830) {
            content = ">>" + res.number;
        } else if (menuId == 2131230826 || menuId == 54) {
            content = res.getBodyText();
        } else if (menuId == 2131230827 || menuId == 53) {
            content = "ID:" + res.id;
        } else if (menuId == 2131230825) {
            content = "BE:" + res.be;
        } else if (menuId == 2131230829) {
            content = res.getPlainName();
        } else if (menuId == 2131230824 || menuId == 51) {
            content = res.toFullText();
        } else if (menuId == 2131230836) {
            if (mUrlInfo != null) {
                content = mUrlInfo.getThreadUrl() + res.number;
            } else {
                content = null;
            }
        } else {
            return false;
        }

        if (content != null) {
            ClipboardUtil.copyOrEdit(activity, content, isCopy);
        }
        return true;
    }

    private String getSelectedText(Res res) {
        String message = null;
        try {
            int[] selection = findTouchedWord();
            if (res != null && selection != null) {
                message = res.message.substring(selection[0], selection[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    // 長押しした位置の単語の範囲を求める
    private int[] findTouchedWord() {
        int[] position = new int[2];
        ResListView listView = mLongClickListView;
        listView.getTouchPoint(position);

        int[] listViewLocation = new int[2];
        listView.getLocationOnScreen(listViewLocation);

        position[0] -= listViewLocation[0];
        position[1] -= listViewLocation[1];
        int itemPos = listView.pointToPosition(position[0], position[1]);

        if (itemPos != -1) {
            int childPos = itemPos - listView.getFirstVisiblePosition();
            if (childPos >= 0 && childPos < listView.getChildCount()) {
                View child = listView.getChildAt(childPos);
                if (child instanceof ResItemView) {
                    ResItemView itemView = (ResItemView) child;

                    int[] commentLocation = new int[2];
                    TextView commentView = itemView.getBodyView();
                    commentView.getLocationOnScreen(commentLocation);

                    int x = position[0] - (commentLocation[0] - listViewLocation[0]);
                    int y = position[1] - (commentLocation[1] - listViewLocation[1]);

                    Layout layout = commentView.getLayout();
                    if (layout != null) {
                        int count = layout.getLineCount();
                        int[] range = null;
                        for (int i = 0; i < count; i++) {
                            int top = layout.getLineTop(i);
                            int bottom = layout.getLineBottom(i);
                            if (top <= y && y <= bottom) {
                                layout.getLineStart(i);
                                layout.getLineEnd(i);
                                int offset = Math.min(layout.getOffsetForHorizontal(i, x),
                                        layout.getText().length() - 1);
                                range = ResText.wordRangeAt(layout.getText(), offset);
                            }
                        }
                        return range;
                    }
                }
            }
        }
        return null;
    }

    private void markOwnPosts(ResList resList) {
        if (mResFilter == null || mResFilter.getMarks() == null ||
                mUrlInfo == null ||
                !getPostSettings().isOwnPostTrackingEnabled()) {
            return;
        }

        PostHistory history = PostHistory.getInstance(getApp());

        Log.d(TAG, "投稿を特定する");
        for (PostRecord record : history.findByThreadUrl(mUrlInfo.getThreadUrl())) {
            String postName = PostNormalizer.normalize(record.name.trim());
            String postBody = PostNormalizer.normalize(record.body.replaceAll(
                    "[ \t\n]|\u0003o\\.8ch\\.net/[a-zA-Z0-9]+\\.png|\u0003img\\.[25]ch\\.net/ico/[^.]+\\.gif",
                    "").trim());

            for (int i = resList.size() - 1; i >= 0; i--) {
                Res res = resList.get(i);
                String comment = res.message.replaceAll(
                        "[ \t\n]|\u0003o\\.8ch\\.net/[a-zA-Z0-9]+\\.png|\u0003img\\.[25]ch\\.net/ico/[^.]+\\.gif",
                        "");
                String name = res.name.trim();
                if (ResText.looseEquals(comment, postBody) && ResText.looseEquals(name, postName)
                        && !mResFilter.getMarks().hasFlag(res.number, 1)) {
                    mResFilter.getMarks().setFlag(res.number, 1);
                    history.bindResUrl(record, mUrlInfo.getResUrl(res.number));
                    Log.d(TAG, "投稿特定完了");
                    break;
                }
            }
        }
    }

    private PostRecord findPostRecord() {
        return mUrlInfo == null ? null : PostHistory.getInstance(getApp())
                .findLatest(mUrlInfo.getBoardId(), mUrlInfo.threadKey.longValue());
    }

    private boolean handleLink(String id, Res res, boolean isLongPress, ResText.LinkSpan clickable) {
        if (getHostActivity() == null || getDialogManager() == null) {
            return false;
        }

        boolean consumed = true;
        ResList matchedRes = findMatchingRes(id, null);
        if (matchedRes != null) {
            int color = 0;
            if (clickable != null) {
                color = clickable.getColor();
                if (color != 0) {
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);
                    hsv[1] *= 0.8F;
                    color = Color.HSVToColor(hsv);
                }
            }
            openResMenu(id, matchedRes, 0, res.number, null, color);
        } else if (id.startsWith("NGName")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(),
                        res.getPlainName(), NgType.NAME, mUrlInfo.getBoardId());
            }
        } else if (id.startsWith("NGAnchor")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null) {
                getApp();
                NgManager.Entry anchor = BoardListStore.wordNgManager()
                        .getList(mUrlInfo.getBoardId())
                        .getIndex()
                        .findEntry(res.anchorKey);
                if (anchor != null) {
                    NGItemDialogFragment.showForEntry(getDialogManager(), anchor,
                            NgType.WORD, mUrlInfo.getBoardId(), false);
                }
            }
        } else if (id.startsWith("NGWord-ID")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null && mAdapter != null) {
                ResList resList = mAdapter.getResList();
                getApp();
                WordNgList ngWords = (WordNgList) BoardListStore.wordNgManager()
                        .getList(mUrlInfo.getBoardId());
                // 同じIDでNGワードに当たるレスを探す
                Res ngTarget = res;
                Iterator<Res> iterator = resList.iterator();
                while (iterator.hasNext()) {
                    Res other = iterator.next();
                    if (TextUtils.equals(res.id, other.id) && ngWords.matchesWord(other.message)) {
                        ngTarget = other;
                        break;
                    }
                }
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), ngTarget.message,
                        NgType.WORD, mUrlInfo.getBoardId());
            }
        } else if (id.startsWith("NGWord")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), res.message,
                        NgType.WORD, mUrlInfo.getBoardId());
            }
        } else if (id.startsWith("NGID")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), res.id,
                        NgType.ID, mUrlInfo.getBoardId());
            }
        } else if (id.startsWith("NGBe")) {
            if (mUrlInfo != null && mUrlInfo.getBoardId() != null) {
                NGItemDialogFragment.show(getHostActivity(), getDialogManager(), String.valueOf(res.be),
                        NgType.BE, mUrlInfo.getBoardId());
            }
        } else if (id.startsWith("LocalNG")) {
            if (mResFilter != null && mResFilter.getMarks() != null) {
                mResFilter.getMarks().clearFlag(res.number, 8);
                refreshAdapter(false);
            }
        } else if (id.startsWith("toggleNG")) {
            toggleRes(res.number);
        } else if (id.startsWith("BeInfo:")) {
            openBeInfo(res);
        } else if (id.contains("http")) {
            String url = id.substring(id.indexOf("http"));
            if (url.equals("http://premium.5ch.net/")) {
                url = "http://premium.5ch.net/?id=2chMate";
            }
            MateApplication.openLink(getHostActivity(), this, 90, url);
        } else if (id.contains("://")) {
            MateApplication.openExternalChooser(getHostActivity(), 0, id);
        } else {
            consumed = false;
        }
        return consumed;
    }

    void openBeInfo(Res res) {
        long beId = res.be;
        UrlInfo urlInfo = mUrlInfo;
        MateApplication.openLinkWithFlags(getHostActivity(), this, 90,
                Res.beInfoUrl(beId, urlInfo), true, false);
    }

    ResListAdapter getTopAdapter() {
        ResListAdapter adapter = mResPopup != null ? mResPopup.getTopAdapter() : null;
        return adapter == null ? mAdapter : adapter;
    }

    void toggleRes(int resNum) {
        toggleResIn(resNum, getTopAdapter());
    }

    void toggleResIn(int resNum, ResListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ResListAdapter.Entry entry = adapter.getEntry(i);
            if (entry.res != null && entry.res.number == resNum) {
                entry.flags ^= 0x400;
            }
        }
        refreshAdapter(false);
    }

    private void updateTitleClick(int mode) {
        if (getTitleBar() != null) {
            int id = mode != 0 ? 601 : 600;
            int icon = mode != 0 ? 2131165398 : 2131165397;
            getTitleBar().setOnTitleClickListener(this, id, icon);
        }
    }

    void broadcastThreadChanged() {
        Intent intent = mResultIntent;
        if (intent == null) {
            mResultIntent = intent = new Intent(".threadChanged");
        }
        intent.putExtra("bookmarkId", mBookmarkId);
        intent.putExtra("readCount", mPendingReadCount);
        ReceiverRegistry.send(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isActive()) {
            mReloadThrottleRunnable.schedule();
        }

        // 画面外の次の行のビューを先に作っておく
        int newLastVisibleEnd = firstVisibleItem + visibleItemCount + 1;
        if (mLastVisibleEnd != newLastVisibleEnd) {
            mLastVisibleEnd = newLastVisibleEnd;
            ListAdapter adapter = view.getAdapter();
            if (adapter != null &&
                    newLastVisibleEnd >= 0 &&
                    newLastVisibleEnd < adapter.getCount() &&
                    adapter.getItemViewType(newLastVisibleEnd) == 0) {
                Object item = adapter.getItem(newLastVisibleEnd);
                if (item instanceof ResListAdapter.Entry
                        && ((ResListAdapter.Entry) item).res.getLinks().length > 0) {
                    mScrapView = adapter.getView(newLastVisibleEnd, mScrapView, view);
                }
            }
        }
    }

    @Override
    public void onHiddenStateChanged(boolean isHidden) {
        super.onHiddenStateChanged(isHidden);

        mIsHidden = isHidden;
        if (!isHidden) {
            if (isActive()) {
                mReloadThrottleRunnable.schedule();
            }
            updateReloadTimer();
        }
    }

    void finishWithResult() {
        Activity activity = getHostActivity();
        if (activity instanceof TabHostActivity) {
            ((TabHostActivity) activity).closeTab(this, mBookmarkId);
        } else {
            ViewerWindow window = ViewerWindow.getInstance();
            if (window != null) {
                window.closeThread(mBookmarkId);
                closeSelf();
            } else {
                activity.setResult(85);
                closeSelf();
            }
        }
    }

    @Override
    public void setTitleText(CharSequence title) {
        mTitleText = title;

        if (getHostActivity() == null) {
            return;
        }
        if (mReloadTimer.isEnabled()) {
            super.setTitleText((CharSequence) formatStringRes(2131623987,
                    new Object[]{title.toString(), Long.valueOf(mReloadTimer.getInterval() / 1000L)}));
        } else {
            super.setTitleText(title);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == 3) {
            toggleAutoReload();
            return true;
        } else if (id == 2 &&
                mUrlInfo != null &&
                !mUrlInfo.isArchiveUrl()) {
            // ブラウザで開く
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("http://example.com/"), "text/html");
            ResolveInfo app = getApp().getPackageManager().resolveActivity(intent, 65536);
            if (app != null) {
                intent.setDataAndType(Uri.parse(mUrlInfo.getBrowserUrl()), "text/html");
                intent.setClassName(app.activityInfo.packageName,
                        app.activityInfo.name);
                startActivityForResult(intent, 0);
                return true;
            }
        }
        return super.onLongClick(v);
    }

    @Override
    public void onSearchRequested(String query) {
        if (ToolbarPrefs.getBoolean(ToolbarPrefs.SEARCH_DIALOG)) {
            if (mSearchNav != null && !mSearchNav.isQueryEmpty()) {
                startSearchDialog(mSearchNav.getQuery(), 103);
            } else {
                startSearchDialog(new SearchQuery(query, 0), 103);
            }
        } else {
            super.onSearchRequested(query);
        }
    }

    void startSearchDialog(SearchQuery currentSearch, int dialogId) {
        if (getDialogManager() == null) {
            return;
        }
        AppDialog dialog = SearchDialog.newInstance(null, currentSearch);
        dialog.setCallback(this, dialogId);
        dialog.showDialog(getDialogManager(), "searchDialog");
        if (mSearchNav != null) {
            mSearchNav.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryChanged(SearchDialog dialog, int dialogId, SearchQuery query) {
        switch (dialogId) {
        case 103:
            showSearch(query);
            break;
        default:
            break;
        }
    }

    @Override
    public void onQuerySubmitted(SearchDialog dialog, int dialogId, SearchQuery query) {
        switch (dialogId) {
        case 103:
            showSearch(query);
            if (mSearchNav != null && !mSearchNav.isQueryEmpty()) {
                mSearchNav.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSearchDismissed(SearchDialog dialog, int dialogId) {
        switch (dialogId) {
        case 103:
            if (mSearchNav != null) {
                if (mSearchNav.isQueryEmpty()) {
                    if (mAdapter != null) {
                        mAdapter.clearSearch();
                    }
                } else {
                    mSearchNav.setVisibility(View.VISIBLE);
                }
            }
            break;
        default:
            break;
        }
    }

    void searchNextThread() {
        if (mAdapter == null || mUrlInfo == null) {
            return;
        }
        final String threadTitle = mAdapter.getResList().getDisplayTitle();
        if (mThreadSearchTask != null) {
            mThreadSearchTask.cancel(true);
        }
        Log.d(TAG, "次スレを検索");
        mThreadSearchTask = new ThreadListLoadTask(null) {
            @Override
            public void onPostExecute(Object result) {
                BBSThread foundThreadInfo = null;
                mThreadSearchTask = null;
                if (result instanceof BBSThreadList) {
                    BBSThreadList threadInfoList = (BBSThreadList) result;
                    int readLimit = ResListFragment.this.getThreadLimit();
                    String threadKey = ResText.normalizeTitle(threadTitle);
                    for (BBSThread threadInfo : threadInfoList) {
                        if (threadInfo.count < readLimit &&
                                ResText.isSameSeries(threadKey,
                                        ResText.normalizeTitle(threadInfo.getCleanTitle()))) {
                            Log.d("ReloadThreadListTask", "次スレ候補 " +
                                    threadInfo.created + " " +
                                    threadInfo.title);
                            if (foundThreadInfo == null ||
                                    threadInfo.created > foundThreadInfo.created) {
                                foundThreadInfo = threadInfo;
                            }
                        }
                    }
                    if (foundThreadInfo != null) {
                        String threadUrl = mUrlInfo.threadUrlForKey(foundThreadInfo.created);
                        Log.d("ReloadThreadListTask", "次スレ " +
                                foundThreadInfo.created + " " +
                                foundThreadInfo.title + " " +
                                threadUrl);
                        Bundle args = new Bundle();
                        args.putBoolean("autoReload", true);
                        MateApplication.openThreadWithExtras(
                                ResListFragment.this.getHostActivity(), ResListFragment.this, 0,
                                -1L, threadUrl,
                                false, (byte) mRating,
                                args);
                    }
                }
            }

            @Override
            public void onCancelled(Object result) {
                super.onCancelled(result);
                mThreadSearchTask = null;
            }
        };
        mThreadSearchTask.load(getHostActivity(), mUrlInfo, false);
    }

    @Override
    public boolean onEdgeGesture(EdgeGesture gesture, EdgeGesture.Direction direction) {
        switch (direction) {
        case UP:
            onCommand(2131231039, (Object) null);
            return true;
        default:
            return super.onEdgeGesture(gesture, direction);
        }
    }

    @Override
    public void showSearch(SearchQuery query) {
        if (getListView() == null) {
            return;
        }
        if (mSearchNav == null) {
            LayoutInflater inflater = LayoutInflater.from(getHostActivity());
            ViewGroup container = (ViewGroup) getListView().getParent();
            mSearchNav = (SearchNav) inflater.inflate(2131361896, container, false);
            if (mSearchNav == null) {
                throw new RuntimeException("mSearchNav == null");
            }
            mSearchNav.setVisibility(View.GONE);
            mSearchNav.setOnListener(new SearchNav.OnSearchListener() {
                @Override
                public void onSearchBarEdit() {
                    startSearchDialog(mSearchNav.getQuery(), 103);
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
                    if (mAdapter != null && mSearchNav != null) {
                        mAdapter.clearSearch();
                        mSearchNav.setVisibility(View.GONE);
                    }
                }
            });
            container.addView(mSearchNav);
        }
        mSearchNav.setListView(getListView());

        applySearch(query);
    }

    void applySearch(SearchQuery query) {
        if (mAdapter == null || mSearchNav == null) {
            return;
        }
        mSearchNav.setSearchText(query);
        if (mSearchNav.isQueryEmpty()) {
            if (mSearchTask != null) {
                mSearchTask.cancel(true);
            }
            mAdapter.clearSearch();
        } else {
            Pattern p;
            try {
                switch (query.mode) {
                case 1:
                    p = Pattern.compile(query.query, Pattern.CASE_INSENSITIVE);
                    break;
                default:
                    p = Pattern.compile(TextEscapes.toSearchRegex(query.query, 10));
                    break;
                }
            } catch (Exception e) {
                // 正規表現として不正なら文字列そのままで探す
                p = Pattern.compile(Pattern.quote(query.query), 0);
            }
            ArrayList<ResListAdapter.Entry> items = mAdapter.getEntries();
            if (items == null) {
                items = new ArrayList<ResListAdapter.Entry>();
            }
            mSearchTask = new ResSearchTask(p, items) {
                @Override
                public void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (result instanceof ArrayList) {
                        ArrayList positions = (ArrayList) result;
                        mSearchNav.setPositions(positions);
                    }
                }
            };
            mSearchTask.execute(new Void[0]);
            mAdapter.setSearchPattern(p);
        }
    }

    public UrlInfo getUrlInfo() {
        return mUrlInfo;
    }

    // 短い間隔で何度呼ばれても、一定時間ごとに一度だけ実行する
    abstract static class ThrottledRunnable implements Runnable {
        long lastRunTime;
        boolean scheduled;
        final Handler handler;
        final long delayMs;

        public ThrottledRunnable(Handler handler, long delayMs) {
            this.handler = handler;
            this.delayMs = delayMs;
        }

        public void cancel() {
            if (scheduled) {
                handler.removeCallbacks(this);
                scheduled = false;
            }
        }

        @Override
        public void run() {
            scheduled = false;
            execute();
        }

        public void schedule() {
            long now = System.currentTimeMillis();
            if (scheduled) {
                if (now - lastRunTime < delayMs / 2L) {
                    return;
                }
                handler.removeCallbacks(this);
            }
            handler.postDelayed(this, delayMs);
            scheduled = true;
            lastRunTime = now;
        }

        public abstract void execute();
    }

    enum ScrollAction {
        BOTTOM,
        STAY,
        AUTO_RELOAD
    }
}

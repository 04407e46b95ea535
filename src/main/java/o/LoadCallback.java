/*
 * Applies each phase of a thread load to a ResListFragment. onStart updates back-press handling,
 * and onFinish and onCancelled clear the active load and reset toolbar buttons. onResult splits on
 * its argument: null means nothing new arrived, a non-Exception value is cast to LoadTask.Result
 * and shown, and an Exception ends in an error dialog. Every branch then compares the response
 * count taken on entry with the new count to show a new-post message. Throwables from the
 * reflective calls escape unchanged through sneakyThrow.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import app.ErrorMessages;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

final class LoadCallback extends LoadTask.Callback {
    /**
     * Read directly by LoadCompleteRunnable through its owner field.
     */
    final ResListFragment fragment;

    LoadCallback(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.fragment.listController.updateBackPressCallback();
    }

    @Override
    public final void onResult(Object obj, boolean b) {
        // Any throwable raised here, including checked ones from Method.invoke, is rethrown as is
        // by sneakyThrow at the end.
        try {
            // A result that arrives after the fragment is detached, or has lost its adapter or
            // list view, is dropped without touching any state.
            if (this.fragment.isAdded() && this.fragment.adapter != null) {
                String s;
                ResListFragment.ScrollAction scrollAction;
                FastScrollListView fastscrolllistview = this.fragment.listView;
                if (fastscrolllistview == null) {
                    return;
                }
                // Response count before this result is applied. The message step at the end
                // subtracts it from the new count to get the number of added posts.
                int size = this.fragment.adapter.responses.size();
                ResListFragment resListFragment = this.fragment;
                Context applicationContext = resListFragment.requireContext();
                BBSUrlInfo bbsUrlInfo = resListFragment.boardInfo;
                ReadState readState = null;
                boolean refreshing;
                // Reflective targets are resolved once and cached in ReflectionCache.methodCache under a fixed key
                try {
                    Object[] args = {applicationContext, bbsUrlInfo};
                    Object cached = ReflectionCache.methodCache.get(-1065983916);
                    if (cached == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        cached = ((Class) ReflectionCache.resolveClass((char) ((elapsedRealtimeNanos
                                < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 26586),
                                4 - TextUtils.getOffsetAfter("", 0), 581 - (ViewConfiguration.getEdgeSlop() >> 16)))
                                .getMethod("e", Context.class, BBSUrlInfo.class);
                        ReflectionCache.methodCache.put(-1065983916, cached);
                    }
                    // The Boolean returned by the cached static method, called with the context
                    // and board info, becomes the refreshing indicator.
                    refreshing = (Boolean) ((Method) cached).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps failures in InvocationTargetException, so the wrapped
                    // cause is rethrown in place of the wrapper. A throwable with no cause is
                    // rethrown itself.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                resListFragment.setRefreshing(refreshing);
                // Null result: the bookmark for this thread id gets its res_count set to the
                // adapter's current response count, and the load state is made inactive.
                if (obj == null) {
                    int size2 = resListFragment.adapter.responses.size();
                    BookmarkDb bookmarkDb = AppUpdater.getBookmarkDb();
                    long j = resListFragment.threadId;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("res_count", Integer.valueOf(size2));
                    bookmarkDb.updateById(j, contentValues);
                    resListFragment.loadState.setActive(false);
                    // When b is false, the range is reset to the header count and the current list
                    // mode is applied again.
                    if (!b) {
                        int i = resListFragment.viewModel7.headerCount.get();
                        resListFragment.viewModel7.rangeState.value.setValue(Integer.valueOf(i));
                        resListFragment.applyResListMode(resListFragment.resListMode);
                    }
                    // autoLoad is set only when b is true and the phase was still 0. It is checked
                    // here, before the phase is moved to 2.
                    if (b && resListFragment.viewModel7.phaseState.get() == 0) {
                        resListFragment.autoLoad = true;
                    }
                    resListFragment.viewModel7.phaseState.value.setValue(Integer.valueOf(2));
                } else if (!(obj instanceof Exception)) {
                    resListFragment.viewModel7.phaseState.value.setValue(Integer.valueOf(2));
                    resListFragment.loadState.setActive(true);
                    resListFragment.viewModel7.titleState.set("");
                    if (resListFragment.loadState.active) {
                        // The sound plays only when loadState.active reads true after
                        // setActive(true) and the preference holds a non-empty ringtone URI.
                        // RingtoneManager returns null for a URI it cannot resolve, and that case
                        // is skipped.
                        String pref2 = Prefs.getStringPref(Prefs.autoReloadSound);
                        if (!TextUtils.isEmpty(pref2) && resListFragment.getActivity() != null) {
                            Context applicationContext2 = resListFragment.requireContext();
                            if (!TextUtils.isEmpty(pref2)) {
                                Ringtone ringtone = RingtoneManager.getRingtone(applicationContext2, Uri.parse(pref2));
                                if (ringtone != null) {
                                    ringtone.play();
                                }
                            }
                        }
                        if (!resListFragment.hasThreadContent()) {
                            resListFragment.getViewModel().value.setValue(Boolean.TRUE);
                        }
                    }
                    LoadTask.Result result = (LoadTask.Result) obj;
                    PostList postList = result.data;
                    // A Result that carries board info replaces boardInfo, so the later filePath,
                    // URL and thread id reads use the new value.
                    if (result.info != null) {
                        resListFragment.boardInfo = result.info;
                    }
                    if (!b) {
                        ResListFragment.showPostList(resListFragment, postList);
                    }
                    // Runs only for a thread with no local file path while boardState is active.
                    // boardState is switched off first, so this runs once per activation. A found
                    // record is synced to the post count, an unknown thread with a title is
                    // inserted and read back, and a missing title is reported instead.
                    if (resListFragment.boardInfo.filePath == null && resListFragment.viewModel7.boardState.isActive()) {
                        resListFragment.viewModel7.boardState.value.setValue(Boolean.FALSE);
                        AdRecord c = resListFragment.loadCachedThread();
                        if (c != null) {
                            readState = c.getReadState();
                            // The stored count is rewritten only when it differs from the loaded
                            // post count.
                            if (postList.size() != c.resCount) {
                                BookmarkDb bookmarkDb2 = AppUpdater.getBookmarkDb();
                                long j2 = c.id;
                                int size3 = postList.size();
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put("res_count", Integer.valueOf(size3));
                                bookmarkDb2.updateById(j2, contentValues2);
                            }
                        } else if (postList.title == null) {
                            StringBuilder sb = new StringBuilder("NullTitle:").append(resListFragment.boardInfo.getUrl());
                            ErrorLogger.reportException(new AppExceptions.NullTitleException(sb.toString()));
                        } else {
                            BookmarkDb bookmarkDb3 = AppUpdater.getBookmarkDb();
                            BBSUrlInfo.BoardID boardId = resListFragment.boardInfo.getBoardId();
                            long threadId = resListFragment.boardInfo.threadId.longValue();
                            String title = postList.title;
                            int size3 = postList.size();
                            int size4 = postList.size();
                            // Both count arguments receive the loaded post count.
                            bookmarkDb3.insertThread(boardId, threadId, title, Integer.valueOf(size3), Integer.valueOf(size4),
                                    null, null, null, null, null);
                            AdRecord c2 = resListFragment.loadCachedThread();
                            if (c2 != null) {
                                readState = c2.getReadState();
                            }
                        }
                        // Overwrites any earlier value. It stays null when no record exists, which
                        // sends the code to the scroll-action path below instead of a restore.
                        resListFragment.pendingRestore = readState;
                    }
                    // i2 is the count of a ReadState built from the list as it stands before
                    // setData replaces its contents.
                    int i2 = ReadState.forBoard(resListFragment.listView, resListFragment.viewModel7.rangeState.get()).count;
                    int firstVisiblePosition = fastscrolllistview.getFirstVisiblePosition();
                    int i3 = -1;
                    // Scans visible rows from the bottom up for the last one whose item matches
                    // ngViewFactory, and keeps that row's top offset in i3. If none matches, i3
                    // stays -1. For example, first visible 40 with 5 children checks positions 44
                    // down to 40.
                    for (int childCount = fastscrolllistview.getChildCount() - 1; childCount >= 0; childCount--) {
                        int i4 = firstVisiblePosition + childCount;
                        if (i4 >= 0 && i4 < fastscrolllistview.getCount()) {
                            PostListAdapter listAdapter = (PostListAdapter) fastscrolllistview.getAdapter();
                            if (listAdapter.ngViewFactory.matches(listAdapter.items.get(i4))) {
                                i3 = fastscrolllistview.getChildAt(childCount).getTop();
                                break;
                            }
                        }
                    }
                    // z2 marks being at the bottom. With 100 rows, a last visible position of 98
                    // or 99 counts.
                    boolean z2 = fastscrolllistview.getLastVisiblePosition() >= fastscrolllistview.getCount() - 2;
                    resListFragment.adapter.reloaded = true;
                    // The range moves to the pre-update count only when b is false and autoLoad,
                    // refreshPending or an active load is set.
                    if (!b && (resListFragment.autoLoad || resListFragment.refreshPending || resListFragment.loadState.active)) {
                        resListFragment.viewModel7.rangeState.value.setValue(Integer.valueOf(i2));
                    }
                    // The adapter takes the new posts with the current mode and range. i3 and z2
                    // were measured before this call changed the rows.
                    resListFragment.adapter.setData(postList, true, resListFragment.resListMode, resListFragment.viewModel7.rangeState.get(), false, null, false);
                    Notifier notifier = resListFragment.adapter.notifier;
                    boolean z3 = result.fromCache;
                    // onChange fires only when dirty actually flips to the fromCache value. The
                    // error branch uses the same pattern with a reflective result.
                    if (notifier.dirty != z3) {
                        notifier.dirty = z3;
                        Runnable runnable = notifier.onChange;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    // When a fragment host exists, the post list is also passed to a reflectively
                    // resolved instance method on the host's data object.
                    if (ResListFragment.peekFragmentHost(resListFragment) != null) {
                        Object peekFragmentData = ResListFragment.peekFragmentData(resListFragment);
                        try {
                            Object[] objArr = {postList};
                            Object cached = ReflectionCache.methodCache.get(87275558);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.resolveClass((char) (37001
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                        4 - KeyEvent.normalizeMetaState(0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1202))
                                        .getMethod("c", PostList.class);
                                ReflectionCache.methodCache.put(87275558, cached);
                            }
                            ((Method) cached).invoke(peekFragmentData, objArr);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    // cacheVersion is the response count minus the header count. For example, 120
                    // responses with 2 headers gives 118.
                    resListFragment.cacheVersion = resListFragment.adapter.responses.size() - resListFragment.viewModel7.headerCount.get();
                    resListFragment.updateTitle();
                    // Flags the pending item, then schedules scrollToPosition. Removing earlier
                    // posts first leaves only one queued, and the 0 delay runs it after the
                    // current message is handled.
                    if (resListFragment.pendingPosition != null && resListFragment.isAdded()) {
                        resListFragment.adapter.addFlagsForId(resListFragment.pendingPosition.intValue(), 1);
                        fastscrolllistview.removeCallbacks(resListFragment.scrollToPosition);
                        fastscrolllistview.postDelayed(resListFragment.scrollToPosition, 0L);
                    }
                    // With a saved position to restore, LoadCompleteRunnable restores it unless a
                    // pending position takes precedence. When b is true it waits for the list's
                    // next measure; otherwise it runs at once.
                    if (resListFragment.pendingRestore != null) {
                        fastscrolllistview.requestFocus();
                        if (resListFragment.pendingPosition == null) {
                            LoadCompleteRunnable loadCompleteRunnable = new LoadCompleteRunnable(this);
                            if (b && resListFragment.listView != null) {
                                resListFragment.listView.setOnMeasureRunnable(loadCompleteRunnable);
                            } else {
                                loadCompleteRunnable.run();
                            }
                        }
                        resListFragment.viewModel7.scrollState.update(Boolean.TRUE);
                    } else {
                        if (resListFragment.hasThreadContent()) {
                            if (resListFragment.loadState.active) {
                                // With thread content and an active load, the action is
                                // AUTO_RELOAD only when the list is at the bottom and i3 was
                                // found. Without an active load, being at the bottom gives BOTTOM.
                                // Every other case is STAY.
                                scrollAction = (z2 && i3 != -1 && resListFragment.hasThreadContent()) ? ResListFragment.ScrollAction.AUTO_RELOAD : ResListFragment.ScrollAction.STAY;
                            } else if (z2) {
                                scrollAction = ResListFragment.ScrollAction.BOTTOM;
                            } else {
                                scrollAction = ResListFragment.ScrollAction.STAY;
                            }
                        } else {
                            scrollAction = ResListFragment.ScrollAction.STAY;
                        }
                        switch (scrollAction) {
                            case AUTO_RELOAD:
                                // Both scroll cases select the last adapter item that matches
                                // headerViewFactory. AUTO_RELOAD keeps the earlier pixel offset
                                // i3, while BOTTOM aligns that item to the top. If no item
                                // matches, nothing is selected.
                                for (int count2 = resListFragment.adapter.getCount() - 1; count2 >= 0; count2--) {
                                    if (resListFragment.adapter.headerViewFactory.matches(resListFragment.adapter.items.get(count2))) {
                                        fastscrolllistview.setSelectionFromTop(count2, i3);
                                        break;
                                    }
                                }
                                break;
                            case BOTTOM:
                                for (int count = resListFragment.adapter.getCount() - 1; count >= 0; count--) {
                                    if (resListFragment.adapter.headerViewFactory.matches(resListFragment.adapter.items.get(count))) {
                                        fastscrolllistview.setSelectionFromTop(count, 0);
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        fastscrolllistview.setWillNotDraw(false);
                    }
                } else {
                    // Exception result: the load state is turned off and the phase reset to 0,
                    // which rules out the new-post message below.
                    resListFragment.loadState.setActive(false);
                    LoadState loadState = resListFragment.loadState;
                    if (loadState.active) {
                        loadState.active = false;
                    }
                    resListFragment.viewModel7.phaseState.value.setValue(Integer.valueOf(0));
                    // A PostingResult.Status failure also sets the notifier's dirty flag. The flag
                    // comes from a reflective static call on the user and thread status codes.
                    if (obj instanceof PostingResult.Status) {
                        PostingResult.Status status = (PostingResult.Status) obj;
                        Notifier notifier2 = resListFragment.adapter.notifier;
                        int i6 = status.userStatus;
                        int i7 = status.threadStatus;
                        boolean booleanValue;
                        try {
                            // The ints are boxed here and unboxed by invoke into the int
                            // parameters of the looked-up method.
                            Object[] args = new Object[2];
                            args[1] = i7;
                            args[0] = i6;
                            Object cached = ReflectionCache.methodCache.get(1295716612);
                            if (cached == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                cached = ((Class) ReflectionCache.resolveClass((char) ((zoomControlsTimeout
                                        < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                        29 - Drawable.resolveOpacity(0, 0),
                                        (android.os.Process.myPid() >> 22) + 1552))
                                        .getMethod("a", int.class, int.class);
                                ReflectionCache.methodCache.put(1295716612, cached);
                            }
                            booleanValue = (Boolean) ((Method) cached).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        if (notifier2.dirty != booleanValue) {
                            notifier2.dirty = booleanValue;
                            Runnable runnable2 = notifier2.onChange;
                            if (runnable2 != null) {
                                runnable2.run();
                            }
                        }
                    }
                    // Every Exception result, Status or not, ends in an error dialog. Its text
                    // comes from ErrorMessages, formatted into a string resource.
                    Exception exception = (Exception) obj;
                    Fragment errorFragment = resListFragment;
                    String string = errorFragment.getString(2131886481, ErrorMessages.getErrorMessage(errorFragment.getActivity(), exception));
                    resListFragment.boardInfo.getUrl();
                    DialogHelper.showError(errorFragment, exception, string);
                }
                // The message is shown only in phase 2, with a non-empty list before the load and
                // no local file. size5 is the number of added responses and size4 the count
                // without headers. For example, 50 before and 60 after with 2 headers gives 58 and
                // 10, shown joined by " / ". When both are equal, only the second part is shown.
                int i8 = resListFragment.viewModel7.phaseState.get();
                if (i8 == 2 && size > 0 && resListFragment.boardInfo.filePath == null) {
                    int size4 = resListFragment.adapter.responses.size() - resListFragment.viewModel7.headerCount.get();
                    int size5 = resListFragment.adapter.responses.size() - size;
                    if (size5 != size4) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(resListFragment.getString(2131886736, Integer.valueOf(size4)));
                        sb2.append(" / ");
                        sb2.append(resListFragment.getString(2131886726, Integer.valueOf(size5)));
                        s = sb2.toString();
                    } else {
                        s = resListFragment.getString(2131886726, Integer.valueOf(size5));
                    }
                    if (!TextUtils.isEmpty(s)) {
                        resListFragment.showMessage((CharSequence) s);
                    }
                    // Unread posts are spoken only for an active load when the autoReloadTts check
                    // returns true.
                    if (resListFragment.loadState.active && Prefs.resolveFontPath(Prefs.autoReloadTts)) {
                        resListFragment.speakUnreadPosts();
                    }
                }
                // The read timer is stamped only while the fragment is resumed.
                if (resListFragment.isResumed()) {
                    resListFragment.readTimer.lastUpdated = System.currentTimeMillis();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // The message appears only while the fragment is resumed and has thread content.
        if (this.fragment.isResumed() && this.fragment.hasThreadContent()) {
            this.fragment.showMessage((CharSequence) this.fragment.getString(2131886309));
        }
        if (ResListFragment.getRefreshButton(this.fragment) != null) {
            ResListFragment.getRefreshButtonView(this.fragment).setButtonImageLevel(5, 0);
        }
        // activeLoad is cleared before refreshButtons is called, and only when it was set, so a
        // repeated call does not refresh again.
        if (this.fragment.activeLoad != null) {
            this.fragment.activeLoad = null;
            this.fragment.listController.refreshButtons();
        }
    }

    @Override
    public final void onCancelled(Object obj) {
        super.onCancelled(obj);
        if (this.fragment.activeLoad != null) {
            this.fragment.activeLoad = null;
            this.fragment.listController.refreshButtons();
        }
        if (ResListFragment.getSearchButton(this.fragment) != null) {
            ResListFragment.getSearchButtonView(this.fragment).setButtonImageLevel(5, 0);
        }
        // With the load state still active, a MeasureCallback waits for the list's next measure,
        // but only when the view is visible (0 is View.VISIBLE). The refresh state is updated in
        // both cases.
        if (this.fragment.loadState.active) {
            if (this.fragment.getView() != null && this.fragment.getView().getVisibility() == 0 && this.fragment.listView != null) {
                this.fragment.listView.setOnMeasureRunnable(new MeasureCallback(this.fragment));
            }
            this.fragment.updateRefreshState();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}

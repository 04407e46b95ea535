/*
 * Takes the outcome of a thread data load and applies it to the res list fragment: its adapter
 * data, its stored res counts, its status text and its scroll position. onStart starts the
 * loader's progress. The two-argument onResult branches three ways: a null result means nothing
 * new, an Exception means failure, and anything else is treated as a ThreadDatLoader.LoadResult.
 * The one-argument onResult and onCancel stop progress, and in auto-reload mode onResult sets up
 * the next round. Several steps call static or listener methods found by reflection; these are
 * cached in ReflectionCache.methods under fixed int keys, and their names are rebuilt by
 * decodeString.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import common.AutoReloadMeasureTask;
import common.ReloadState;
import o.BookmarkStore;
import o.CrashReporter;
import o.DatabaseProvider;
import app.ErrorMessages;
import o.DialogHelper;
import o.MetaInfo;
import o.PostList;
import o.PostListAdapter;
import o.ReflectionCache;
import o.SearchNotifier;
import o.ShortcutListView;
import o.ThreadDatLoader;
import o.ThreadErrors;
import o.ThreadRecord;

final class ResListFragment$13 extends ThreadDatLoader.ResultCallback {
    /**
     * This is the byte source that decodeString reads from. Its length also sets the key and count
     * for the third reflective lookup.
     */
    public static final byte[] encodedBytes = {};
    public static final int bytesKey = 199;
    /**
     * The fragment that every callback reads and changes. ResListFragment$13$4 also reaches it
     * through this field.
     */
    final ResListFragment owner;

    ResListFragment$13(ResListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with stopProgress in onCancel and in onResult(Object), which run only while
        // reloadTask is set.
        owner.loader.startProgress();
    }

    @Override
    public final void onResult(Object obj, boolean selectNew) {
        // The whole body is wrapped so that any Throwable, including checked causes rethrown from
        // reflective calls, leaves through sneakyThrow without being declared.
        try {
            // The result is dropped if the fragment is detached, the adapter isn't built yet, or
            // the list view is null.
            if (owner.isAdded() && owner.adapter != null) {
                ShortcutListView listView = owner.listView;
                if (listView == null) {
                    return;
                }
                // The response count is taken before any new data is applied. The status text at
                // the end compares against it to work out how many responses this load added.
                int resCount = owner.adapter.responses.size();
                ResListFragment resListFragment = owner;
                Context context = resListFragment.requireContext();
                BBSUrlInfo urlInfo = resListFragment.boardInfo;
                MetaInfo itemPosition = null;
                boolean isLoading;
                try {
                    Object[] args = {context, urlInfo};
                    // The target method is resolved by reflection and cached
                    Object cached = ReflectionCache.methods.get(572662524);
                    if (cached == null) {
                        int length = 3 - TextUtils.lastIndexOf("", '0', 0);
                        char seed = (char) (43999 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class type = (Class) ReflectionCache.resolveClass(seed, length,
                                76 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                        byte skip = (byte) 0;
                        byte key = (byte) (skip + 3);
                        Object[] name = new Object[1];
                        decodeString(skip, key, (byte) (key - 3), name);
                        cached = type.getMethod((String) name[0], Context.class, BBSUrlInfo.class);
                        ReflectionCache.methods.put(572662524, cached);
                    }
                    Method method = (Method) cached;
                    // A null receiver makes this a static call. Its Boolean result is passed
                    // straight to onLoadStateChanged.
                    isLoading = (Boolean) method.invoke(null, args);
                    resListFragment.onLoadStateChanged(isLoading);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the result goes on.
                } catch (Throwable th) {
                    // Reflective invoke wraps the target's exception. Rethrowing the cause
                    // surfaces the real error, and th is rethrown only when there is no cause.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Null branch, meaning the load brought nothing new. The bookmark row's res_count
                // is set to the current adapter size and the updated flag is cleared.
                if (obj == null) {
                    int count = owner.adapter.responses.size();
                    BookmarkStore store = DatabaseProvider.getRemoteSource();
                    long threadId = owner.threadId;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("res_count", Integer.valueOf(count));
                    store.updateById(threadId, contentValues);
                    owner.reloadState.setUpdated(false);
                    if (!selectNew) {
                        // Unless selectNew is set, the read position moves back to the previous
                        // response count and the current sort order is reapplied.
                        owner.state.readPosition = owner.state.prevResCount;
                        owner.applySortOrder(owner.sortOrder);
                    }
                    // firstLoad is set only when selectNew is set and nothing had loaded before
                    // (loadStatus 0).
                    if (selectNew && owner.state.loadStatus == 0) {
                        owner.firstLoad = true;
                    }
                    // Status 2 marks a finished load. The status text block near the end requires
                    // it.
                    owner.state.loadStatus = 2;
                } else if (obj instanceof Exception) {
                    // Failure branch: clears the updated flag and the active flag, and resets
                    // loadStatus to 0. Because of the reset, the status text block below is
                    // skipped for this result.
                    owner.reloadState.setUpdated(false);
                    ReloadState reloadState = owner.reloadState;
                    if (reloadState.active) {
                        reloadState.active = false;
                    }
                    owner.state.loadStatus = 0;
                    if (obj instanceof ThreadErrors.DatDroppedException) {
                        ThreadErrors.DatDroppedException statusException = (ThreadErrors.DatDroppedException) obj;
                        // For this exception, the user and thread status values go to a reflective
                        // static method. Its Boolean result becomes the notifier's dirty flag.
                        SearchNotifier flag = owner.adapter.notifier;
                        int userStatus = statusException.userStatus;
                        int threadStatus = statusException.threadStatus;
                        boolean updated;
                        try {
                            Object[] args = new Object[2];
                            // The argument order (userStatus first, then threadStatus) must match
                            // the (int, int) signature passed to getMethod.
                            args[1] = threadStatus;
                            args[0] = userStatus;
                            Object cached = ReflectionCache.methods.get(-1538421222);
                            if (cached == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        KeyEvent.normalizeMetaState(0) + 40,
                                        TextUtils.indexOf("", "", 0, 0) + 760);
                                byte skip = (byte) 0;
                                byte key = (byte) skip;
                                Object[] name = new Object[1];
                                decodeString(skip, key, (byte) key, name);
                                cached = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1538421222, cached);
                            }
                            updated = (Boolean) ((Method) cached).invoke(null, args);
                            // The change listener fires only when the dirty flag actually flips,
                            // so repeating the same value notifies no one.
                            if (flag.dirty != updated) {
                                flag.dirty = updated;
                                Runnable runnable = flag.changeListener;
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            // The class it names is in the hidden table (decoded nowhere): the error is shown.
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    Exception exception = (Exception) obj;
                    Fragment fragment = owner;
                    // The dialog text is the msg_reload_failed format filled with ErrorMessages'
                    // text for this exception.
                    String message = fragment.getString(R.string.msg_reload_failed,
                            ErrorMessages.getMessage(fragment.getActivity(), exception));
                    owner.boardInfo.getUrl();
                    DialogHelper.showError(fragment, exception, message);
                } else {
                    // Success branch: obj is a LoadResult.
                    owner.state.loadStatus = 2;
                    owner.reloadState.setUpdated(true);
                    owner.viewModel.statusText.postValue("");
                    // In auto-reload mode, the configured sound plays only when the preference is
                    // non-empty and an activity is attached. If the fragment isn't the current
                    // page, its page state is flagged as updated.
                    if (owner.reloadState.isAutoReload()) {
                        String soundUri = Prefs.getStringPref(Prefs.autoReloadSound);
                        if (!(TextUtils.isEmpty(soundUri) || owner.getActivity() == null)) {
                            Context soundContext = owner.getContext();
                            if (!TextUtils.isEmpty(soundUri)) {
                                Ringtone ringtone = RingtoneManager.getRingtone(soundContext, Uri.parse(soundUri));
                                if (ringtone != null) {
                                    ringtone.play();
                                }
                            }
                        }
                        if (!owner.isCurrentPage()) {
                            owner.getPageState().hasUpdate.setValue(Boolean.TRUE);
                        }
                    }
                    ThreadDatLoader.LoadResult callback = (ThreadDatLoader.LoadResult) obj;
                    PostList resList = callback.data;
                    // The board info is replaced only when the result carries new info. Otherwise
                    // the old info stays.
                    if (callback.info != null) {
                        owner.boardInfo = callback.info;
                    }
                    if (!selectNew) {
                        ResListFragment.access$3800(owner, resList);
                    }
                    // Runs only when there is no local filePath and registerPending is set. The
                    // flag is cleared first, so this registration happens once.
                    if (!(owner.boardInfo.filePath != null || !owner.state.registerPending)) {
                        owner.state.registerPending = false;
                        ThreadRecord loadThreadInfo = owner.loadThreadInfo();
                        if (loadThreadInfo != null) {
                            itemPosition = loadThreadInfo.getInfo();
                            // The stored res_count is rewritten only when it differs from the
                            // loaded size. For example, a stored 95 against 100 loaded writes 100.
                            if (resList.size() != loadThreadInfo.resCount) {
                                BookmarkStore store = DatabaseProvider.getRemoteSource();
                                long id = loadThreadInfo.id;
                                int size = resList.size();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("res_count", Integer.valueOf(size));
                                store.updateById(id, contentValues);
                            }
                        } else if (resList.title == null) {
                            // If there is no stored record and no title, nothing is inserted and a
                            // non-fatal report is recorded, but only when CrashReporter is
                            // enabled.
                            CrashReporter.NonFatalException exception =
                                    new CrashReporter.NonFatalException("NullTitle:" + owner.boardInfo.getUrl());
                            if (CrashReporter.enabled) {
                                FirebaseCrashlytics.getInstance().recordException(exception);
                            }
                        } else {
                            // This inserts or updates a row with the title and the loaded size,
                            // then reads it back to get its saved position.
                            DatabaseProvider.getRemoteSource().upsert(owner.boardInfo.getBoardId(),
                                    owner.boardInfo.threadId.longValue(), resList.title, Integer.valueOf(resList.size()),
                                    Integer.valueOf(resList.size()), null, null, null, null, null);
                            ThreadRecord loadThreadInfo2 = owner.loadThreadInfo();
                            if (loadThreadInfo2 != null) {
                                itemPosition = loadThreadInfo2.getInfo();
                            }
                        }
                        // This may be null when no record is found. A non-null value makes the
                        // code below restore that position instead of choosing a scroll target.
                        owner.pendingAdapterPosition = itemPosition;
                    }
                    // The response number shown at the current read position is captured before
                    // setData replaces the rows.
                    int position = MetaInfo.find(owner.listView, owner.state.readPosition).resNumber;
                    int firstVisibleItem = listView.getFirstVisiblePosition();
                    int scrollBackupY = -1;
                    // The scan runs from the bottom child upward and keeps the top pixel offset of
                    // the lowest visible res row. It stays -1 if none is found, which rules out
                    // AUTO_RELOAD below.
                    for (int i = listView.getChildCount() - 1; i >= 0; i--) {
                        int itemIndex = firstVisibleItem + i;
                        if (itemIndex >= 0 && itemIndex < listView.getCount()
                                && ((PostListAdapter) listView.getAdapter()).isResRow(itemIndex)) {
                            scrollBackupY = listView.getChildAt(i).getTop();
                            break;
                        }
                    }
                    // Counts as near the bottom when the last visible row is within two of the
                    // end. For example, with 50 items, a last visible position of 48 or 49
                    // qualifies.
                    boolean atBottom = listView.getLastVisiblePosition() >= listView.getCount() - 2;
                    // keepScroll is set before setData so the adapter treats this data swap as a
                    // scroll-preserving update.
                    owner.adapter.keepScroll = true;
                    // The read position advances to the on-screen response only on a first load, a
                    // forced reload or an auto reload, and never when selectNew is set.
                    if (!selectNew && (owner.firstLoad || owner.forceReload || owner.reloadState.isAutoReload())) {
                        owner.state.readPosition = position;
                    }
                    owner.adapter.setData(resList, true, owner.sortOrder, owner.state.readPosition, false, null, false);

                    SearchNotifier flag = owner.adapter.notifier;
                    // callback.changed sets the notifier's dirty flag. As above, the listener runs
                    // only when the value changes.
                    boolean updated = callback.changed;
                    if (flag.dirty != updated) {
                        flag.dirty = updated;
                        Runnable runnable = flag.changeListener;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    // When a res list listener exists, it receives the new PostList through a
                    // reflective instance method.
                    if (ResListFragment.peekResListListener(owner) != null) {
                        Object listener = ResListFragment.getResListListener(owner);
                        try {
                            Object[] args = {resList};
                            Object cached = ReflectionCache.methods.get(1958413174);
                            if (cached == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 43486),
                                        TextUtils.indexOf("", "") + 4,
                                        Color.blue(0) + 431);
                                byte key = (byte) encodedBytes.length;
                                Object[] name = new Object[1];
                                decodeString((byte) 0, key, (byte) (key - 4), name);
                                cached = type.getMethod((String) name[0], PostList.class);
                                ReflectionCache.methods.put(1958413174, cached);
                            }
                            ((Method) cached).invoke(listener, args);
                        } catch (ClassNotFoundException e) {
                            // The class it names is in the hidden table (decoded nowhere): the result goes on.
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // This is the number of responses past the previous count. For example, 120
                    // responses with prevResCount 100 gives 20.
                    owner.lastSelectedPos = owner.adapter.responses.size() - owner.state.prevResCount;

                    owner.updateTitle();
                    // A pending jump flags the target response. Any queued scroll task is removed
                    // before posting, so only one instance is queued.
                    if (owner.pendingJumpNumber != null && owner.isAdded()) {
                        owner.adapter.addFlagsForId(owner.pendingJumpNumber.intValue(), 1);
                        listView.removeCallbacks(owner.scrollToNumberTask);
                        listView.postDelayed(owner.scrollToNumberTask, 0L);
                    }
                    // A saved position takes priority over the scroll choice below. The restore is
                    // skipped when a jump is pending, because the jump task does the scrolling.
                    if (owner.pendingAdapterPosition != null) {
                        listView.requestFocus();
                        if (owner.pendingJumpNumber == null) {
                            ResListFragment$13$4 anonymousClass4 = new ResListFragment$13$4(this);
                            // With selectNew the list hasn't been laid out yet, so the restore
                            // waits for the next measure. Otherwise it runs right away.
                            if (selectNew && owner.listView != null) {
                                owner.listView.setOnMeasureRunnable(anonymousClass4);
                            } else {
                                anonymousClass4.run();
                            }
                        }
                        owner.viewModel.scrollRestored.setValue(Boolean.TRUE);
                    } else {
                        ResListFragment.ScrollTarget scrollTarget;
                        // Scroll choice. Any page that isn't current stays put. On a manual reload
                        // the list goes to BOTTOM only if it was near the bottom. On an auto
                        // reload it uses AUTO_RELOAD only when it was near the bottom and a res
                        // row offset was captured.
                        if (owner.isCurrentPage()) {
                            if (!owner.reloadState.isAutoReload()) {
                                if (atBottom) {
                                    scrollTarget = ResListFragment.ScrollTarget.BOTTOM;
                                } else {
                                    scrollTarget = ResListFragment.ScrollTarget.STAY;
                                }
                            } else if (!atBottom || scrollBackupY == -1 || !owner.isCurrentPage()) {
                                scrollTarget = ResListFragment.ScrollTarget.STAY;
                            } else {
                                scrollTarget = ResListFragment.ScrollTarget.AUTO_RELOAD;
                            }
                        } else {
                            scrollTarget = ResListFragment.ScrollTarget.STAY;
                        }
                        switch (scrollTarget) {
                            case AUTO_RELOAD:
                                // AUTO_RELOAD puts the last res row at the previously captured top
                                // offset. BOTTOM, below, puts it at offset 0.
                                for (int i = owner.adapter.getCount() - 1; i >= 0; i--) {
                                    if (owner.adapter.isResRow(i)) {
                                        listView.setSelectionFromTop(i, scrollBackupY);
                                        break;
                                    }
                                }
                                break;
                            case BOTTOM:
                                for (int i = owner.adapter.getCount() - 1; i >= 0; i--) {
                                    if (owner.adapter.isResRow(i)) {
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
                }
                // Status text is shown only after a finished load, when there were responses
                // before and the source is not a local file.
                if (owner.state.loadStatus == 2 && resCount > 0 && owner.boardInfo.filePath == null) {
                    String string;
                    // newCount is measured from the previous read count; addedCount is measured
                    // from the size before this load. For example, with prevResCount 100, 110
                    // before and 120 now, newCount is 20 and addedCount is 10. Since they differ,
                    // both formats are shown, joined by " / ".
                    int newCount = owner.adapter.responses.size() - owner.state.prevResCount;
                    int addedCount = owner.adapter.responses.size() - resCount;
                    if (addedCount != newCount) {
                        string = owner.getString(R.string.res_position_format, Integer.valueOf(newCount)) + " / "
                                + owner.getString(R.string.res_read_count_format, Integer.valueOf(addedCount));
                    } else {
                        string = owner.getString(R.string.res_read_count_format, Integer.valueOf(addedCount));
                    }
                    if (!TextUtils.isEmpty(string)) {
                        owner.setStatusText((CharSequence) string);
                    }
                    // Speech is queued only for auto reloads with the TTS preference turned on.
                    if (owner.reloadState.isAutoReload() && Prefs.getBooleanPref(Prefs.autoReloadTts)) {
                        owner.queueSpeech();
                    }
                }
                if (owner.isResumed()) {
                    // The reload time is recorded only while the fragment is resumed.
                    owner.scrollTimer.lastRunMillis = System.currentTimeMillis();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement is never reached. It exists only
            // so the compiler accepts that the catch ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        // The loading message is shown only on the visible, current page.
        if (owner.isResumed() && owner.isCurrentPage()) {
            owner.setStatusText((CharSequence) owner.getString(R.string.msg_loading));
        }
        if (ResListFragment.access$3100(owner) != null) {
            ResListFragment.access$3200(owner).setButtonImageLevel(5, 0);
        }
        // Progress stops only if a reload task was recorded. Clearing the task first keeps
        // stopProgress from running twice.
        if (owner.reloadTask != null) {
            owner.reloadTask = null;
            owner.loader.stopProgress();
        }
    }

    @Override
    public final void onResult(Object obj) {
        super.onResult(obj);
        if (owner.reloadTask != null) {
            owner.reloadTask = null;
            owner.loader.stopProgress();
        }
        if (ResListFragment.access$3300(owner) != null) {
            ResListFragment.access$3400(owner).setButtonImageLevel(5, 0);
        }
        if (owner.reloadState.isAutoReload()) {
            // The measure task is attached only when the fragment's view exists and is VISIBLE (0)
            // and the list exists. The next reload is scheduled regardless.
            if (!(owner.getView() == null || owner.getView().getVisibility() != 0 || owner.listView == null)) {
                owner.listView.setOnMeasureRunnable(new AutoReloadMeasureTask(owner));
            }
            owner.scheduleNextReload();
        }
    }

    // Rebuilds a method name from encodedBytes.
    private static void decodeString(byte skip, byte key, int count, Object[] result) {
        // Builds a string of count*4+1 characters. The first character is key+97, and each later
        // one adds the next byte of encodedBytes to the running value. Reading starts at index
        // 4-skip*4. new String(bytes, 0) maps each byte to a char with high byte 0.
        int index = 4 - skip * 4;
        int value = key + 97;
        int last = count * 4;
        byte[] data = encodedBytes;
        byte[] array = new byte[last + 1];
        int pos;
        if (data == null) {
            value = index + value;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            array[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                result[0] = new String(array, 0);
                return;
            }
            value += data[index];
            index++;
            pos = next;
        }
    }

    /**
     * Because T is erased, the cast is unchecked and any Throwable, including a checked one, is
     * thrown without a throws clause at the call site. The declared return type lets callers write
     * "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

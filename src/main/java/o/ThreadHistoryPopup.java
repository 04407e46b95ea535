/*
 * Shows a dropdown popup with four history tabs, fed by recently accessed threads, rated boards,
 * ThreadHistoryLoader entries and pending download records. showForView reuses the host's single
 * popup, builds its content once, then publishes the static mode to modeSubject and subscribes
 * modeObserver. That observer rebuilds the list adapter and item listeners for the chosen tab. Tab
 * buttons and back/forward gestures change tabs only through modeSubject, and dismiss unsubscribes
 * the observer, so every show has to subscribe again.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;

// Dropdown popup with tabbed history lists.
public final class ThreadHistoryPopup extends android.widget.PopupWindow {
  /**
   * Assigned last in the constructor; the listeners read it only when they are invoked, after
   * construction.
   */
  final MateApplication manager;
  /**
   * Context of the latest anchor view; the image long-click listener uses it to start the search
   * activity.
   */
  Context context;
  private Host owner;
  /**
   * Set when the content is first built in showForView; modeObserver and dismiss dereference it
   * without a null check.
   */
  ButtonBarView buttonBar;
  ShortcutListView listView;
  /**
   * Current tab index, 0 to 3; each new value reaches modeObserver while it is subscribed.
   */
  final MutableLiveData<Integer> modeSubject;
  /**
   * Subscribed with observeForever in showForView and removed in dismiss, so it only rebuilds the
   * list between those two calls.
   */
  private Observer<Integer> modeObserver;
  private View anchorView;
  private boolean dirty;

  /**
   * Static, so the last tab outlives any single popup instance and is restored on the next show;
   * modeObserver writes every change back here.
   */
  static int mode = 0;
  // Tab button ids, indexed by mode
  static final int[] buttonIds = {
      R.id.button_history,
      R.id.button_imagehistory,
      R.id.button_search,
      R.id.button_write };

  /**
   * The two history listeners are installed only while the adapter is a ThreadListAdapter, because
   * they cast the adapter to that type.
   */
  AdapterView.OnItemClickListener historyClickListener;
  AdapterView.OnItemLongClickListener historyLongClickListener;
  /**
   * The image listeners cast the adapter to ImageHistoryAdapter, so they are installed only for
   * that adapter.
   */
  AdapterView.OnItemClickListener imageClickListener;
  AdapterView.OnItemLongClickListener imageLongClickListener;
  /**
   * Handles the four hinted gestures on the content's GestureLayout.
   */
  private GestureLayout.OnGestureListener buttonClickListener;

  /**
   * Anchors and shows the host's popup below the view, first switching to the given tab unless
   * mode is -1. It returns quietly for a null view or an activity that is not a Host.
   */
  public static void showForView(Activity activity, View view, int mode) {
    if (view == null) return;
    if (!(activity instanceof Host)) return;

    if (view.getParent() instanceof ButtonBarView) {
      ButtonBarView bar = (ButtonBarView) view.getParent();
      // A side-aligned button bar anchors the popup to the center placeholder
      if ((bar.layoutGravity == Gravity.LEFT) || (bar.layoutGravity == Gravity.RIGHT)) {
        ViewGroup viewPlaceholder = (ViewGroup) bar.getParent();
        view = viewPlaceholder.findViewById(R.id.button_center_placeholder);
      }
    }

    Host host = (Host) activity;
    if (mode != -1) {
      ThreadHistoryPopup.mode = mode;
    }
    // The Host supplies the popup, so one instance is reused and its content is built only on the
    // first call.
    ThreadHistoryPopup self = host.getPopup();

    View anchorView = view;
    self.anchorView = anchorView;
    self.dirty = false;
    Context context = anchorView.getContext();
    self.context = context;

    // The content view is built only once, so the theme colours and gesture settings are read on
    // the first show only.
    if (self.getContentView() == null) {
      Context viewContext = context;

      GestureSettings gs = GestureSettings.getInstance(self.manager);
      ThemeStyle style = ThemeStyle.from(viewContext);

      View contentView = View.inflate(viewContext, R.layout.popup_thread_history, null);
      GestureLayout gesture = (GestureLayout) contentView.findViewById(R.id.gesture);
      gesture.setOnGestureListener(self.buttonClickListener);

      // Gesture hints are registered and the layout enabled only when gestures are turned on in
      // settings.
      if (gs.gestureEnabled) {
        gesture.addHint(R.id.button_last, gs.gestureBack, R.string.gesture_back);
        gesture.addHint(R.id.button_next, gs.gestureForward, R.string.gesture_forward);
        gesture.addHint(R.id.button_move, gs.gestureTop, R.string.gesture_top);
        gesture.addHint(R.id.button_reload, gs.gestureBottom, R.string.gesture_bottom);
        gesture.setEnabled(true);
      } else {
        gesture.setEnabled(false);
      }

      Resources r = viewContext.getResources();
      Drawable shadowDrawable = r.getDrawable(R.drawable.popup_shadow);
      // SRC_IN recolours the shadow with the theme colour while keeping the drawable's own alpha.
      shadowDrawable.setColorFilter(style.listPopupShadowColor, PorterDuff.Mode.SRC_IN);
      contentView.setBackgroundDrawable(shadowDrawable);

      ShortcutListView list = (ShortcutListView) contentView.findViewById(android.R.id.list);
      list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

      int color = style.listPopupBackgroundColor;
      list.setBackgroundColor(color);
      // Only an opaque background can serve as the cache color hint
      if ((color & 0xff000000) == 0xff000000) {
        list.setCacheColorHint(color);
      } else {
        // A translucent colour such as 0x80202020 fails the alpha check above and gets hint 0
        // instead.
        list.setCacheColorHint(0);
      }

      ButtonBarView buttonBar = (ButtonBarView) contentView.findViewById(R.id.buttons);
      self.buttonBar = buttonBar;

      buttonBar.setLayoutGravity(Gravity.BOTTOM);
      ButtonBarView buttonBarView = self.buttonBar;

      // The buttons follow the same order as buttonIds, so a button's position equals its mode
      // index.
      ButtonList buttons = new ButtonList(
          80, 80,
          new ButtonInfo[] {
          new ButtonInfo(R.id.button_history, 0, R.string.history_threads, 0, true),
          new ButtonInfo(R.id.button_imagehistory, 0, R.string.history_boards, 0, true),
          new ButtonInfo(R.id.button_search, 0, R.string.history_posts, 0, true),
          new ButtonInfo(R.id.button_write, 0, R.string.history_images, 0, true),
          });
      buttonBarView.setButtons(buttons);
      buttonBarView = self.buttonBar;

      TabClickListener tabClickListener = new TabClickListener(self);
      // Tab clicks go through TabClickListener, which only sets modeSubject, and modeObserver does
      // the actual switch.
      buttonBarView.setOnClickListener(tabClickListener);
      self.listView = list;
      // A focusable popup takes key input and closes on an outside touch.
      self.setFocusable(true);
      self.setContentView(contentView);
    }

    // Publishing the stored mode before subscribing lets observeForever deliver it at once, which
    // fills the list for that tab.
    self.modeSubject.setValue(Integer.valueOf(ThreadHistoryPopup.mode));
    self.modeSubject.observeForever(self.modeObserver);

    Resources r = view.getResources();

    DisplayMetrics dm = r.getDisplayMetrics();
    float density = dm.density;

    // Width is 300dp capped at the screen width; for example, density 3 gives 900px, which stays
    // 900 on a 1080px-wide screen.
    int width = (int) (density * 300.0f);
    width = Math.min(dm.widthPixels, width);

    int height = dm.heightPixels;
    float topMargin = 8.0f;
    int newHeight = (int) (density * topMargin);
    int viewHeight = view.getHeight() * 3 / 2;
    // Available height is the screen height minus 1.5 anchor heights and an 8dp margin; for
    // example, a 2000px screen, a 100px anchor and density 2 give 2000 - (150 + 16) = 1834.
    height -= viewHeight + newHeight;

    View contentView = self.getContentView();
    // 1073741824 is MeasureSpec.EXACTLY and -2147483648 is AT_MOST, so the content is measured at
    // the exact width and no taller than the available height.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(height, -2147483648);
    contentView.measure(widthSpec, heightSpec);

    // The measured height is used only to resize a popup that is already showing; setHeight below
    // always takes the full available height.
    int itemHeight = contentView.getMeasuredHeight();

    newHeight = height;
    self.setWidth(width);
    self.setHeight(newHeight);

    if (self.isShowing()) {
      self.update(self.anchorView, width, itemHeight);
    }

    float density2 = view.getResources().getDisplayMetrics().density;
    // The vertical offset works out to 0 at any density.
    self.showAsDropDown(view, 0, (int) (0.0f * density2));
  }

  /**
   * The context must implement Host, or the cast throws ClassCastException. All listeners are
   * built here, but the fields they reach, such as listView and buttonBar, exist only after the
   * first showForView.
   */
  public ThreadHistoryPopup(Context context) {
    super(context, null);

    final ThreadHistoryPopup self = this;
    this.owner = (Host) context;
    // Seeded with the static mode, so getValue is never null before the first show.
    this.modeSubject = new MutableLiveData<>(Integer.valueOf(mode));
    // Rebuilds the list for the selected tab. It stores the mode statically and checks the
    // matching button, then builds that tab's adapter and swaps in the item listeners that fit the
    // adapter type. Finally it selects the last row.
    this.modeObserver = new Observer<Integer>() {
      @Override
      public final void onChanged(Integer mode2) {
        ThreadHistoryPopup.mode = mode2.intValue();

        ButtonBarView buttonBarView = self.buttonBar;
        // mode2 indexes buttonIds directly, so it must lie between 0 and 3.
        buttonBarView.setCheckedButtons(buttonIds, buttonIds[mode2]);

        BaseAdapter adapter = null;
        int emptyTextId = -1;

        switch (mode2) {
          // Thread tab: up to 50 bookmark rows with a nonzero access value, ordered by access
          // descending.
          case 0: {
            BookmarkStore bookmarkStore = DatabaseProvider.getRemoteSource();

            CursorMapper<ListEntry.ThreadEntry> creator = ListEntry.ThreadEntry.CREATOR;
            BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
            query.selection.append("access").append("!=0");
            query.limit = (50);
            BookmarkStore.OrderBy orderBy = new BookmarkStore.OrderBy();
            if (orderBy.columns.size() > 0) {
              orderBy.columns.add(",");
            }
            orderBy.columns.add("access");
            orderBy.columns.add("DESC");
            List list = bookmarkStore.queryListOrdered(
                creator, query, orderBy);

            // Move the currently open thread to the front
            BBSUrlInfo lbi = ResListFragment.lastBoardInfo;
            if (lbi != null && lbi.threadId != null) {
              ListEntry.ThreadEntry threadItem = null;
              for (ListEntry item2 : (List<ListEntry>) list) {
                if (item2 instanceof ListEntry.ThreadEntry) {
                  ListEntry.ThreadEntry thread1 = (ListEntry.ThreadEntry) item2;
                  // Both the serial and the full URL must match; if several rows match, the last
                  // one found is moved.
                  if ((thread1.serial == lbi.threadId.longValue()) &&
                      (lbi.equals(thread1.toUrlInfo()))) {
                    threadItem = thread1;
                  }
                }
              }

              if (threadItem != null) {
                list.remove(threadItem);
                list.add(0, threadItem);
              }
            }

            // Reversal puts the newest rows at the bottom, matching setStackFromBottom; for
            // example, [current, A, B] becomes [B, A, current].
            Collections.reverse(list);
            // The capacity leaves one slot for the heading entry appended after the rows.
            ListEntry.EntryList adapterItems = new ListEntry.EntryList(list.size() + 1);

            adapterItems.addAll(list);

            // Appended last, the heading becomes the bottom row, just under the current thread.
            adapterItems.add(new ListEntry.TextEntry("最近見たスレ"));

            ThreadListAdapter adapter0 = new ThreadListAdapter(self.manager);
            adapter = adapter0;

            adapter0.displayFlags = 2;
            adapter0.notifyDataSetChanged();

            adapter0.allItems = (adapterItems);
            adapter0.groupByKeyword = (false);
            adapter0.rebuildVisibleItems();

            emptyTextId = R.string.history_threads_empty;
            break;
          }

          // Board tab: every board record with a rating above 0, ordered by the boardsByKind
          // comparator rather than by access.
          case 1: {
            ListEntry.EntryList accessHistory = new ListEntry.EntryList(50);

            for (BoardRecord item : DatabaseProvider.getStore().getRemoteSource().scales.values()) {
              if (item.rating > 0) {
                accessHistory.add(new ListEntry.BoardEntry(item.title, new BBSUrlInfo.BoardID(item.bid), item.rating, false));
              }
            }

            Collections.sort(accessHistory, ListEntry.Comparators.boardsByKind);

            ThreadListAdapter adapter1 = new ThreadListAdapter(self.manager);
            adapter = adapter1;
            adapter1.allItems = (accessHistory);
            adapter1.groupByKeyword = (false);
            adapter1.rebuildVisibleItems();

            emptyTextId = R.string.history_boards_empty;
            break;
          }

          case 2: {
            ThreadListAdapter adapter2 = new ThreadListAdapter(self.manager);
            adapter = adapter2;

            ListEntry.EntryList threads = new ListEntry.EntryList(100);
            // Post tab: entries from ThreadHistoryLoader, reversed like the thread tab so the
            // newest sit at the bottom.
            threads.addAll(ThreadHistoryLoader.load(self.manager));
            Collections.reverse(threads);

            adapter2.displayFlags = 2;
            adapter2.notifyDataSetChanged();

            adapter2.allItems = (threads);
            adapter2.groupByKeyword = (false);
            adapter2.rebuildVisibleItems();

            emptyTextId = R.string.history_posts_empty;
            break;
          }

          case 3: {
            // Image tab: pending download records, reversed, then copied into the adapter's list
            // in place of its old items.
            List<DownloadDatabase.PendingRecord> images = DownloadDatabase.getInstance(self.manager).getPendingRecords();
            ImageHistoryAdapter adapter3 = new ImageHistoryAdapter();
            adapter = adapter3;

            Collections.reverse(images);
            adapter3.items.clear();
            adapter3.items.addAll(images);
            adapter3.notifyDataSetChanged();

            emptyTextId = R.string.history_images_empty;
            break;
          }
        }

        // emptyTextId stays -1 only if no case ran, and then both the empty text and the adapter
        // are null.
        String emptyText = emptyTextId != -1 ? self.manager.getString(emptyTextId) : null;
        self.listView.setEmptyText(emptyText);
        self.listView.setStackFromBottom(true);
        // The listener choice below depends on the adapter type, because each listener casts
        // parent.getAdapter() to its own adapter class.
        self.listView.setAdapter(adapter);

        if (adapter instanceof ThreadListAdapter) {
          self.listView.setOnItemClickListener(self.historyClickListener);
          self.listView.setOnItemLongClickListener(self.historyLongClickListener);
        } else if (adapter instanceof ImageHistoryAdapter) {
          self.listView.setOnItemClickListener(self.imageClickListener);
          self.listView.setOnItemLongClickListener(self.imageLongClickListener);
        } else {
          self.listView.setOnItemClickListener(null);
          self.listView.setOnItemLongClickListener(null);
        }

        // Selects the last row, which holds the newest entry; an empty list gives -1 and is
        // skipped.
        int newCount = self.listView.getCount() - 1;
        if (newCount >= 0) {
          self.listView.setSelection(newCount);
        }
      }
    };

    // Opens the tapped entry by its type, then closes the popup through post so the dismissal runs
    // after click handling returns. Entries that match none of the three types leave the popup
    // open.
    this.historyClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThreadListAdapter adapter = (ThreadListAdapter) parent.getAdapter();
        ListEntry item = adapter.visibleItems.get(position);

        if (item instanceof ListEntry.ThreadEntry) {
          ListEntry.ThreadEntry info = (ListEntry.ThreadEntry) item;
          parent.getContext();

          BBSUrlInfo url = info.toUrlInfo();
          // An entry without a URL returns early and leaves the popup open.
          if (url == null) {
            return;
          }

          // Tapping the thread already shown opens nothing, but the popup still closes.
          if (!url.equals(ResListFragment.lastBoardInfo)) {
            int position2;
            // A touchState value of 4 passes 90 instead of 0 as the position argument.
            if (((parent instanceof ShortcutListView) && (((ShortcutListView) parent).touchState.value == 4))) {
              position2 = 90;
            } else {
              position2 = 0;
            }

            MateApplication.openThreadWithOptions(
                (Activity) parent.getContext(),
                null,
                position2,
                info.threadId,
                url.getUrl(),
                true,
                (byte) -1);
          }

          parent.post((Runnable) () -> self.dismiss());

        } else if (item instanceof ListEntry.BoardEntry) {
          ListEntry.BoardEntry info2 = (ListEntry.BoardEntry) item;
          MateApplication.openBoardById(
              (Activity) parent.getContext(),
              null,
              info2.board);

          parent.post((Runnable) () -> self.dismiss());

        } else if (item instanceof ListEntry.PayloadEntry) {
          ListEntry.PayloadEntry info3 = (ListEntry.PayloadEntry) item;

          PostDraft status = info3.payload;

          // The draft's confirmed value is preferred, and its url is used when confirmed is null
          // or empty.
          MateApplication.dispatch(
              new Object[] {(Activity) parent.getContext(), null,
              !TextUtils.isEmpty(status.confirmed) ? status.confirmed : status.url},
              2016077135, -2016077131, (int) System.currentTimeMillis());

          parent.post((Runnable) () -> self.dismiss());
        }
      }
    };

    // Opens a type-specific dialog or menu through the activity's fragment manager, then
    // dismisses. It does nothing unless the context is a BaseActivity. Returning false reports the
    // long press as not consumed.
    this.historyLongClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ThreadListAdapter adapter = (ThreadListAdapter) parent.getAdapter();
        ListEntry item = adapter.visibleItems.get(position);

        Context acv = parent.getContext();
        if (acv instanceof BaseActivity) {
          BaseActivity acv2 = (BaseActivity) acv;

          if (item instanceof ListEntry.ThreadEntry) {
            ListEntry.ThreadEntry info = (ListEntry.ThreadEntry) item;
            parent.getContext();

            BBSUrlInfo url = info.toUrlInfo();
            if (url != null) {
              ThreadMenuDialog.showThread(acv2.getSupportFragmentManager(), url, info.title);
            }

          } else if (item instanceof ListEntry.BoardEntry) {
            ListEntry.BoardEntry info2 = (ListEntry.BoardEntry) item;
            BoardDeleteDialog.newInstance(acv2.getSupportFragmentManager(), info2.board);

          } else  if (item instanceof ListEntry.PayloadEntry) {
            ListEntry.PayloadEntry info3 = (ListEntry.PayloadEntry) item;
            PostDraft status = info3.payload;
            MenuHelper.showMenu(
                acv2,
                0,
                R.menu.thread_history_popup,
                new PostHistoryMenuClickListener(acv2, new PostData(status), null));
          }
          // Dismissal happens here for any entry type, as long as the context is a BaseActivity.
          parent.post((Runnable) () -> self.dismiss());
        }
        return false;
      }
    };

    // Opens the image viewer on a one-element URL list at index 0; the popup stays open.
    this.imageClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadDatabase.PendingRecord item = ((ImageHistoryAdapter) parent.getAdapter()).items.get(position);

        ArrayList<String> urls = new ArrayList<>();
        urls.add(item.url);

        ImagesViewer2Activity.start(
            (Activity) self.listView.getContext(),
            view,
            urls,
            0,
            0);
      }
    };

    this.imageLongClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadDatabase.PendingRecord item = ((ImageHistoryAdapter) parent.getAdapter()).items.get(position);

        Intent intent;
        String pattern = "^https?://(.*)";

        Pattern p = Pattern.compile(pattern);
        String url = item.url;
        Matcher m = p.matcher(url);
        // Search by the URL without its scheme
        if (m.find()) {
          String group = m.group(1);
          intent = SearchActivity.createIntent(
              group, true, false);

        } else {
          intent = SearchActivity.createIntent(
              item.url, true, false);
        }
        // Uses the context stored by the latest showForView rather than the parent's context.
        self.context.startActivity(intent);
        return true;
      }
    };

    // Back and forward gestures switch tabs with wrap-around, and the other two jump to the first
    // or last row. Unknown ids return false, so they are not consumed.
    this.buttonClickListener = new GestureLayout.OnGestureListener() {
      @Override
      public final boolean onGesture(
          GestureLayout view, int id, GestureLayout.GestureInfo event) {
        if (id == R.id.button_last) {
          self.moveSelection(-1);
          return true;
        } else if (id == R.id.button_next) {
          self.moveSelection(1);
          return true;
        } else if (id == R.id.button_move) {
          // The count guard keeps an empty list from receiving a selection.
          if (self.listView.getCount() > 0) {
            self.listView.setSelection(0);
          }
          return true;
        } else if (id == R.id.button_reload) {
          if (self.listView.getCount() > 0) {
            self.listView.setSelection(self.listView.getCount() - 1);
          }
          return true;
        }
        return false;
      }
    };

    this.manager = MateApplication.from(context);
  }

  /**
   * Detaches the item listeners, adapter and mode observer, so no tab rebuild runs while the popup
   * is hidden. listView must already exist, so this requires a prior showForView.
   */
  @Override
  public final void dismiss() {
    super.dismiss();

    this.listView.setOnItemClickListener(null);
    this.listView.setOnItemLongClickListener(null);
    this.listView.setAdapter(null);

    this.modeSubject.removeObserver(this.modeObserver);
    this.anchorView = null;
  }

  // Switches to the neighbouring tab, wrapping around at both ends
  final void moveSelection(int add) {
    Integer value = this.modeSubject.getValue();
    // A null value counts as 0; for example, 0 plus -1 gives -1, which wraps to 3, and 3 plus 1
    // gives 4, which wraps to 0.
    int v = (value != null ? value : 0) + add;
    if (v < 0) v = 3;
    if (4 <= v) v = 0;
    this.modeSubject.setValue(Integer.valueOf(v));
  }

  /**
   * Implemented by activities that own a single reusable popup; showForView returns early without
   * it, and the constructor casts its context to it.
   */
  public interface Host {
    ThreadHistoryPopup getPopup();
  }
}

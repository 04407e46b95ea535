/*
 * Lays out adapter items as a grid of equal-width cells and animates each item between positions.
 * The grid decides the number of columns from the minimum child width, then rebalances rows and
 * columns. onMeasure syncs children with the adapter through syncChildren and gives each Child a
 * target rectangle. onDraw, via drawChildren, moves each view toward its target over 200 ms and
 * calls layout on it, which is why onLayout is empty. Touches go through a GestureDetector to
 * press, focus, click and long-press handling, and a scroll starts a DragHelper drag that reorders
 * children. The flags field links these steps: bit 1 asks for a resync, 4 enables drag sorting, 8
 * skips the next animation and 0x10 is tab mode.
 */
package o;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ListView2 extends ViewGroup implements DragHelper.DropTarget, MenuPopup.AnchorProvider {
  /**
   * Pairs one child view with its adapter item and keeps the three rectangles, in {left, top,
   * right, bottom} order, that drive its animation.
   */
  public static final class Child {
    private static int instanceCounter = 0;
  
    /**
     * Orders children by their adapter position, which syncChildren records in index before
     * sorting the list.
     */
    public static final Comparator<Child> BY_INDEX = new Comparator<Child>() {
      @Override
      public int compare(Child lhs, Child rhs) {
        return lhs.index - rhs.index;
      }
    };
    
    private String tag = "Child" + (instanceCounter++);
    
    //現在の描画位置
    final int[] curRect = new int[4];
    
    //アニメーション開始位置
    final int[] startRect = new int[4];
    
    //最終的な配置位置
    final int[] targetRect = new int[4];
    
    final Object data;
    
    final View view;
    
    int index;
    
    /**
     * 現在のフラグ。
     * ユーザー操作以外で変更される可能性がある。 
     *
     *<ul>
     *<li>1:アダプターに存在しない可能性がある要素</li>
     *<li>2:削除された要素</li>
     *<li>4:これまで移動をしたことがない</li>
     *<li>8:このフレームでアニメーション終了</li>
     *</ul>
     */
    int flags;
    
    /**
     * 0 means the child is not animating. -1 means an animation is requested but not yet timed.
     * Any other value is the animation clock time when drawChildren began it.
     */
    long animStart;
    
    public Child(View view, Object data) {
      this.view = view;
      this.data = data;
    }
  
    @Override
    public final String toString() {
      return "Child{" +
          "curRect:" + Arrays.toString(curRect) +
          ",data:" + data +
          '}';
    }
  
    /**
     * Stores the new target and returns true when the current rectangle already equals it.
     * Otherwise it snapshots curRect into startRect so interpolation continues from where the view
     * is drawn now. A running animation keeps its start time, so it finishes in whatever is left
     * of its 200 ms.
     */
    public final boolean layoutTo(int... rect) {
      System.arraycopy(rect, 0, targetRect, 0, 4);
      for (int i = 0; i < 4; i++) {
        if (curRect[i] != rect[i]) {
          // Only an idle child is marked -1, and drawChildren swaps that mark for the real start
          // time on the next frame.
          if (animStart == 0) {
            animStart = -1;
          }
          startRect[0] = curRect[0];
          startRect[1] = curRect[1];
          startRect[2] = curRect[2];
          startRect[3] = curRect[3];
          return false;
        }
      }

      return true;
    }

    static boolean sameRect(final int[] r1, final int[] r2) {
      for (int i = 0; i < 4; i++) {
        if (r1[i] != r2[i]) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Indexes the same Child objects three ways. list is the draw and layout order, while byData and
   * byView give lookups from an adapter item or a view. All three must be updated together, as
   * drawChildren does when it removes a child.
   */
  public static final class ChildCollection implements Iterable<Child> {
    public final ArrayList<Child> list = new ArrayList<>();
    
    public final ArrayMap<Object, Child> byData = new ArrayMap<>(20);
    
    public final ArrayMap<View, Child> byView = new ArrayMap<>(20);
  
    public final Child addChild(View view, Object data) {
      // Each view may belong to only one Child, because byView would otherwise lose the earlier
      // entry.
      if (byView.containsKey(view)) {
        throw new RuntimeException("すでに view が登録されている");
      }
      
      final Child child = new Child(view, data);
      list.add(child);
      byData.put(data, child);
      byView.put(view, child);
      
      return child;
    }
  
    @Override
    public final Iterator<Child> iterator() {
      return list.iterator();
    }
  
    /**
     * Returns the child at offset places from base in list order. A null base yields the first
     * child. A base missing from the list gives indexOf -1, so offset 1 also lands on index 0.
     * Positions outside the list give null.
     */
    public final Child getRelative(Child base, int offset) {
      if (list.size() == 0) {
        return null;
      }
      if (base == null) {
        return list.get(0);
      }
      final int index = list.indexOf(base) + offset;
      return index < 0 || index >= list.size() ? null : list.get(index);
    }
  }
  
  private int dividerWidth;
  
  private int dividerColor;
  
  private Paint dividerPaint = new Paint();

  private Drawable selector;
  
  private ChildCollection children = new ChildCollection();

  //ドラッグ中に半透明にしているview
  private View selectedView;

  private ListAdapter adapter;

  private int childMinWidth;
  
  private int lineHeight;

  private int textHeight;

  /**
   * Starts at 4, so drag sorting is on until setDndSort(false).
   */
  int flags = 4;

  /**
   * Handler on the main looper, used to post focusRunnable after a delay.
   */
  final LazyHolder<Handler> handler = new LazyHolder<Handler>() {
    @Override
    public final Handler create() {
      return new Handler(Looper.getMainLooper());
    }
  };

  DragHelper dragger = new DragHelper(this);

  /**
   * タッチポイント、dndのアンカーなどに使う。
   */
  public Point touchPoint = new Point();

  /**
   * フォーカス変更の通知を待っている要素
   */
  Child pendingChild;

  /**
   * Reports the focused item only after focus has stayed put for the delay set in setFocusedChild,
   * and clears pendingChild so it is reported once.
   */
  Runnable focusRunnable = new Runnable() {
    @Override
    public void run() {
      if (pendingChild != null) {
        listener.onItemFocused(ListView2.this, pendingChild.data);
        pendingChild = null;
      }
    }
  };

  /**
   * press表示されている要素でnull以外
   */
  Child pressedChild;

  /**
   * focus表示されている要素。push表示とは異なる
   */
  Child focusedChild;

  /**
   * Keeps the button state of the last down or move event that reached onTouchEvent.
   */
  public TouchState buttonState = new TouchState();

  private boolean heightAuto = false;

  private GestureDetector gestureHelper;

  private static int instanceCount = 0;
  
  private String tag;

  private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

  /**
   * onChanged asks for a resync that animates children to their new cells. onInvalidated also sets
   * bit 8, so the next measure places everything at once with no animation.
   */
  private DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      flags |= 1;
      requestLayout();
    }

    @Override
    public void onInvalidated() {
      flags |= 1 | 8;
      requestLayout();
    }
  };

  Listener listener;

  public interface Listener {
    /**
     * タップまたはクリックで選択された場合に呼び出される
     *
     * @param data 選択された要素のデータ
     */
    boolean onItemClick(ListView2 view, Object data);

    /**
     * フォーカスが変わってから一定時間後に呼ばれる
     *
     * @param data フォーカスされた要素のデータ
     */
    boolean onItemFocused(ListView2 view, Object data);
    
    /**
     * longPressされた場合に呼ばれる
     *
     * @param data longPressされた要素のデータ
     */
    boolean onItemLongPress(Object data);
    
    /**
     * ドラッグが終了した場合に呼ばれる
     */
    boolean onDragEnd();

    /**
     * ドロップ先が無いままドロップされた場合に呼ばれる
     *
     * @param event ドラッグイベント
     * @param data  ドラッグされていたデータ
     */
    boolean onDropOutside(DragHelper.DragEvent event, Object data);

    /**
     * ドロップが完了した場合に呼ばれる
     *
     * @param a ドラッグされていたデータ
     * @param b ドロップ位置の要素。位置が無効な場合はnull
     */
    boolean onItemDropped(Object a, Object b);

    /**
     * ドラッグが開始された場合に呼ばれる
     *
     * @param event ドラッグイベント
     */
    boolean onDragStart(DragHelper.DragEvent event);
  }
  
  public ListView2(Context context, AttributeSet attrs) {
    super(context, attrs);

    tag = "AutoWrapView" + (instanceCount++);

    final DisplayMetrics m = getResources().getDisplayMetrics();

    // Row height defaults to 48dp and the minimum cell width to 64dp. For example, at density 2
    // these are 96 and 128 pixels.
    lineHeight = (int) (48 * m.density);
    
    childMinWidth = (int) (64 * m.density);

    final TextPaint paint = new TextPaint();

    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, m));
    final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
    // The height of 11sp text, which heightAuto uses as half the height of a row when there are
    // several rows.
    textHeight = metrics.bottom - metrics.top;
    
    setFocusable(false);
    setClickable(true);
    
    // ViewGroup skips onDraw unless this is cleared, and onDraw is where children get positioned.
    setWillNotDraw(false);
    
    gestureHelper = new GestureDetector(context, new GestureDetector.OnGestureListener() {
      private PointF downPoint = new PointF();

      private boolean focusChanged;

      // Records the touch point for getAnchorLocation, presses and focuses the child under the
      // finger, and remembers in focusChanged whether this touch moved focus.
      @Override
      public boolean onDown(MotionEvent e) {
        touchPoint.set((int) e.getX(), (int) e.getY());
        final Child child = findChildAt((int) e.getX(), (int) e.getY());
        focusChanged = false;
        if (child != null) {
          setPressedChild(child);
          downPoint.set(e.getX(), e.getY());
          focusChanged = focusedChild != child;
          setFocusedChild(child, true);
        }
        return true;
      }
      
      @Override
      public void onShowPress(MotionEvent e) {

      }
      
      // In tab mode, a tap that moved focus to a new item only selects it and does not report a
      // click. Without tab mode every tap on a focused item is reported.
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (focusedChild != null) {
          playSoundEffect(SoundEffectConstants.CLICK);
          if ((flags & 0x10) != 0) {
            if (!focusChanged && listener != null && hasWindowFocus()) {
              listener.onItemClick(ListView2.this, focusedChild.data);
            }
          } else {
            if (listener != null && hasWindowFocus()) {
              listener.onItemClick(ListView2.this, focusedChild.data);
            }
          }
        }
        return true;
      }
      
      @Override
      public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        // A scroll cancels any pending focus notification, so a drag does not also report a focus
        // change.
        handler.get().removeCallbacks(focusRunnable);

        // With drag sorting on, a scroll while an item is pressed starts a drag. It ends any drag
        // still marked active, builds a new event holding the item's data, dispatches action 1 to
        // the host at the raw screen position and moves the shadow there.
        if ((flags & 0x4) != 0) {
          if (pressedChild != null) {
            final DragHelper dragger = ListView2.this.dragger;
            final DragHelper.DragData data = new DragHelper.DragData(pressedChild.data);
            final DragHelper.ShadowBuilder shadowBuilder = new DragHelper.ShadowBuilder(pressedChild.view);
            if (e2 == null) {
              throw new RuntimeException("e:null");
            }
            //前のドラッグが残っていれば終了させる
            if ((dragger.flags & 1) != 0) {
              final DragHelper.DropTarget target = dragger.target;
              if (target != null) {
                dragger.dispatchEvent(6, 0, 0, target);
                dragger.target = null;
              }
            }
            dragger.flags |= 1;
            dragger.event = new DragHelper.DragEvent();
            dragger.event.data = data;
            final DragHelper.ShadowView dragView = dragger.getShadowView();
            dragView.setShadowBuilder(shadowBuilder);
            dragger.dispatchEvent(1, (int) e2.getRawX(), (int) e2.getRawY(), dragger.host);
            dragger.moveTo((int) e2.getRawX(), (int) e2.getRawY());
            dragView.bringToFront();
            
            if (pressedChild != null) {
              // Dims the dragged item's original view to 20% opacity while its shadow follows the
              // finger.
              setSelectedView(pressedChild.view);
            }
          }
        } else {
          // Without drag sorting, the press stays shown only while the finger is over the same
          // child it went down on.
          final Child fromDown = findChildAt((int) e.getX(), (int) e.getY());
          final Child thisMove = findChildAt((int) e2.getX(), (int) e2.getY());
          
          if (fromDown == thisMove) {
            setPressedChild(fromDown);
          } else {
            setPressedChild(null);
          }
        }
        return true;
      }
      
      @Override
      public void onLongPress(MotionEvent e) {
        if (pressedChild != null && pressedChild.data != null) {
          if (listener != null) {
            listener.onItemLongPress(pressedChild.data);
          }
          resetPressed();
        }
      }
      
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
      }
    });
  }

  /**
   * Restores full opacity on the previously dimmed view before dimming the new one, so at most one
   * view is dimmed at a time.
   */
  private void setSelectedView(View view) {
    if (view != selectedView) {
      if (selectedView != null) {
        selectedView.setAlpha(1.0f);
      }

      selectedView = view;
      if (view != null) {
        selectedView.setAlpha(0.2f);
      }
    }
  }

  public void setDndSort(boolean enabled) {
    final int af = enabled ? 0x04 : 0x0;
    if ((flags & 0x4) != af) {
      flags = (flags & ~4) | af;
    }
  }

  public void setChildMinWidth(int width) {
    if (childMinWidth != width) {
      childMinWidth = width;
      requestLayout();
    }
  }

  @Override
  public boolean onDragEvent(DragHelper.DragEvent event) {
    // Handles the drag actions that DragHelper dispatches to this view. Actions 1, 3, 4 and 7 are
    // passed to the matching listener callbacks. Action 2 reorders children, 5 chooses the pressed
    // child and 6 resets state.
    switch (event.action) {
      case 1:{
        if (listener != null) {
          listener.onDragStart(event);
        }
        break;
      }

      case 2:{
        // While sorting, the pressed child is moved in list order to the slot of the child under
        // the drag point. For example, dragging index 1 over index 3 removes it and inserts it at
        // 3, and the next measure animates every affected child.
        if ((flags & 0x04) != 0) {
          if (pressedChild != null) {
            final Child dragTarget = findChildAt(event.x, event.y);
            if (dragTarget != null) {
              //現在の要素を移動先のviewの位置へ移動する
              final ChildCollection ch = this.children;
              final int fromIndex = ch.list.indexOf(pressedChild);
              final int toIndex = ch.list.indexOf(dragTarget);
              if (fromIndex != -1 && toIndex != -1 && fromIndex != toIndex) {
                ch.list.add(toIndex, ch.list.remove(fromIndex));
                requestLayout();
              }
            }
            
            invalidate();
          }
        } else {
          // Without drag sorting, the press just follows the child under the drag point.
          setPressedChild(findChildAt(event.x, event.y));
        }
        break;
      }

      case 3:{
        if (pressedChild != null) {
          setSelectedView(null);
          final ChildCollection ch = this.children;
          final int i = ch.list.indexOf(pressedChild);
          // The pressed child's list position is compared with the adapter item at that position.
          // A different item there is reported as the drop target. A position beyond the adapter,
          // such as a placeholder appended at the end, is reported with null.
          if (i >= 0 && i < adapter.getCount()) {
            final Object adapterData = adapter.getItem(i);
            if (adapterData != event.data.value) {
              if (listener != null) {
                listener.onItemDropped(event.data.value, adapterData);
              }
            }
          } else {
            if (listener != null) {
              listener.onItemDropped(event.data.value, null);
            }
          }

          resetPressed();
        }
  
        break;
      }

      case 4:{
        setSelectedView(null);
        resetPressed();
        if (listener != null) {
          listener.onDragEnd();
        }
        break;
      }

      case 5:{
        // Looks for the dragged value in the adapter by identity. If it is there, its existing
        // child becomes the pressed one. If not, a placeholder child with null data and a blank
        // view is added so the list has a slot to reorder.
        if ((flags & 0x04) != 0) {
          final ListAdapter adapterRef = adapter;
          Object adapterData = event.data.value;
          Child newPressedChild;

          final int count = adapterRef.getCount();
          int newChildIndex = -1;
          for (int i = 0; i < count; i++) {
            if (adapterRef.getItem(i) == adapterData) {
              newChildIndex = i;
              break;
            }
          }

          if (newChildIndex != -1) {
            newPressedChild = children.byData.get(event.data.value);
          } else {
            //アダプターに無いデータのためにダミーの要素を追加する
            final View view = new View(getContext());
            newPressedChild = children.addChild(view, null);
            newPressedChild.flags |= 4;
            // Sets the resync bit before calling syncChildren, because syncChildren returns at
            // once when bit 1 is clear.
            flags |= 1;
            syncChildren();
          }

          setPressedChild(newPressedChild);
        }
        break;
      }

      case 6:{
        // Resets the press, then resyncs so the child order again matches the adapter.
        resetPressed();
        flags |= 1;
        syncChildren();
        break;
      }

      case 7:{
        setSelectedView(null);
        if (listener != null) {
          listener.onDropOutside(event, event.data.value);
        }
        break;
      }
    }

    return true;
  }

  /**
   * 複数行になる場合に、行の高さを文字の高さの2倍にするかどうか
   *
   * @param enabled trueで有効
   */
  public void setHeightAuto(boolean enabled) {
    // forceLayout is called as well as requestLayout so this view is measured again even if its
    // size has not changed.
    if (heightAuto != enabled) {
      heightAuto = enabled;
      forceLayout();
      requestLayout();
    }
  }

  public void setSelector(Drawable drawable) {
    if (selector != drawable) {
      selector = drawable;
      invalidate();
    }
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setLineHeight(int height) {
    if (lineHeight != height) {
      lineHeight = height;
      requestLayout();
    }
  }

  /**
   * タブモードではpress解除後もフォーカスを保持し、フォーカスが変わったタップではクリックを通知しない
   *
   * @param enabled trueで有効
   */
  public void setTabMode(boolean enabled) {
    if (enabled) {
      flags |= 0x10;
    } else {
      flags &= ~0x10;
    }
  }


  /**
   * Switching adapters discards every child and view, moves the data observer to the new adapter,
   * and sets bits 1 and 8 so the next measure rebuilds the children in place without animating.
   */
  public void setAdapter(ListAdapter adapter) {
    if (this.adapter != adapter) {
      if (this.adapter != null) {
        this.adapter.unregisterDataSetObserver(dataSetObserver);
      }
      this.adapter = adapter;
      children.list.clear();
      children.byData.clear();
      children.byView.clear();
      pressedChild = focusedChild = pendingChild = null;
      removeAllViews();
      if (adapter != null) {
        adapter.registerDataSetObserver(dataSetObserver);
      }
      flags |= 1 | 8;
      requestLayout();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final TouchState buttonState = this.buttonState;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The button state is stored before dispatch, so gesture callbacks can read it from
        // buttonState.
        buttonState.value = event.getButtonState();
        break;

      case MotionEvent.ACTION_MOVE:
        buttonState.value = event.getButtonState();
        break;
    }

    // Bit 1 of the dragger's flags is set in onScroll when a drag begins. Until then, touches go
    // to the gesture detector, and a lift or cancel clears the press.
    if ((dragger.flags & 0x1) == 0) {
      final boolean result = gestureHelper.onTouchEvent(event);
      
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:{
          resetPressed();
          break;
        }
      }
      
      return result;
    }

    // During a drag the gesture detector is bypassed. Moves drive the shadow, a cancel dispatches
    // action 6 to the current target, and a lift dispatches 3 to a target or 7 to this host.
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:{
        dragger.moveTo((int) event.getRawX(), (int) event.getRawY());
        break;
      }

      case MotionEvent.ACTION_CANCEL:{
        final DragHelper.DropTarget target = dragger.target;
        if (target != null) {
          dragger.dispatchEvent(6, 0, 0, target);
          dragger.target = null;
        }
        dragger.cancel();

        break;
      }

      case MotionEvent.ACTION_UP:{
        if (dragger.target != null) {
          dragger.dispatchEvent(3, (int) event.getRawX(), (int) event.getRawY(), dragger.target);
        } else {
          dragger.dispatchEvent(7, (int) event.getRawX(), (int) event.getRawY(), dragger.host);
        }
        dragger.cancel();
  
        break;
      }
    }

    return true;
  }

  /**
   * Syncs first so an item added since the last measure already has a Child. Focus is then set
   * without a delayed notification. Data with no child clears focus.
   */
  public void setSelection(Object data) {
    syncChildren();
    final Child child = children.byData.get(data);
    setFocusedChild(child, false);
  }

  /**
   * When relatePendingChild is true and a listener exists, the notification is debounced. Each
   * change removes the queued runnable and posts it again for 150 ms, so only the last focus in a
   * quick series is reported.
   */
  final void setFocusedChild(Child child, boolean relatePendingChild) {
    if (focusedChild != child) {
      focusedChild = child;
      if (relatePendingChild && listener != null) {
        pendingChild = focusedChild;
        if (child != null) {
          handler.get().removeCallbacks(focusRunnable);
          handler.get().postDelayed(focusRunnable, 150);
        }
      }
  
      invalidate();
    }
  }

  /**
   * A placeholder child (null data) is not unpressed. It is marked removed instead, so measure
   * shrinks it and drawChildren removes it after the animation, clearing pressedChild then.
   * Outside tab mode, focus is dropped along with the press.
   */
  final void resetPressed() {
    if (pressedChild != null) {
      if (pressedChild.data == null) {
        pressedChild.flags |= 2;
      } else {
        pressedChild.view.setPressed(false);
        pressedChild = null;
      }

      invalidate();
    }
    if ((flags & 0x10) == 0) {
      setFocusedChild(null, false);
    }
    requestLayout();
  }

  /**
   * Hit tests against targetRect rather than curRect, so a touch during an animation finds the
   * child at its final cell. Both edges count as inside, and the first match in list order wins.
   */
  final Child findChildAt(int x, int y) {
    final ChildCollection c = this.children;
    for (Child child : c) {
      if (child.view.getVisibility() == View.GONE) {
        continue;
      }
      
      final int[] rect = child.targetRect;
      if (rect[0] <= x && x <= rect[2]) {
        if (rect[1] <= y && y <= rect[3]) {
          return child;
        }
      }
    }
    return null;
  }

  /**
   * Keeps the view pressed state in step, so only one child view is pressed at a time.
   */
  final void setPressedChild(Child pressedChild) {
    if (this.pressedChild != pressedChild) {
      if (this.pressedChild != null) {
        this.pressedChild.view.setPressed(false);
      }
  
      this.pressedChild = pressedChild;
      if (this.pressedChild != null) {
        this.pressedChild.view.setPressed(true);
      }
  
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The sync must run before counting, so added items get cells and removed ones are skipped.
    syncChildren();
    
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    final int height = MeasureSpec.getSize(heightMeasureSpec);

    final int left = getPaddingLeft();
    final int right = getPaddingRight();
    final int t = getPaddingTop();
    final int b = getPaddingBottom();

    setMeasuredDimension(width, height);
    
    final int effectiveWidth = width - (left + right);

    int cellX;
    int cellY;
    int cellWidth;

    int temp;

    int childCount = 0;
    for (Child child : children) {
      if ((child.flags & 2) !=0) {
        continue;
      }
      if (child.view.getVisibility() == View.GONE) {
        continue;
      }
      childCount++;
    }

    int calculatedColumn;
    int calculatedRow;

    // Columns come from the minimum width, then rows from the columns, then columns again from the
    // rows, to spread items evenly. For example, a width of 320 with a 64 minimum and 7 children
    // gives 5 columns, then (7+4)/5 = 2 rows, then (7+1)/2 = 4 columns of 80 pixels each.
    temp = effectiveWidth / childMinWidth;
    calculatedColumn = temp == 0 ? 1 : temp;

    temp = (childCount + (calculatedColumn - 1)) / calculatedColumn;
    calculatedRow = temp == 0 ? 1 : temp;

    temp = (childCount + (calculatedRow - 1)) / calculatedRow;
    calculatedColumn = temp == 0 ? 1 : temp;

    cellWidth = effectiveWidth / calculatedColumn;

    final int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

    final int hBase = lineHeight;
    int childHeight;

    // With a line height of -1, each row is as tall as the tallest child measured without a height
    // limit.
    if (hBase == -1) {
      final int childHeightSpec = MeasureSpec.makeMeasureSpec(height - (t + b), MeasureSpec.UNSPECIFIED);
      childHeight = 0;

      for (Child child : children) {
        child.view.measure(childWidthSpec, childHeightSpec);
        if (child.view.getMeasuredHeight() > childHeight) {
          childHeight = child.view.getMeasuredHeight();
        }
      }
    } else {
      // Otherwise the line height is shared among the rows. For example, 96 over 2 rows gives 48
      // each. With heightAuto and more than one row, each row is twice the text height instead.
      childHeight = hBase / calculatedRow;
      if (heightAuto && calculatedRow > 1) {
        childHeight = textHeight << 1;
      }
    }

    final int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

    final int contentLeft = getPaddingLeft();
    final int contentTop = getPaddingTop();

    cellX = contentLeft;
    cellY = contentTop;
    int childAdapterReferIndex = 0;
    
    // Bit 8 is read and cleared here, so only this one measure after a reset skips the animation.
    final boolean noAnimation = (flags & 8) != 0;
    flags &= ~8;
    
    for (Child child : children) {
      if ((child.flags & 2) != 0) {
        // A removed child is sent to a zero-height rectangle at the bottom edge of its start
        // rectangle, so it collapses before drawChildren removes it.
        child.layoutTo(child.startRect[0], child.startRect[3], child.startRect[2], child.startRect[3]);
      } else if ((child.flags & 2) == 0) {
        
        if (child.view.getVisibility() != View.GONE) {
          if (noAnimation) {
            //アニメーションなし
            final int[] newRect = new int[] {cellX, cellY, cellX + cellWidth, cellY + childHeight};
            // Setting animStart to 0 and copying the new cell into both current and target cancels
            // any animation in progress.
            child.animStart = 0;
            for (int i = 0; i < 4; i++) {
              child.targetRect[i] = child.curRect[i] = newRect[i];
            }
          } else {
            child.layoutTo(cellX, cellY, cellX + cellWidth, cellY + childHeight);
          }
         
          child.view.measure(childWidthSpec, childHeightSpec);
          cellX += cellWidth;

          childAdapterReferIndex++;

          // After calculatedColumn visible children the next cell wraps to the left padding, one
          // row lower.
          if (childAdapterReferIndex >= calculatedColumn) {
            cellX = getPaddingLeft();
            cellY += childHeight;
            childAdapterReferIndex = 0;
          }
        }
      }
    }
    
    // The requested height is rows times row height plus vertical padding, limited by the parent's
    // spec through resolveSize.
    setMeasuredDimension(width, resolveSize(childHeight * calculatedRow + (t + b), heightMeasureSpec));
  }

  @Override
  public void setPressed(boolean pressed) {
    if (focusedChild != null) {
      if (pressed) {
        setPressedChild(focusedChild);
      } else {
        resetPressed();
      }
    }
  }

  @Override
  public boolean isPressed() {
    return focusedChild != null ? focusedChild.view.isPressed() : false;
  }

  @Override
  public boolean performClick() {
    if (listener != null && focusedChild != null) {
      listener.onItemClick(this, focusedChild.data);
    }
    return super.performClick();
  }

  /**
   * Children are positioned in drawChildren on every frame from their animated rectangles, so
   * there is nothing to do here.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    //do nothing
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final boolean animating = drawChildren(canvas);

    // Dividers are drawn only when the color's alpha byte is non-zero.
    if ((dividerColor & 0xff000000) >>> 24 != 0) {
      final Paint e = dividerPaint;
      e.setColor(dividerColor);

      final int lineW = dividerWidth;
      // Each line is centred on a cell edge. For example, a width of 3 gives a half of 1, so a
      // right edge at 80 is drawn from 79 to 82.
      final int haldW = lineW / 2;

      final int width = getWidth();
      final int pL = getPaddingLeft();
      final int pR = width - pL;

      final int height = getHeight();
      final int pBottom = getPaddingBottom();
      final int pB =  height - pBottom;

      for (Child child : children) {
        final int[] rect = child.curRect;
        // No vertical line is drawn where the cell's right edge equals the width minus the left
        // padding. No horizontal line is drawn where its bottom equals the height minus the bottom
        // padding.
        if (rect[2] != pR) {
          final int r1 = rect[2] - haldW;
          canvas.drawRect(r1, rect[1], r1 + lineW, rect[3], e);
        }
        if (rect[3] != pB) {
          final int b1 =  rect[3] - haldW;
          canvas.drawRect(rect[0] + (lineW - haldW), b1, rect[2] - haldW, b1 + lineW, e);
        }
      }
    }

    super.onDraw(canvas);

    // A frame with an animation in progress schedules another draw, and animation continues only
    // while this keeps happening.
    if (animating) {
      postInvalidate();
    }
  }

  /**
   * onDrawから呼び出される そのフレーム中にアニメーションしている対象がある場合はtrue
   */
  private boolean drawChildren(Canvas c) {
    boolean result = false;
    
    ArrayList<Child> removeList = null;

    for (Child child : children) {
      if (child.view.getVisibility() == View.VISIBLE) {

        // Only visible children animate. A pending start (-1) gets the current clock time here, so
        // the 200 ms begin at the first frame drawn after the layout.
        if (child.animStart != 0) {
          if (child.animStart == -1) {
            child.animStart = AnimationUtils.currentAnimationTimeMillis();

            if ((child.flags & 4) != 0) {
              child.flags &= ~4;
              //これまで動いたことがない要素は高さ0から広げる
              if ((child.flags & 4) != 0) {
                final int[] s = child.startRect;
                final int[] t = child.targetRect;
                s[0] = t[0];
                s[1] = t[3];
                s[2] = t[2];
                s[3] = t[3];
              } else {
                final int[] s = child.startRect;
                final int[] t = child.targetRect;
                s[0] = t[0];
                s[1] = t[1];
                s[2] = t[2];
                s[3] = t[1];
              }
            }
          }

          final long elapsed = AnimationUtils.currentAnimationTimeMillis() - child.animStart;
          // After 200 ms, or if the clock reads earlier than the start, the child snaps to its
          // target. A removed child is then marked with bit 8 so it can be dropped.
          if (elapsed < 0 || elapsed >= 200) {
            //アニメーションは終了しているので終端の位置にする
            for (int i = 0; i < 4; i++) {
              child.startRect[i] = child.curRect[i] = child.targetRect[i];
            }
            if ((child.flags & 2) != 0) {
              child.flags |= 8;
            }

            child.animStart = 0;
          } else {
            result = true;
            // The accelerate-decelerate curve shapes the progress. For example, at 100 ms the
            // fraction 0.5 maps to 0.5, so a top moving from 0 to 100 is drawn at 50.
            final float delta = interpolator.getInterpolation(elapsed / 200f);

            for (int i = 0; i < 4; i++) {
              child.curRect[i] = (int) (child.startRect[i] + (child.targetRect[i] - child.startRect[i]) * delta);
            }
          }
        }
        
        final View targetView = child.view;
        final int[] rect = child.curRect;
        targetView.layout(rect[0], rect[1], rect[2], rect[3]);
      }

      // Children to remove are collected and deleted after the loop, because removing from the
      // list while iterating it would fail with a ConcurrentModificationException.
      if ((child.flags & 8) != 0) {
        if (Child.sameRect(child.curRect, child.targetRect)) {
          if (removeList == null) {
            removeList = new ArrayList<>();
          }
          removeList.add(child);
        }
      }

      // The selector drawable shows the pressed state ahead of focus. Focus is drawn only while
      // this view holds input focus.
      if (child == pressedChild) {
        if (selector != null) {
          selector.setState(View.PRESSED_SELECTED_STATE_SET);
          selector.setBounds(child.curRect[0], child.curRect[1], child.curRect[2], child.curRect[3]);
          selector.draw(c);
        }
      } else if (child == focusedChild && hasFocus()) {
        if (selector != null) {
          selector.setState(View.FOCUSED_STATE_SET);
          selector.setBounds(child.curRect[0], child.curRect[1], child.curRect[2], child.curRect[3]);
          selector.draw(c);
        }
      }
    }

    if (removeList != null) {
      for (Child child : removeList) {
        View view = child.view;
        // The view is detached and the Child is removed from all three indexes. A pressed
        // placeholder that reaches here also releases pressedChild.
        removeView(view);

        final ChildCollection collection = children;
        collection.byView.remove(view);
        collection.byData.remove(child.data);
        collection.list.remove(child);
        if (child == pressedChild) {
          pressedChild = null;
        }
      }
    }

    return result;
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    // On gaining focus with no focused child, getRelative(null, 1) focuses the first child.
    if (gainFocus && focusedChild == null) {
      setFocusedChild(children.getRelative(focusedChild, 1), false);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.hasNoModifiers()) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:{
          // Left and right keys move focus one child in list order. At either end getRelative
          // returns null, so focus is cleared and the key goes to the superclass.
          setFocusedChild(children.getRelative(focusedChild, 1), true);
          if (focusedChild != null) {
            return true;
          }
          break;
        }
  
        case KeyEvent.KEYCODE_DPAD_LEFT:{
          setFocusedChild(children.getRelative(focusedChild, -1), true);
          if (focusedChild != null) {
            return true;
          }
          break;
        }
      }
    }
  
    return super.onKeyDown(keyCode, event);
  }

  /**
   * アダプターの内容と子要素を同期する
   */
  private void syncChildren() {
    // Does nothing until bit 1 is set by a data change, an adapter change or a drag.
    if ((flags & 0x1) == 0) {
      return;
    }

    flags = flags & ~1;

    final int adapterDataCount = adapter != null ? adapter.getCount() : 0;
    
    final ChildCollection children = this.children;
    // Every child with data is first marked as possibly missing. Each one still found in the
    // adapter then clears bits 1 and 2, and the children left with bit 1 are marked removed.
    // Placeholders with null data are never marked.
    for (Child child : children) {
      if (child.data != null) {
        child.flags |= 1;
      }
    }
    
    for (int i = 0; i < adapterDataCount; i++) {
      Child child;

      final Object adapterData = adapter.getItem(i);
      child = children.byData.get(adapterData);
      
      if (child == null) {
        // Items are matched to children through byData. A new item gets a view from the adapter
        // with no view to reuse, and is flagged as never moved.
        final View view = adapter.getView(i, null, null);
        child = children.addChild(view, adapterData);
        child.flags |= 4;
        addView(view);

      } else {
        // For an existing child the adapter must return the same view it is given, because byView
        // and the attached view would otherwise point at a different object.
        if (adapter.getView(i, child.view, null) != child.view) {
          throw new RuntimeException("Viewは必ず再利用する");
        }
      }
      child.index = i;
      child.flags &= ~0x3;
    }
    
    // Sorting by adapter position puts the list in adapter order. Removed children keep their old
    // index, and the stable sort leaves them next to their former neighbours while they collapse.
    Collections.sort(children.list, Child.BY_INDEX);
    
    for (Child child : children) {
      if ((child.flags & 1) != 0) {
        child.flags |= 2;
      }
    }
  }

  @Override
  public final int[] getAnchorLocation() {
    // Returns a new array holding the last touch-down point in this view's coordinates.
    return new int[]{touchPoint.x, touchPoint.y};
  }

  /**
   * colorのアルファが0なら描画しない
   *
   * @param linewidth 描画する線の太さ
   * @param color     argb指定
   */
  public void setDivider(int linewidth, int color) {
    if (dividerWidth != linewidth || dividerColor != color) {
      dividerWidth = linewidth;
      dividerColor = color;
      invalidate();
    }
  }
}

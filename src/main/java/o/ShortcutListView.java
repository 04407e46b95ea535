/*
 * A ListView that adds several behaviours on top of the platform list. It can show an optional
 * radar-style fast scroller strip along one edge, with a touch zone for jumping to sections or to
 * the nearest marker. It maps hardware shortcut keys to line scrolling and paging. It runs a timed
 * auto scroller that pauses while the user touches the list. It also paints a fading highlight, a
 * short pressed-state flash, edge shadows and an overlay title. Its own scroll listener, installed
 * in the constructor, forwards events to the user listener and the fast scroller and resumes a
 * paused auto scroll when scrolling settles. Touch handling records the pressed row, the button
 * state and the press duration, and the click and auto-scroll logic reads them later.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;

/**
 * ListView with an edge fast-scroll zone, item highlighting,
 * hardware shortcut key handling and auto scroll.
 */
public class ShortcutListView extends ListView implements SearchableListView {
	/**
	 * Drawable given by setScrollBarDrawable; draw() keeps its bounds equal to the view size and
	 * repaints its dirty region after each frame.
	 */
	private ScrollBarDrawable scrollBarDrawable;
	/**
	 * Radar scroll bar, created only for a non-compact PostListAdapter when the preference is on;
	 * null means the platform fast scroll path is used instead.
	 */
	FastScrollDrawable fastScroller;
	private TransitionDrawable highlightDrawable;
	/**
	 * Listener set through setOnScrollListener; the platform only ever sees the internal wrapper
	 * installed in the constructor, and that wrapper calls this one.
	 */
	ListView.OnScrollListener userScrollListener;
	boolean isScrolling;

	/**
	 * width of the edge touch zone next to the fast scroller
	 */
	private static final int EDGE_SAVE_WIDTH_DP = 8;

	/**
	 * Default length, in milliseconds, of the search-hit highlight fade used by
	 * scrollToAndHighlight.
	 */
	private static final int HIGHLIGHT_DURATION = 250;
	/**
	 * Multiplied by density into overlayMargin, which pageBy keeps as a gap between a paged row
	 * and the list edges.
	 */
	private static final int OVERLAY_MARIN_DP = 24;
	private static final int OVERLAY_PADDING_DP = 8;


	/**
	 * show edge shadow(only for non list theme)
	 */
	private boolean showEdgeShadows;

	private Paint paint = new Paint();
	private ThemeStyle displayConfig;
	private SettingsHolder.PrefsCache themeColors;
	private KeyBindingTree shortcutKeys;
	private String emptyText;
	/**
	 * Local coordinates of the last ACTION_DOWN, used for slop checks and by the long-press
	 * runnable to pick the first section.
	 */
	final PointF touchDownPoint = new PointF();
	/**
	 * Screen coordinates of the last ACTION_DOWN, recorded before any other touch handling.
	 */
	public final Point touchRawPoint = new Point();
	private int touchSlop;
	/**
	 * True once a press in the edge zone has lasted the long-press timeout; from then on, moves
	 * drag through sections instead of scrolling the list.
	 */
	boolean longPressArmed;
	/**
	 * True while the current gesture started inside the strip next to the fast scroller; cleared
	 * once the finger moves past touch slop.
	 */
	boolean inEdgeZone;
	private Runnable longPressRunnable;
	private static int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private OverscrollHelper overscrollHelper;
	private SmoothScroller smoothScroller;
	/**
	 * Milliseconds between down and up of the last touch or key release, set in onTouchEvent and
	 * onKeyUp.
	 */
	public long pressDuration;

	public interface OnItemTouchClickListener {
		boolean onItemTouchClick(ShortcutListView listView, View view, int position, long id);
	}

	private OnItemTouchClickListener clickListener;
	private KeyBindingTree.ViewPredicate shortcutListener;
	private int highlightPosition;
	private Rect highlightRect = new Rect();
	/**
	 * Row that shows the pressed selector from setFakeSelection; -1 (INVALID_POSITION) means none.
	 */
	int fakeSelectionPosition = -1;
	private Runnable fakeSelectionReset;
	public final TouchState touchState = new TouchState();
	private TitleProvider fastScrollTextProvider;
	/**
	 * Section last jumped to by the edge drag; set to -1 when a long press arms so that the first
	 * updateSection call always scrolls.
	 */
	int sectionIndex;
	private int overlayMargin;
	private CharSequence overlayText;
	private TextPaint overlayPaint;
	private Drawable overlayBackground;
	Bitmap overlayBitmap;
	/**
	 * One-shot callback run at the start of the next onLayout, then dropped.
	 */
	private Runnable measureRunnable;

	public AutoScroller autoScroller = new AutoScroller();
	/**
	 * Row under the finger at ACTION_DOWN when a click listener is set; every scroll callback
	 * resets it to -1, so a touch that scrolled never counts as a click.
	 */
	private int pressedPosition;
	private Drawable selectorDrawable;
	private int scrollSpeed;

	public interface OnAutoScrollListener {
		void onAutoScrollChanged(boolean start);
	}

	public OnAutoScrollListener autoScrollListener;

	/**
	 * Static wrappers around the drawing-cache setters, which the auto scroller's stop() switches
	 * back off.
	 */
	public static void enableChildrenDrawnWithCache(ShortcutListView listView) {
		listView.setChildrenDrawnWithCacheEnabled(true);
	}

	public static void enableChildrenDrawingCache(ShortcutListView listView) {
		listView.setChildrenDrawingCacheEnabled(true);
	}

	public ShortcutListView(Context context, AttributeSet attrs) {
		super(context, attrs);


		// load & init shortcut keys
		if (ShortcutLocation.LIST.mKeys == null) {
			ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
		}
		shortcutKeys = ShortcutLocation.LIST.mKeys;

		// Clears the pressed flash set by setFakeSelection once a tap timeout has passed.
		fakeSelectionReset = new Runnable() {
			public void run() {
				if (fakeSelectionPosition != -1) {
					fakeSelectionPosition = -1;
					invalidate();
				}
			}
		};
		// Runs after the long-press timeout. If the finger is still in the edge zone, this arms
		// section dragging, stops the parent from stealing the gesture and jumps to the section
		// under the first touch point.
		longPressRunnable = new Runnable() {
			public void run() {
				longPressArmed = inEdgeZone;
				if (longPressArmed) {
					sectionIndex = -1;

					requestDisallowInterceptTouchEvent(true);
					updateSection((int) touchDownPoint.y);
				}
			}
		};

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShortcutListView);
		showEdgeShadows = ta.getBoolean(R.styleable.ShortcutListView_showEdgeShadows, false);
		emptyText = ta.getString(R.styleable.ShortcutListView_emptyText);
		ta.recycle();

		MateApplication app = MateApplication.from(context);
		displayConfig = ThemeStyle.from(context);
		themeColors = app.getWriteHandler();

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		overlayMargin = (int) (OVERLAY_MARIN_DP * metrics.density);

		// The layout editor preview stops here, so no scroll listener is installed and the
		// empty-text paint keeps its defaults.
		if (isInEditMode()) {
			return;
		}

		super.setOnScrollListener(new OnScrollListener() {
			private int lastState;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once scrolling settles, any vertical scroll offset left by overscroll is reset
				// to zero.
				if (scrollState == SCROLL_STATE_IDLE && getScrollY() != 0) {
					ShortcutListView.this.scrollTo(ShortcutListView.this.getScrollX(), 0);
				}
				if (lastState != scrollState) {
					lastState = scrollState;
					pressedPosition = -1;
				}

				// A scroll that ends while the auto scroller is paused resumes it. The tick clock
				// is reset first so that run() does not try to catch up on the time spent paused.
				if (isScrolling && scrollState == SCROLL_STATE_IDLE) {
					if (autoScroller.paused) {
						autoScroller.paused = false;
						autoScroller.lastTickTime = SystemClock.elapsedRealtime();
						post(autoScroller);
					}
				}
				isScrolling = scrollState != SCROLL_STATE_IDLE;

				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
				if (fastScroller != null) {
					fastScroller.onScrollStateChanged(view, scrollState);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				pressedPosition = -1;

				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (fastScroller != null) {
					fastScroller.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});

		// draw empty message
		paint.setAntiAlias(true);
		if (Prefs.hasFontPath()) {
			paint.setTypeface(Prefs.getFontPathTypeface());
		}
		// Empty-list message is drawn at 16sp in the theme's secondary text colour.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
		paint.setColor(displayConfig.textSecondaryColor);
	}


	public void setFastScrollTextProvider(TitleProvider provider) {
		fastScrollTextProvider = provider;
	}

	public void setShortcutKeys(KeyBindingTree keys) {
		shortcutKeys = keys;
	}

	public void setOnShortcutKeyListener(KeyBindingTree.ViewPredicate listener) {
		shortcutListener = listener;
	}

	@Override
	public void setCacheColorHint(int color) {
		// The argument is ignored and the hint is always transparent.
		super.setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The radar scroll bar is used only for full-mode post lists with the preference enabled.
		// Padding on the scrollbar side reserves a strip the width of the bar, and the platform
		// fast scroller and scrollbar are turned off so that only one is shown.
		if (adapter instanceof PostListAdapter && Prefs.getBooleanPref(Prefs.radarScrollBar)) {
			PostListAdapter listAdapter = (PostListAdapter) adapter;
			if (!listAdapter.isCompactMode()) {
				if (fastScroller == null) {
					fastScroller = new FastScrollDrawable(getContext());
					fastScroller.setCallback(this);
				}
				fastScroller.setAdapter(listAdapter);

				int newPadding = fastScroller.getIntrinsicWidth();
				if (getVerticalScrollbarPosition() == SCROLLBAR_POSITION_LEFT) {
					fastScroller.alignRight = true;
					setPadding(newPadding, 0, 0, 0);
				} else {
					fastScroller.alignRight = false;
					setPadding(0, 0, newPadding, 0);
				}
				setFastScrollEnabled(false);
				setVerticalScrollBarEnabled(false);

			}
		}
		// A null adapter detaches the radar bar from its old data, while the bar itself stays in
		// place.
		if (adapter == null) {
			if (fastScroller != null) {
				fastScroller.setAdapter(null);
			}
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Once the radar bar exists, requests to enable the platform fast scroller are dropped,
		// including the call made from setAdapter.
		if (fastScroller == null) {
			super.setFastScrollEnabled(enabled);
		}
	}

	/**
	 * The same list object is given both to the fast scroller, as divider marks, and to the post
	 * adapter's notifier. Changes are found by reference, so changing the contents of the list
	 * already in place does not trigger a redraw. Nothing happens when there is no radar bar.
	 */
	public void setSearchPositions(ArrayList<Integer> searchPositions) {
		if (fastScroller != null) {
			if (fastScroller.dividers != searchPositions) {
				fastScroller.dividers = searchPositions;
				fastScroller.needsRedraw = true;
				fastScroller.invalidateSelf();

			}
			ListAdapter adapter = getAdapter();
			if (adapter instanceof PostListAdapter) {
				SearchNotifier notifier = ((PostListAdapter) adapter).notifier;
				if (notifier.searchPositions != searchPositions) {
					notifier.searchPositions = searchPositions;
					Runnable listener = notifier.changeListener;
					if (listener != null) {
						listener.run();
					}
				}
			}
		}
	}


	@Override
	public boolean verifyDrawable(Drawable dr) {
		// Both drawables use this view as their callback, so they must be accepted here for their
		// invalidateSelf and animation calls to reach the view.
		return super.verifyDrawable(dr) || dr == fastScroller || (highlightDrawable != null && dr == highlightDrawable);
	}

	public void setOnAutoScrollListener(OnAutoScrollListener l) {
		autoScrollListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	/**
	 * Shows the pressed selector under one row for one tap timeout, as feedback for a click that
	 * the list itself did not handle. A new call restarts the timer.
	 */
	public void setFakeSelection(int position) {
		fakeSelectionPosition = position;
		invalidate();
		removeCallbacks(fakeSelectionReset);
		postDelayed(fakeSelectionReset, ViewConfiguration.getTapTimeout());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchRawPoint.set((int) ev.getRawX(), (int) ev.getRawY());
		}

		// With a click listener set, a click is detected here. It needs a down and an up on the
		// same row, no auto scroll running, and the last recorded button state equal to
		// BUTTON_PRIMARY. After the callback, the event goes on to ListView as a CANCEL so that
		// ListView does not also perform its own click.
		if (clickListener != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					pressedPosition = -1;
					break;
				}
				case MotionEvent.ACTION_UP: {
					if (pressedPosition == -1 || autoScroller.running || touchState.value != MotionEvent.BUTTON_PRIMARY) {
						pressedPosition = -1;
						break;
					}
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					int position = pointToPosition(x, y);
					if (position == pressedPosition) {
						int childIndex = position - getFirstVisiblePosition();
						if (childIndex >= 0 && childIndex < getChildCount()) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
								sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
							}
							playSoundEffect(SoundEffectConstants.CLICK);
							View view = getChildAt(childIndex);
							clickListener.onItemTouchClick(this, view, position, getItemIdAtPosition(position));
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
							return true;
						}
					}
					pressedPosition = -1;
					break;
				}
			}
		}
		// While auto scrolling, events go straight to this view's onTouchEvent, so child rows
		// never see them and the scroller's pause/stop logic always runs.
		if (autoScroller.running) {
			return onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Maps a signed speed of roughly -100..100 onto the auto scroller; normalizedSpeed works out
	 * to -speed/100. For example, 50 gives 0.5, so step -1 at 15 ticks per second (a 66 ms delay).
	 * Values of 150 or more give step (int)(-1.5) = -1 at 60 ticks per second. Below 33 in
	 * magnitude, scrolling stops.
	 */
	public void setAutoScrollSpeed(float speed) {
		int maxSpeed = autoScroller.speed = 60;
		final float normalizedSpeed = -speed * maxSpeed / 100f / 60f;
		if (Math.abs(normalizedSpeed) < 0.33f) {
			autoScroller.step = 0;
			autoScroller.stop();
		} else if (Math.abs(normalizedSpeed) < 0.66f) {
			autoScroller.step = speed < 0 ? 1 : -1;
			autoScroller.speed = 15;
			autoScroller.tickDelay = 1000 / 15;
		} else if (Math.abs(normalizedSpeed) < 1.0f) {
			autoScroller.step = speed < 0 ? 1 : -1;
			autoScroller.speed = 30;
			autoScroller.tickDelay = 1000 / 30;
		} else {
			autoScroller.step = (int) normalizedSpeed;
			autoScroller.speed = 60;
			autoScroller.tickDelay = 1000 / 60;
		}
	}

	/**
	 * Sets pixels per tick and ticks per second directly. A frequency of zero would divide by
	 * zero.
	 */
	public void setAutoScrollSpeed(int stepSize, int frequency) {
		autoScroller.step = stepSize;
		autoScroller.speed = frequency;
		autoScroller.tickDelay = 1000 / frequency;
	}

	public boolean performItemClick(View view, int position, long id) {

		// A secondary-button click opens the context menu for the row instead of performing the
		// item click.
		if (touchState.value == MotionEvent.BUTTON_SECONDARY) {
			return showContextMenuForChild(view);
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * Posted runnable that scrolls the list by a fixed number of pixels per tick. While paused it
	 * stays running but is not posted; touch handling and the scroll-idle callback repost it.
	 */
	public final class AutoScroller implements Runnable {
		public boolean running;
		public boolean paused;
		public long lastTickTime;
		public int tickDelay;
		int step;
		int speed = 60;

		AutoScroller() {
		}

		/**
		 * Calling this when already stopped does nothing. Otherwise it turns off the drawing
		 * caches, removes the pending tick and tells the listener.
		 */
		final public void stop() {
			if (running) {
				running = false;
				paused = false;
				setChildrenDrawingCacheEnabled(false);
				setChildrenDrawnWithCacheEnabled(false);
				removeCallbacks(autoScroller);
				if (autoScrollListener != null) {
					autoScrollListener.onAutoScrollChanged(false);
				}
			}
		}

		/**
		 * Catches up on ticks that came late. With tickDelay 33 and 100 ms since the last tick,
		 * numSteps is 3, so the list moves 3*step pixels. The scroller stops when scrollByPixels
		 * reports the end, or when layout throws IndexOutOfBoundsException during the scroll.
		 */
		public final void run() {
			final int speed = tickDelay;
			long time = SystemClock.elapsedRealtime();
			int numSteps = (int) ((time - lastTickTime) / speed);
			if (numSteps <= 0) {
				numSteps = 1;
			}
			try {
				if (scrollByPixels(step * numSteps)) {
					lastTickTime = time;
					postDelayed(autoScroller, speed);
				} else {
					autoScroller.stop();
				}
			} catch (IndexOutOfBoundsException ignore) {
				autoScroller.stop();
			}
		}
	}

	/**
	 * Handles the edge zone next to the radar bar, pausing and resuming auto scroll, and the press
	 * duration. Anything not consumed here goes on to ListView.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		TouchState touchState = this.touchState;
		int buttonAction = event.getAction();
		// Button state is recorded only on down and move, so on up it still holds the state the
		// gesture used.
		if (buttonAction == MotionEvent.ACTION_DOWN || buttonAction == MotionEvent.ACTION_MOVE) {
			touchState.value = event.getButtonState();
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				touchDownPoint.set(x, y);

				// pause auto scroller
				if (autoScroller.running) {
					autoScroller.paused = true;
					removeCallbacks(autoScroller);
				}

				// has fast scroller
				if (fastScroller != null) {
					// scroll bar on left side
					if (getVerticalScrollbarPosition() == SCROLLBAR_POSITION_LEFT) {
						// The zone covers the scrollbar padding plus 8dp beside it, on whichever
						// side the bar is.
						inEdgeZone = x < getPaddingLeft() + EDGE_SAVE_WIDTH_DP * displayConfig.densityScale;
					} else {
						inEdgeZone = getWidth() - getPaddingRight() - EDGE_SAVE_WIDTH_DP * displayConfig.densityScale < x;
					}
				} else {
					inEdgeZone = false;
				}

				longPressArmed = false;
				removeCallbacks(longPressRunnable);
				// A long-press timer starts only when the touch begins in the zone; any earlier
				// pending one is cancelled first.
				if (inEdgeZone) {
					postDelayed(longPressRunnable, longPressTimeout);
				}
				break;
			}
			// A cancelled gesture hides the overlay title, drops edge-zone state and resumes a
			// paused auto scroll.
			case MotionEvent.ACTION_CANCEL: {
				if (overlayText != null) {
					overlayText = null;
					invalidate();
				}
				if (inEdgeZone) {
					inEdgeZone = false;
					longPressArmed = false;
					removeCallbacks(longPressRunnable);
				}
				if (autoScroller.paused) {
					autoScroller.paused = false;
					autoScroller.lastTickTime = SystemClock.elapsedRealtime();
					post(autoScroller);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {

				if (overlayText != null) {
					overlayText = null;
					invalidate();
				}

				pressDuration = event.getEventTime() - event.getDownTime();

				// A short tap in the edge zone jumps to the nearest marker. hitPositions holds
				// flat (y, position) pairs. At density 2 the limit is 20 px: a tap at y 300 with
				// markers at 290 (row 40) and 330 (row 55) picks row 40, since 10 < 20. With no
				// marker that close, the tap jumps to the section under the finger.
				if (inEdgeZone && !longPressArmed) {
					inEdgeZone = false;
					int touchY = (int) y;
					// find the nearest marker (pairs of y and position)
					int markerCount = fastScroller.hitPositions.size;
					int[] markerData = fastScroller.hitPositions.values;
					int nearestDistance = Integer.MAX_VALUE;
					int index = -1;
					for (int i = 0; i < markerCount; i += 2) {
						int distance = Math.abs(touchY - markerData[i]);
						if (distance < nearestDistance) {
							index = markerData[i + 1];
							nearestDistance = distance;
						}
					}
					if (!(nearestDistance < fastScroller.theme.densityScale * 10.0F)) {
						index = -1;
					}
					if (index != -1) {
						centerItem(this, index, 0);
					} else {
						updateSection(touchY);
					}
					autoScroller.stop();
					event.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(event);
					return true;
				} else {
					if (inEdgeZone) {
						inEdgeZone = false;
						longPressArmed = false;
						removeCallbacks(longPressRunnable);
					}

					// A quick tap that stays inside touch slop while auto scrolling stops the
					// scroller and is swallowed. A longer or moving touch just resumes scrolling
					// from the current time.
					if (autoScroller.paused) {
						if (pressDuration < longPressTimeout
								&& PointF.length(x - touchDownPoint.x, y - touchDownPoint.y) < touchSlop) {
							autoScroller.stop();
							event.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(event);
							return true;
						}
						autoScroller.paused = false;
						autoScroller.lastTickTime = SystemClock.elapsedRealtime();
						post(autoScroller);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Once armed, each move picks the section under the finger and is consumed. Before
				// that, moving past slop turns the gesture into a normal list scroll.
				if (inEdgeZone) {
					if (longPressArmed) {
						updateSection((int) y);
						event.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(event);
						return true;
					} else if (PointF.length(x - touchDownPoint.x, y - touchDownPoint.y) >= touchSlop) {
						inEdgeZone = false;
						removeCallbacks(longPressRunnable);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Asks the radar bar which row lies at height y, centres that row, and shows its title in the
	 * overlay while the finger is still in the edge zone. Needs fastScroller to be non-null.
	 */
	public final void updateSection(int y) {
		int section = fastScroller.getPositionAt(y);
		if (sectionIndex != section) {
			centerItem(this, section, 0);
			if (fastScrollTextProvider != null && inEdgeZone) {
				overlayText = fastScrollTextProvider.getTitle(section);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// key map resolving
		if (getItemsCanFocus() == false && shortcutKeys != null) {
			int id = shortcutKeys.resolveKey(event);
			if (id != 0) {

				// Key Actions

				if (id == R.id.shortcutKeyScrollDown) {
					if (!hasFocus()) {
						requestFocus();
					}
					// The scroll amount preference is a fraction of a page, so key repeats pass
					// their count to skip animation.
					autoScrollBy(Prefs.getFloatPref(Prefs.scrollAmount), event.getRepeatCount());
					return true;
				} else if (id == R.id.shortcutKeyScrollUp) {
					if (!hasFocus()) {
						requestFocus();
					}
					autoScrollBy(-Prefs.getFloatPref(Prefs.scrollAmount), event.getRepeatCount());
					return true;
				} else if (id == R.id.shortcutKeyPageDown) {
					if (!hasFocus()) {
						requestFocus();
					}

					pageBy(1, event.getRepeatCount());
					return true;
				} else if (id == R.id.shortcutKeyPageUp) {
					if (!hasFocus()) {
						requestFocus();
					}

					pageBy(-1, event.getRepeatCount());
					return true;
				}

				if (shortcutListener != null && shortcutListener.test(this, id)) {
					return true;
				}
			}
		}

		switch (keyCode) {
			// Space is left unhandled so that the parent can process it.
			case KeyEvent.KEYCODE_SPACE: {
				return false;
			}
			// Snaps the list so the top row is aligned. When the first row is cut off at the top
			// and its bottom is at or above listHeight minus the second row's top, the second row
			// is selected at its current offset; otherwise the first row is kept at its current
			// offset.
			case KeyEvent.KEYCODE_A: {
				if (getChildCount() < 2) {
					break;
				}
				getSelectedView();
				int index = getFirstVisiblePosition();
				int yOfFirstItem = getChildAt(0).getBottom();
				final int listHeight = getHeight();
				final int listTopMargin = getChildAt(1).getTop();
				if (getChildAt(0).getTop() < 0 && yOfFirstItem <= listHeight - listTopMargin) {
					setSelectionFromTop(index + 1, getChildAt(1).getTop());
				} else {
					int selectedViewTop = getChildAt(0).getTop();
					setSelectionFromTop(index, selectedViewTop);
				}
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves the selection one row in the given direction and scrolls it into view. With no
	 * selection yet, it only selects the first visible row. Returns false at either end or when
	 * the needed row is not laid out.
	 */
	public final boolean pageBy(int direction, int repeatCount) {

		if (direction == 0 || getCount() <= 0) {
			return false;
		}

		final int pageScrollDistance = getHeight() / 3;

		int currentPosition = getSelectedItemPosition();
		if (currentPosition == INVALID_POSITION) {
			int first = getFirstVisiblePosition();
			if (first == INVALID_POSITION) {
				return false; // nothing visible yet
			}
			drawableStateChanged();
			setSelection(first);
			return true;
		}

		drawableStateChanged();

		if (smoothScroller == null) {
			smoothScroller = new SmoothScroller();
		}

		// Animation lasts a quarter of the scroll speed, but is skipped for key repeats or while
		// an earlier page scroll is still animating, so held keys move without lag.
		final long smoothScrollDuration = smoothScroller.animating || repeatCount > 0 ? 0 : scrollSpeed / 4;
		int nextPosition = currentPosition + (direction > 0 ? 1 : -1);
		int indexOfNextPositionInComposite = nextPosition - getFirstVisiblePosition();
		View view = indexOfNextPositionInComposite >= 0 && indexOfNextPositionInComposite < getChildCount()
				? getChildAt(indexOfNextPositionInComposite) : null;
		// When the next row is off screen, the current row is moved a third of the list height
		// instead, so tall rows are paged through in pieces until the next one appears.
		if (view == null) {
			int indexOfCurrentPositionInComposite = currentPosition - getFirstVisiblePosition();
			view = indexOfCurrentPositionInComposite >= 0 && indexOfCurrentPositionInComposite < getChildCount()
					? getChildAt(indexOfCurrentPositionInComposite) : null;
			if (view == null) {
				return false;
			}
			int currentViewTop = view.getTop();
			int scrollTop;
			if (direction > 0) {
				if (currentPosition >= getCount() - 1 && view.getBottom() >= getHeight() - 1) {
					return false;
				}
				scrollTop = currentViewTop - pageScrollDistance;
			} else {
				if (currentPosition == 0 && view.getTop() <= 0) {
					return false;
				}
				scrollTop = currentViewTop + pageScrollDistance;
			}
			smoothScroller.smoothScrollToPosition(this, currentPosition, scrollTop, smoothScrollDuration);

		} else {
			// The next row must end up at least a divider plus overlayMargin from each edge. For
			// example, with height 900 and minTop 50, maxTop is 850; a 200 px row at top 820 is
			// moved to 650 so that it ends at the bottom limit.
			int minTop = getDividerHeight() + overlayMargin;
			int maxTop = getHeight() - minTop;
			int nextTop = view.getTop();
			if (direction > 0) {
				if (view.getHeight() < maxTop) {
					nextTop = Math.min(nextTop, maxTop - view.getHeight());
				} else {
					if (view.getBottom() >= getHeight() - 1) {
						nextTop = Math.min(nextTop, maxTop - pageScrollDistance);
					}
				}
			} else {
				if (view.getHeight() < maxTop) {
					nextTop = Math.max(nextTop, minTop);
				} else if (view.getTop() < 0) {
					nextTop = Math.max(nextTop, getHeight() - view.getHeight() - minTop);
				}
			}

			smoothScroller.smoothScrollToPosition(this, nextPosition, nextTop, smoothScrollDuration);
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		pressDuration = event.getEventTime() - event.getDownTime();

		return super.onKeyUp(keyCode, event);
	}


	/**
	 * Stored in milliseconds; the argument is in seconds.
	 */
	public void setScrollSpeed(float scrollSpeed) {
		this.scrollSpeed = (int) (scrollSpeed * 1000);
	}

	/**
	 * Scrolls by a fraction of a page. At the last or first fully visible row, it returns false
	 * unless the list has focus and the selection is not yet at that end, so a focused list can
	 * still move its selection to the end.
	 */
	public final boolean autoScrollBy(float amountInPages, int repeatCount) {
		if (amountInPages > 0) {
			if (getLastFullVisiblePosition(this) == getCount() - 1) {
				if (!hasFocus()) {
					return false;
				} else if (getSelectedItemPosition() == getCount() - 1) {
					return false;
				}
			}
		} else if (amountInPages < 0) {
			if (getFirstFullVisiblePosition(this) == 0) {
				if (!hasFocus()) {
					return false;
				} else if (getSelectedItemPosition() == 0) {
					return false;
				}
			}
		}

		final int scrollDuration = repeatCount == 0 ? scrollSpeed : 0;
		if (overscrollHelper == null) {
			overscrollHelper = new OverscrollHelper();
		}
		// Duration per page is twice the scroll speed, for example 300 ms becomes 600 ms; key
		// repeats use 0 for an immediate jump.
		overscrollHelper.scrollByEdge(amountInPages, scrollDuration << 1);
		return true;
	}

	final class OverscrollHelper {

		private Runnable pendingScroll;

		private OverscrollHelper() {
		}

		/**
		 * Selects the row at the leading edge at its current offset, so that selection and layout
		 * stay stable, then scrolls by amountInPages times the height. No scroll happens when
		 * moving down with the last row already fully shown.
		 */
		public final void scrollByEdge(final float amountInPages, int durationPerPage) {

			View selectedView;

			final int childCount = getChildCount();
			if (childCount <= 0) {
				return;
			}

			final int firstVisiblePosition = getFirstVisiblePosition();
			final int listHeight = getHeight();
			final boolean didScroll;
			if (amountInPages > 0 && firstVisiblePosition + childCount >= getCount()
					&& getChildAt(childCount - 1).getBottom() <= listHeight) {
				didScroll = false;
			} else {
				didScroll = true;
			}

			if (amountInPages > 0) {
				selectedView = getChildAt(childCount - 1);
				setSelectionFromTop(getLastVisiblePosition(), selectedView.getTop());
			} else {
				selectedView = getChildAt(0);
				setSelectionFromTop(firstVisiblePosition, selectedView.getTop());
			}
			if (didScroll) {
				if (durationPerPage > 0) {
					ShortcutListView.this.smoothScrollBy((int) (listHeight * amountInPages), durationPerPage);
					return;
				} else {
					// Instant scrolls replace any that are still queued, so a burst of key repeats
					// performs only the latest jump.
					Runnable pendingScroll = this.pendingScroll;
					if (pendingScroll != null) {
						ShortcutListView.this.removeCallbacks(pendingScroll);
					}
					this.pendingScroll = new Runnable() {
						@Override
						public void run() {
							ShortcutListView.this.scrollByPixels((int) (listHeight * amountInPages));
						}
					};
					ShortcutListView.this.post(this.pendingScroll);
				}
			}
		}
	}

	/**
	 * Moves the content by the given number of pixels; positive values scroll towards later rows.
	 * The distance is clamped to under one list height. When the visible rows still cover the list
	 * after the shift, the children are just offset. Otherwise a selection-based relayout brings
	 * in new rows. Returns false when the end is reached.
	 */
	public final boolean scrollByPixels(int pixels) {

		final int childCount = getChildCount();
		if (pixels == 0 || childCount == 0) {
			return false;
		}

		final int listHeight = getMeasuredHeight();
		if (pixels > listHeight) {
			pixels = listHeight - 1;

		} else if (pixels < -listHeight) {
			pixels = -(listHeight - 1);
		}

		View topView = getChildAt(0);
		View bottomView = getChildAt(childCount - 1);

		if (pixels > 0) {
			if (topView.getBottom() - pixels >= 0 && bottomView.getBottom() - pixels >= listHeight) {
				for (int i = 0; i < childCount; i++) {
					getChildAt(i).offsetTopAndBottom(-pixels);
				}
				invalidate();
				return true;
			}
			int lastVisiblePosition = getLastVisiblePosition();
			// At the end, the last row is pinned to the bottom and false tells the auto scroller
			// to stop.
			if (lastVisiblePosition == getCount() - 1 && bottomView.getBottom() - pixels < listHeight) {
				setSelectionFromTop(lastVisiblePosition, listHeight - bottomView.getHeight());
				return false;
			}
			setSelectionFromTop(lastVisiblePosition, bottomView.getTop() - pixels);
			return true;

		} else {
			if (topView.getTop() - pixels <= 0 && bottomView.getTop() - pixels <= listHeight) {
				for (int i = 0; i < childCount; i++) {
					getChildAt(i).offsetTopAndBottom(-pixels);
				}
				invalidate();
				return true;
			}
			int firstVisiblePosition = getFirstVisiblePosition();
			// At the start, the first row is pinned to the top and false is returned.
			if (firstVisiblePosition == 0 && topView.getTop() - pixels > 0) {
				setSelectionFromTop(firstVisiblePosition, 0);
				return false;
			}
			setSelectionFromTop(firstVisiblePosition, topView.getTop() - pixels);
			return true;
		}
	}


	/**
	 * Repaints only when the text actually changes; null and empty strings are treated as distinct
	 * values.
	 */
	public void setEmptyText(String text) {

		if (TextUtils.equals(emptyText, text)) {
			return;
		}
		emptyText = text;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final ListAdapter adapter = getAdapter();
		// Shown only for a missing or empty adapter and outside filter mode; the baseline sits at
		// half height, so the text appears slightly above centre.
		if (adapter == null || adapter.isEmpty()) {
			if (!TextUtils.isEmpty(emptyText) && !isInFilterMode()) {
				int measuredWidth = getMeasuredWidth();
				int measuredHeight = getMeasuredHeight();
				int textWidth = (int) paint.measureText(emptyText);
				canvas.drawText(emptyText, measuredWidth / 2 - textWidth / 2, measuredHeight / 2, paint);
			}
		}
	}

	public void setScrollBarDrawable(ScrollBarDrawable drawable) {
		PanelAnimator.attach(this, drawable);
		scrollBarDrawable = drawable;
	}

	@Override
	public void draw(Canvas canvas) {
		if (scrollBarDrawable != null) {
			int width = getWidth();
			int height = getHeight();
			// Rectangles are created lazily the first time and then reused each frame.
			if (scrollBarDrawable.bounds == null) {
				scrollBarDrawable.bounds = new Rect();
				scrollBarDrawable.dirtyBounds = new Rect();
			}
			scrollBarDrawable.bounds.set(0, 0, width, height);
			super.draw(canvas);
			ScrollBarDrawable scrollBarDrawable1 = scrollBarDrawable;
			if (scrollBarDrawable1.dirty) {
				scrollBarDrawable1.dirty = false;
				invalidate(scrollBarDrawable1.dirtyBounds);
			}
		} else {
			super.draw(canvas);
		}
	}

	/**
	 * Fades a tinted overlay on the row to transparent over the duration. The drawable is made
	 * once and reused, and its tint depends on whether the theme is light.
	 */
	public void setHighlight(int position, int duration) {
		highlightPosition = position;
		TransitionDrawable newDrawable = highlightDrawable;
		if (newDrawable == null) {
			newDrawable = new TransitionDrawable(new Drawable[]{
					new ColorDrawable(displayConfig.isLightTheme ? 0x33000000 : 0x33ffffff),
					new ColorDrawable(0)
			});
			newDrawable.setCrossFadeEnabled(true);
			newDrawable.setCallback(this);
			highlightDrawable = newDrawable;
		}
		updateHighlightRect();
		newDrawable.startTransition(duration);
	}

	/**
	 * Recomputed in every dispatchDraw, so the highlight follows its row while scrolling and
	 * vanishes when the row is off screen.
	 */
	private void updateHighlightRect() {
		int position = highlightPosition;
		int firstVisiblePosition = getFirstVisiblePosition();
		if (firstVisiblePosition > position || position > getLastVisiblePosition()) {
			highlightRect.setEmpty();
		} else {
			View view = getChildAt(position - firstVisiblePosition);
			highlightRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}
	}

	/** The search bar's current hit. */
	@Override
	public void setSelectionHighlight(int position) {
		scrollToAndHighlight(this, position);
	}

	/**
	 * Centres the position in any ListView; only this class also gets the highlight fade.
	 */
	public static void scrollToAndHighlight(ListView listView, int position) {
		if (listView != null) {
			centerItem(listView, position, 0);
			if (listView instanceof ShortcutListView) {
				((ShortcutListView) listView).setHighlight(position, HIGHLIGHT_DURATION);
			}
		}
	}

	public static void scrollToPosition(ListView listView, int position) {
		centerItem(listView, position, 0);
	}

	/**
	 * Works out the row's height before it is laid out by measuring a fresh view from the adapter
	 * at the list width, then scrolls so the row sits centred. For example, list height 1000 and
	 * row 200 give top 400; rows taller than the list align to the top. Out-of-range positions are
	 * ignored.
	 */
	public static void centerItem(ListView listView, int position, int speed) {
		if (position < 0 || position >= listView.getCount()) {
			return;
		}
		View itemFake = listView.getAdapter().getView(position, null, listView);
		itemFake.setLayoutParams(new ListView.LayoutParams(listView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		int width = View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		itemFake.measure(width, height);
		int duration = (int) MateApplication.scaleLongByFactor(
				listView.getContext(), speed);
		int top = listView.getMeasuredHeight() / 2 - itemFake.getMeasuredHeight() / 2;
		listView.smoothScrollToPositionFromTop(position, top >= 0 ? top : 0, duration);

		// The temporary view gets the same recycle callback as a row leaving the screen.
		if (itemFake instanceof AbsListView.RecyclerListener) {
			((AbsListView.RecyclerListener) itemFake).onMovedToScrapHeap(itemFake);
		}
	}

	public static int getSelectionOrFirst(ListView listView) {
		int selection = listView.getSelectedItemPosition();
		return selection == ListView.INVALID_POSITION ? getFirstFullVisiblePosition(listView) : selection;
	}

	/**
	 * Skips a first row that is partly scrolled off the top, unless it is the only child.
	 */
	public static int getFirstFullVisiblePosition(ListView listView) {

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		if (listView.getChildCount() > 0) {
			if (listView.getChildAt(0).getTop() < 0 && listView.getChildCount() > 1) {
				return firstVisiblePosition + 1;
			}
		}
		return firstVisiblePosition;
	}

	/**
	 * Steps back one row when the last visible row starts below the top but runs past the bottom
	 * edge.
	 */
	public static int getLastFullVisiblePosition(ListView listView) {
		final int lastPosition = listView.getLastVisiblePosition();
		if (lastPosition == listView.getFirstVisiblePosition()) {
			return lastPosition;
		}
		final int index = lastPosition - listView.getFirstVisiblePosition();
		if (index > 0 && index < listView.getChildCount()) {
			View c = listView.getChildAt(index);
			if (c.getTop() > 0 && c.getBottom() > listView.getMeasuredHeight() && lastPosition > 0) {
				return lastPosition - 1;
			}
		}
		return lastPosition;
	}

	public void setOnMeasureRunnable(Runnable measureRunnable) {
		this.measureRunnable = measureRunnable;
	}

	public void setOnClickExListener(OnItemTouchClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Losing or gaining window focus always stops auto scroll.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		autoScroller.stop();
	}

	/**
	 * The bar is placed on the right when there is right padding, and otherwise on the left,
	 * matching the padding set in setAdapter.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fastScroller != null) {
			if (getPaddingRight() > 0) {
				fastScroller.setBounds(w - fastScroller.getIntrinsicWidth(), 0, w, h);
			} else {
				fastScroller.setBounds(0, 0, fastScroller.getIntrinsicWidth(), h);
			}
		}
	}

	protected void dispatchDraw(Canvas canvas) {

		// The pressed selector is drawn before the children so that it sits behind the row
		// content. A copy of the list selector is built once and kept in the pressed state.
		if (fakeSelectionPosition != INVALID_POSITION) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int childIndex = fakeSelectionPosition - firstVisiblePosition;
			if (childIndex >= 0 && childIndex < getChildCount()) {
				Drawable selectorDrawable = this.selectorDrawable;
				if (selectorDrawable == null) {
					selectorDrawable = getSelector().getConstantState().newDrawable();
					selectorDrawable.setState(new int[]{android.R.attr.state_window_focused, android.R.attr.state_pressed});
					this.selectorDrawable = selectorDrawable;
				}
				View view = getChildAt(childIndex);
				selectorDrawable.setBounds(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				selectorDrawable.draw(canvas);
			}
		}

		super.dispatchDraw(canvas);

		// Drawing after the children puts the highlight, fast scroller, shadows and overlay on top
		// of the rows, in that order.
		Drawable highlightDrawable = this.highlightDrawable;
		if (highlightPosition != INVALID_POSITION && highlightDrawable != null) {
			updateHighlightRect();
			if (!highlightRect.isEmpty()) {
				final int saveCount = canvas.save();
				highlightDrawable.setBounds(highlightRect);
				highlightDrawable.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}

		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}

		// Shadows appear only on edges where more content lies beyond the edge.
		if (showEdgeShadows && getChildCount() > 0) {
			if (getFirstVisiblePosition() > 0 || getChildAt(0).getTop() < 0) {
				paint.setColor(displayConfig.dimenExtra);
				canvas.drawRect(0, 0, getWidth(), displayConfig.paddingScale, paint);
			}
			if (getLastVisiblePosition() < getCount() - 1 || getChildAt(getChildCount() - 1).getBottom() > getHeight()) {
				paint.setColor(displayConfig.dimenExtra);
				canvas.drawRect(0, getHeight() - displayConfig.paddingScale, getWidth(), getHeight(), paint);
			}
		}

		// Section title box, horizontally centred at about a third of the height. The box is as
		// wide as the widest line plus four paddings. The canvas is translated back afterwards so
		// later drawing is not shifted.
		if (overlayText != null) {

			if (overlayBackground == null) {
				overlayBackground = new ShadowDrawable(new int[]{0, 0, 0, 0}, OVERLAY_PADDING_DP * displayConfig.densityScale, 0xcc000000);
			}

			if (overlayPaint == null) {
				overlayPaint = new TextPaint();
				overlayPaint.setColor(0xffeeeeee);
				overlayPaint.setAntiAlias(true);
				overlayPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayConfig.displayMetrics));
			}

			TextPaint paint = overlayPaint;
			Drawable background = overlayBackground;
			int padding = (int) (OVERLAY_PADDING_DP * displayConfig.densityScale);
			StaticLayout l = new StaticLayout(overlayText, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			int textWidth = 0;
			for (int i = 0; i < l.getLineCount(); i++) {
				int w = (int) l.getLineWidth(i);
				if (w > textWidth) {
					textWidth = w;
				}
			}
			int left = canvas.getWidth() / 2 - textWidth / 2 - padding * 2;
			int top = canvas.getHeight() / 3 - (l.getHeight() / 2 - padding);
			background.setBounds(left, top, left + textWidth + padding * 4, top + l.getHeight() + padding * 2);
			background.draw(canvas);
			canvas.translate(0f, top + padding);
			l.draw(canvas);
			canvas.translate(0f, -(top + padding));
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cleared before running, so the callback fires once even if it requests another layout.
		Runnable measureRunnable = this.measureRunnable;
		if (measureRunnable != null) {
			this.measureRunnable = null;
			measureRunnable.run();
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// On gaining focus with no selection, the first visible row is selected, or the second row
		// if it starts in the upper half. Its current top is kept so the list does not jump.
		if (gainFocus) {
			int nextFocus = getFirstVisiblePosition();
			int selection = getSelectedItemPosition();
			if (selection == INVALID_POSITION) {
				final int childCount = getChildCount();
				if (childCount > 0) {
					// select the 2nd item if it starts in the upper half
					int childIndex = 0;
					if (childCount > 1 && getChildAt(1).getTop() < getMeasuredHeight() / 2) {
						childIndex = 1;
					}
					nextFocus += childIndex;

					if (nextFocus >= 0 && nextFocus < getCount()) {
						setSelectionFromTop(nextFocus, getChildAt(childIndex).getTop());
					}
				}
			}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		requestLayout();
	}

	/**
	 * Animates one row's top offset with accelerate-decelerate timing by calling
	 * setSelectionFromTop each frame. Only one animation runs at a time per instance.
	 */
	static final class SmoothScroller implements Runnable {

		public boolean animating;

		private ListView listView;
		private int targetPosition;
		private int startTop;
		private long startTime;
		private int targetTop;
		private long duration;

		private Interpolator interpolator = new AccelerateDecelerateInterpolator();

		public final void smoothScrollToPosition(ListView listView, int targetPosition, int targetTop,
												 long duration) {
			this.listView = listView;
			this.targetPosition = targetPosition;
			final int firstVisiblePosition = listView.getFirstVisiblePosition();
			final int indexOfPositionInComposite = this.targetPosition - firstVisiblePosition;
			// When the target row is off screen, the animation starts from top 0.
			startTop = indexOfPositionInComposite >= 0 && indexOfPositionInComposite < listView.getChildCount() ?
					listView.getChildAt(indexOfPositionInComposite).getTop() : 0;
			this.targetTop = targetTop;
			startTime = SystemClock.uptimeMillis();
			this.duration = duration;

			// An unchanged top or zero duration jumps at once and leaves animating false.
			if (startTop == this.targetTop || duration == 0) {
				listView.setSelectionFromTop(targetPosition, targetTop);
				return;
			}

			animating = true;
			listView.removeCallbacks(this);
			run();
			listView.post(this);
		}

		/**
		 * Each frame sets the top at the interpolated point. From 400 to 100, an interpolation of
		 * 0.5 gives 250. Once the duration has passed it snaps to the target and stops reposting.
		 */
		public final void run() {
			final ListView listView = this.listView;

			final long currentTime = SystemClock.uptimeMillis();
			final long timePassed = currentTime - startTime;

			if (timePassed > duration) {
				listView.setSelectionFromTop(targetPosition, targetTop);
				listView.removeCallbacks(this);
				animating = false;
				return;
			}
			float lerp = interpolator.getInterpolation((float) timePassed / duration);
			int deltaY = Math.round((targetTop - startTop) * lerp);
			listView.setSelectionFromTop(targetPosition, startTop + deltaY);
			listView.post(this);
		}
	}

	@Override
	public void setSelectionFromTop(int position, int y) {
		super.setSelectionFromTop(position, y);
	}

}

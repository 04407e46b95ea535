/*
 * Stacks popup panels above their anchors and lets the user dismiss them one at a time. addPanel
 * inflates a panel and adds it both as a child and to the panels list. It then sizes and places
 * the panel through layoutPanel and makes it active. closeTopPanel removes the last panel and
 * activates the one beneath it. While a panel is active, touches outside it are intercepted and a
 * press-release closes it; the panel count is published through stackSizeListener after each add
 * or remove.
 */
package app;

import o.ThemeStyle;
import o.BookmarkNode;
import o.BorderedListLayout;
import o.MateApplication;
import o.PostListAdapter;
import core.TransitionScale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

// パネルを積み重ね、アンカー位置に合わせて配置・アニメーションさせるレイアウト
public class PanelStackLayout extends FrameLayout {

	/**
	 * Static scratch buffer for screen coordinates, reused by every layout pass and shared across
	 * instances.
	 */
	private static int[] location = new int[2];
	/**
	 * Static scratch rectangle for hit testing, shared across instances.
	 */
	private static Rect hitRect = new Rect();

	private ThemeStyle settings;
	/**
	 * The active panel, or null when the stack is empty, in which case touches are not
	 * intercepted.
	 */
	public BorderedListLayout topPanel;
	/**
	 * Panels in the order added; the last one is on top and is the one closeTopPanel removes.
	 */
	public ArrayList<BorderedListLayout> panels = new ArrayList<>();
	/**
	 * Receives the panel count after every add and remove; LiveData.setValue must be called on the
	 * main thread.
	 */
	public MutableLiveData<Integer> stackSizeListener = new MutableLiveData<>();

	private static Interpolator growInterpolator = new DecelerateInterpolator();
	private static Interpolator closeInterpolator = new DecelerateInterpolator();
	private static Interpolator openInterpolator = new DecelerateInterpolator();
	/**
	 * Set by a press that lands on this layout outside the top panel; a release closes a panel
	 * only while it is still set.
	 */
	private boolean pressed;
	private boolean enabled = true;

	private View anchorView;

	private int narrowThresholdPx;
	private int wideThresholdPx;
	private int minPanelWidthPx;
	private int spacingPx;
	private LayoutInflater inflater;
	private o.KeyBindingTree.ViewPredicate shortcutKeyListener;

	public AdapterView.OnItemLongClickListener itemLongClickListener;
	public AdapterView.OnItemClickListener itemClickListener;

	public PanelStackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.inflater = LayoutInflater.from(context);
		this.settings = ThemeStyle.from(context);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		setWillNotDraw(false);

		// Thresholds scale with font density: at scaledDensity 2.0, 610 becomes 1220 px and 360
		// becomes 720 px. A width at or below the wide threshold uses full-width panels, and a
		// height at or below the narrow threshold halves the bottom spacing.
		this.wideThresholdPx = (int) (610 * dm.scaledDensity);
		this.narrowThresholdPx = (int) (360 * dm.scaledDensity);
		this.minPanelWidthPx = res.getDimensionPixelSize(R.dimen.panel_min_width);
		this.spacingPx = res.getDimensionPixelSize(R.dimen.panel_spacing);
	}

	public void setOnShortcutKeyListener(o.KeyBindingTree.ViewPredicate listener) {
		this.shortcutKeyListener = listener;
	}

	/**
	 * Repositions panels without the open animation; forceRefresh also asks each adapter to
	 * refresh.
	 */
	public final void refreshPanels(boolean forceRefresh) {
		for (BorderedListLayout panel : panels) {
			panel.adapter.notifyDataSetChanged();
			if (forceRefresh) {
				panel.adapter.refresh(true);
			}
			layoutPanel(panel, false);
		}
	}

	public void setOnListItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnListItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public final BorderedListLayout addPanel(PostListAdapter adapter, BookmarkNode bookmarkNode, int nodeLevel, boolean stacked, boolean showBoardBtns) {
		// A repeated request for the panel already on top only pulses it and returns null, so
		// callers must handle null.
		if (topPanel != null && TextUtils.equals(topPanel.data.title, bookmarkNode.title)) {
			// 二重起動防止
			animatePanelPop(topPanel);
			return null;
		}

		// The shortcut key listener is bound into the new layout, and bindings are applied before
		// the root panel is taken.
		ViewDataBinding binding = BindingUtils.inflate(inflater, R.layout.res_popup_window, this, false);
		binding.setVariable(36, shortcutKeyListener);
		binding.executePendingBindings();
		BorderedListLayout panel = (BorderedListLayout) binding.getRoot();
		panel.setData(this,
				adapter,
				bookmarkNode,
				nodeLevel,
				ThemeStyle.from(getContext()).getArrowDrawable(getWidth() <= wideThresholdPx),
				stacked,
				showBoardBtns);
		// The panel must be a child before layoutPanel measures it and setActivePanel walks the
		// children.
		addView(panel);
		panels.add(panel);

		layoutPanel(panel, true);

		setActivePanel(panel);

		stackSizeListener.setValue(panels.size());
		return panel;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Placement depends on this layout's measured size, so every panel is repositioned,
		// without animation.
		for (BorderedListLayout panel : this.panels) {
			layoutPanel(panel, false);
		}
	}

	/**
	 * Plays a short pulse: a 200 ms shrink to 95% and, starting at 125 ms, a 400 ms bouncing
	 * growth to 105%, both about the panel centre. A set that does not share its interpolator
	 * keeps each part's own.
	 */
	private static void animatePanelPop(View panel) {
		AnimationSet set = new AnimationSet(false);

		Animation shrink = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrink.setInterpolator(new AccelerateDecelerateInterpolator());
		shrink.setDuration(200);
		set.addAnimation(shrink);

		Animation expand = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expand.setInterpolator(new BounceInterpolator());
		expand.setDuration(400);
		expand.setStartOffset(125);
		set.addAnimation(expand);

		panel.startAnimation(set);
	}

	/**
	 * Sizes the panel and places it above its anchor bounds, inside the area below anchorView. It
	 * then builds the panel's close animation and, when opening, plays the open animation.
	 * Positions are computed in screen coordinates and turned back into this layout's margins.
	 */
	private void layoutPanel(BorderedListLayout panel, boolean opening) {
		if (anchorView == null) {
			// Looked up once; its height is the top of the usable area.
			anchorView = findViewById(R.id.id_7f0a02c2);
		}

		int[] _location = PanelStackLayout.location;
		getLocationOnScreen(_location);

		// パネルを配置できる領域
		int top = anchorView.getHeight();
		int right = getMeasuredWidth();
		int bottom = getMeasuredHeight();
		int paddingBottom = getHeight() <= narrowThresholdPx ? spacingPx / 2 : spacingPx;
		Rect template = new Rect(0, top, right, bottom - paddingBottom);
		// Shifted into screen coordinates so it can be compared with the anchor bounds.
		template.offset(_location[0], _location[1]);

		// 幅は領域の80%と最小幅(領域幅以下)の大きい方。狭い画面では領域の全幅
		int parentWidth = Math.max(1, template.width());
		int maxPopupWidth = Math.max(1, Math.min(parentWidth, minPanelWidthPx));
		// Example: an area of 1000 px with a 600 px minimum gives max(600, 800) = 800; an area of
		// 500 px gives max(500, 400) = 500.
		maxPopupWidth = Math.max(maxPopupWidth, parentWidth * 80 / 100);

		int width = maxPopupWidth;
		if (getWidth() <= wideThresholdPx) {
			width = parentWidth;
		}

		// Horizontal slack left for positioning; zero in full-width mode.
		int spWidth = parentWidth - width;
		Rect mPopupRect = panel.data.anchor.bounds;
		LayoutHelper.prepare(panel);
		panel.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(template.height(), View.MeasureSpec.AT_MOST));

		// Kept at least 1, since it divides the vertical pivot below.
		int height = Math.max(1, panel.getMeasuredHeight());
		int panelPaddingBottom = panel.getPaddingBottom();

		// The panel's bottom sits on the anchor's top, overlapping it by the panel's bottom
		// padding. If that puts the panel above the area, it is pinned to the top, and in
		// full-width mode it is also raised by its top padding.
		int top2 = mPopupRect.top - height + panelPaddingBottom;
		if (top2 < template.top) {
			top2 = template.top;
			if (getWidth() <= wideThresholdPx)
				top2 -= panel.getPaddingTop();
		}

		int left2;
		int rectWidth = mPopupRect.width();
		if (rectWidth > 1) {
			left2 = mPopupRect.left + rectWidth / 2 - width / 2;
		} else {
			// An anchor with no width is mapped in proportion into the slack: an anchor 500 px
			// into a 1000 px area with 200 px of slack gives an offset of 100.
			int spOffset = (mPopupRect.left - template.left) * spWidth / parentWidth;
			int left = template.left + spOffset;
			left2 = left;
		}

		// Clamped so the panel stays inside the area.
		if (left2 < template.left) {
			left2 = template.left;
		} else if (left2 > template.left + spWidth) {
			left2 = template.left + spWidth;
		}

		LayoutParams params = generateDefaultLayoutParams();
		params.gravity = Gravity.NO_GRAVITY;
		params.width = width;
		params.height = height;
		params.leftMargin = left2 - template.left;
		// template.top is this view's screen y plus the anchor height, so adding the anchor height
		// back gives a local y: screen y 100, anchor 50 and top2 150 give a margin of 50, just
		// below the anchor.
		params.topMargin = top2 - template.top + anchorView.getHeight();
		panel.setLayoutParams(params);

		// アニメーションを設定
		int rectCenterX = mPopupRect.left;
		int rectCenterOffset = mPopupRect.width() / 2;
		int centerX = width / 2;
		int centerWidth = left2 + centerX;
		int offsetToCenter = rectCenterX + rectCenterOffset;
		// Works out to the anchor centre minus the panel's left edge, so the pivot points at the
		// anchor: left 100, width 800 and anchor centre 300 give 0.25. It can fall outside 0 to 1
		// when the anchor lies beyond the panel.
		int centerOffset = centerX - (centerWidth - offsetToCenter);
		float animCenterX = (float) centerOffset / width;
		int rectCenterY = mPopupRect.top;
		int rectCenterOffsetY = mPopupRect.height() / 2;
		int centerY = height / 2;
		int centerHeight = top2 + centerY;
		int offsetToCenterY = rectCenterY + rectCenterOffsetY;
		int centerOffsetY = centerY - (centerHeight - offsetToCenterY);
		float animCenterY = (float) centerOffsetY / height;
		boolean opened = opening;
		Animation closeAnimation, openAnimation;
		boolean packedAnchor = (mPopupRect.width() > 1 && mPopupRect.height() > 1);
		// Anchors with area, or full-width mode, get a 125 ms fade plus a scale between 80% and
		// 100%. Otherwise the panel grows from zero without fading and shrinks to zero over 300 ms
		// when closed. Durations pass through MateApplication.scaleLongByFactor.
		if (packedAnchor || getWidth() <= wideThresholdPx) {
			closeAnimation = createPanelAnimation(MateApplication.scaleLongByFactor(getContext(), 125L), closeInterpolator,
					1.0f, 0.0f, 1.0f, 0.8f, 1.0f, 0.8f, animCenterX, animCenterY);
			openAnimation = createPanelAnimation(MateApplication.scaleLongByFactor(getContext(), 125L), openInterpolator,
					0.0f, 1.0f, 0.8f, 1.0f, 0.8f, 1.0f, animCenterX, animCenterY);

		} else {
			openAnimation = createPanelAnimation(MateApplication.scaleLongByFactor(getContext(), 125L), growInterpolator,
					1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, animCenterX, animCenterY);
			closeAnimation = createPanelAnimation(MateApplication.scaleLongByFactor(getContext(), 300L), closeInterpolator,
					1.0f, 1.0f, 1.0f, 0, 1.0f, 0, animCenterX, animCenterY);
		}
		// The close animation is stored on the panel for removePanel; the open one runs only for a
		// newly added panel.
		panel.setCloseAnimation(closeAnimation);

		if (opened) {
			panel.startAnimation(openAnimation);
		}
	}

	/**
	 * The set shares one interpolator and one duration across its parts; the fade is added only
	 * when its start and end alpha differ.
	 */
	private static Animation createPanelAnimation(long duration, Interpolator interpolator, float alpha1, float alpha2,
												  float x1, float x2, float y1, float y2, float centerX, float centerY) {
		ScaleAnimation scale = new ScaleAnimation(x1, x2, y1, y2, Animation.RELATIVE_TO_SELF, centerX, Animation.RELATIVE_TO_SELF, centerY);
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(interpolator);
		if (alpha1 != alpha2) {
			set.addAnimation(new AlphaAnimation(alpha1, alpha2));
		}
		set.addAnimation(scale);
		set.setDuration(duration);
		return set;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				break;

			case MotionEvent.ACTION_UP:
				if (pressed) {
					// A down followed by an up, with no cancel in between, closes the top panel.
					closeTopPanel();
				}
				pressed = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				break;
		}
		// Returning true consumes every event, so touches that reach this layout never pass to
		// views behind it.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With a panel active, any event outside its hit rectangle is taken from the children and
		// handled by onTouchEvent; events inside the rectangle reach the panel.
		if (topPanel == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			Rect hitRect = PanelStackLayout.hitRect;
			topPanel.getHitRect(hitRect);
			return !hitRect.contains((int) ev.getX(), (int) ev.getY());
		}
	}

	public final boolean closeTopPanel() {
		if (panels.size() == 0) {
			return false;
		}

		removePanel(panels.get(panels.size() - 1));
		// An empty stack activates nothing, which makes every remaining ViewGroup child visible
		// and focusable again.
		if (panels.size() == 0) {
			setActivePanel(null);
		} else {
			setActivePanel(panels.get(panels.size() - 1));
		}
		return true;
	}

	private void removePanel(BorderedListLayout panel) {
		if (panel.closeAnimation != null) {
			panel.startAnimation(panel.closeAnimation);
		}
		removeView(panel);
		panels.remove(panel);

		stackSizeListener.setValue(panels.size());
	}

	/**
	 * Walks the children from top to bottom. The active panel, or every ViewGroup when none is
	 * active, is shown, and focus goes to the list findListView finds in it, or to the panel
	 * itself when it has none. Other panels are shown only when views above them do not fully
	 * cover them, and every inactive ViewGroup blocks focus to its descendants. Children that are
	 * not ViewGroups are left alone.
	 */
	private void setActivePanel(BorderedListLayout activePanel) {
		topPanel = activePanel;

		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (!(child instanceof ViewGroup))
				continue;

			ViewGroup vg = (ViewGroup) child;
			if (activePanel == null || activePanel == vg) {
				setViewVisible(vg, true);
				vg.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				View innerView = findListView(child);
				if (innerView != null)
					child = innerView;
				child.requestFocus();

			} else {
				if (child instanceof BorderedListLayout) {
					setViewVisible(child, isFreeSpace(child, i + 1));
				} else {
					child.setVisibility(View.VISIBLE);
				}
				vg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
		}
	}

	// 上に重なる子ビューで完全に隠れていなければ true
	private boolean isFreeSpace(View panel, int otherViewId) {
		// Uses this panel's laid-out bounds, and for each higher child a rectangle built from its
		// layout-param margins and size. A higher view spanning the panel's full width trims the
		// visible top or bottom, and one spanning its full height trims the left or right.
		// Example: a panel from 0 to 100 under a full-width view from 0 to 60 keeps 60 to 100
		// visible. When nothing remains, or a view covers the panel completely, the result is
		// false.
		int left = panel.getLeft();
		int top = panel.getTop();
		int right = panel.getRight();
		int bottom = panel.getBottom();

		for (int i = getChildCount() - 1; i >= otherViewId; i--) {
			View otherView = getChildAt(i);

			LayoutParams otherlp = (LayoutParams) otherView.getLayoutParams();
			int otherLeft = otherlp.leftMargin;
			int otherRight = otherLeft + otherlp.width;
			int otherTop = otherlp.topMargin;
			int otherBottom = otherTop + otherlp.height;

			if (otherLeft <= left && right <= otherRight && top < otherBottom && bottom > otherTop) {
				if (otherTop > top || bottom > otherBottom) {
					if (otherBottom < bottom)
						top = otherBottom;
					if (otherTop > top)
						bottom = otherTop;
					if (bottom <= top) {
						return false;
					}
				} else {

					return false;
				}
			}

			if (otherTop <= top && bottom <= otherBottom) {
				if (otherLeft > left || right > otherRight) {

					if (otherRight < right)
						left = otherRight;
					if (otherLeft > left)
						right = otherLeft;

					if (right <= left)
						return false;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	private void setViewVisible(View child, boolean visible) {
		// A view already in the target state is left alone, so repeated calls do not restart the
		// fade; hidden means GONE, which also frees its layout space.
		if (child.getVisibility() == (visible ? View.VISIBLE : View.GONE)) {
			return;
		}
		if (visible) {
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(TransitionScale.scaleDuration(getContext(), 125L));
			child.startAnimation(alpha);
			child.setVisibility(View.VISIBLE);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(TransitionScale.scaleDuration(getContext(), 125L));
			child.startAnimation(alpha);
			child.setVisibility(View.GONE);
		}
	}

	// 子孫のうち最後に見つかった ListView を返す
	private View findListView(View v) {
		if (v instanceof ListView) {
			return v;
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = vg.getChildCount() - 1; i >= 0; i--) {
				View v1 = findListView(vg.getChildAt(i));
				if (v1 != null) {
					return v1;
				}
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}

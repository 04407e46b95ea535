/*
 * Draws a row or column of toolbar buttons inside one custom view and turns touches on them into
 * click and long-click callbacks. setButtons builds the visible ButtonStateHelper list, onMeasure
 * and onLayout size the view and give each button its bounds, and draw paints a cached background
 * plus each button's drawable with an icon or a text label. onTouchEvent hit-tests the list, keeps
 * a pressed flag and a long-press timer on one button, and reports the button through a hidden
 * proxy child view whose bounds and id are set to match it. Vertical drags and flings go to a
 * SelectionViewModel instead. The setButton* methods change per-button flags, label or level by id
 * and ask for a redraw.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;

public class ButtonBarView extends ViewGroup {
    /**
     * Holds one state object per button id that setButtons has seen, visible or not. It outlives
     * each setButtons call, so flags, labels and levels set by id are kept when the list is
     * rebuilt.
     */
    public final SparseArray<ButtonStateHelper> buttonsById = new SparseArray<>();
    /**
     * Lists the visible buttons in layout order. It is cleared and refilled by setButtons, and
     * getButtonAt relies on its order matching the on-screen order.
     */
    public final ButtonStateList buttonList = new ButtonStateList();
    /**
     * Runs after the long-press timeout once a pressed button is still held. If the listener
     * returns true, the pressed flag (bit 2) is cleared, so the later ACTION_UP no longer fires a
     * click.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() {
            ButtonBarView bar = ButtonBarView.this;
            if (bar.longClickListener != null && bar.pressedButton != null) {
                ButtonStateHelper button = bar.pressedButton;
                RectF bounds = button.bounds;
                if (bounds != null) {
                    // The listener receives the proxy view placed over the button and carrying its
                    // id, because the buttons themselves are not views.
                    bar.proxyView.layout(
                            (int) bounds.left,
                            (int) bounds.top,
                            (int) bounds.right,
                            (int) bounds.bottom);
                    bar.proxyView.setId(button.info.buttonId);
                    // When the listener returns false, the pressed flag stays set and releasing
                    // the finger still produces a normal click.
                    if (bar.longClickListener.onLongClick(bar.proxyView)) {
                        ButtonStateHelper pressed = bar.pressedButton;
                        if ((pressed.flags & 2) != 0) {
                            pressed.flags &= ~2;
                            pressed.updateState();
                            bar.invalidate();
                            bar.removeCallbacks(bar.longPressRunnable);
                        }
                    }
                }
            }
        }
    };
    /**
     * Child view added in the constructor and moved over whichever button is clicked or
     * long-clicked before a listener is called.
     */
    View proxyView;
    /**
     * Set by the gesture detector when a drag or fling is seen. It is reset on each ACTION_DOWN.
     */
    boolean scrolled;
    SelectionViewModel viewModel;
    /**
     * Read inverted in draw: the theme background is painted only while this is false.
     */
    private boolean drawBackground;
    private boolean tintEnabled;
    private int tintColor;
    private int touchSlop;
    /**
     * Button under the current touch, or null. Bit 2 of its flags marks it as visually pressed.
     */
    private ButtonStateHelper pressedButton;
    private PointF touchPoint = new PointF();
    private GestureDetector gestureDetector;
    private TextPaint textPaint = new TextPaint();
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ThemeStyle theme;
    /**
     * Only a visible button with id 1 can take this role. When it is set, onLayout gives it all
     * the space left over by the fixed-size buttons.
     */
    private ButtonStateHelper weightedButton;
    /**
     * Background built once in draw and reused until setLayoutGravity clears it, so it is rebuilt
     * for the new orientation.
     */
    private Drawable cachedBackground;
    /**
     * Button size in pixels, the toolbar size preference scaled by display density.
     */
    private int buttonHeight;
    public int layoutGravity;

    public ButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.theme = ThemeStyle.from(context);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonBarView);
            this.drawBackground = a.getBoolean(R.styleable.ButtonBarView_drawBackground, false);
            // Tinting is read only when enabled. A missing or zero tint color falls back to one of
            // two fixed colors, chosen by whether the theme is light.
            if (this.tintEnabled = a.getBoolean(R.styleable.ButtonBarView_tintEnabled, false)) {
                this.tintColor = a.getColor(R.styleable.ButtonBarView_tintColor, 0);
                if (this.tintColor == 0) {
                    this.tintColor = (theme.isLightTheme)
                            ? -1724697805
                            : -1714631476;
                }
            }
            a.recycle();
        }

        var oldHeight = this.buttonHeight;
        // For example, a density of 3.0 and a preference of 48 give 144 px. The old value is 0
        // here, so any non-zero size requests a layout.
        this.buttonHeight = (int) (getResources().getDisplayMetrics().density * Prefs.getIntPref(Prefs.toolbarButtonSize));
        if (oldHeight != this.buttonHeight)
            requestLayout();

        textPaint.setColor(Color.GREEN);
        textPaint.setAntiAlias(true);

        if (theme.isThemeLoaded) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        proxyView = new View(context);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        layoutGravity = Gravity.BOTTOM;

        // The proxy is a real child so it can be laid out at button bounds. onLayout never lays it
        // out; only the click paths do.
        addView(proxyView);
        // A ViewGroup skips drawing by default, and draw() below does all of the painting.
        setWillNotDraw(false);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (viewModel != null)
                    viewModel.selectedEvent.setValue(Integer.valueOf((int) distanceY));
                scrolled = true;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (viewModel != null)
                    viewModel.cancelEvent.setValue(Integer.valueOf((int) velocityY));
                scrolled = true;
                return true;
            }
        });
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (!super.verifyDrawable(who)) {
            for (var state : buttonList) {
                if (state.drawable == who
                        || state.levelDrawable == who)
                    return true;
            }
            return false;
        }
        return true;
    }

    public void setViewModel(SelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public ButtonList buttons;

    /**
     * Rebuilds the visible list from the given buttons, reusing existing state objects by id. It
     * also re-reads the size and text-size preferences on each call. A button must be visible in
     * its info and have flag bit 8 set, the bit setButtonVisible controls, to be listed.
     */
    public void setButtons(ButtonList buttons) {
        this.buttons = buttons;

        buttonList.clear();
        weightedButton = null;

        var oldHeight = this.buttonHeight;
        this.buttonHeight = (int) (getResources().getDisplayMetrics().density * Prefs.getIntPref(Prefs.toolbarButtonSize));
        if (oldHeight != this.buttonHeight)
            requestLayout();

        textPaint.setTextSize(Prefs.getIntPref(Prefs.toolbarButtonTextSize) * getResources().getDisplayMetrics().density);

        // A new state object is created the first time an id is seen. Later calls reuse it, so a
        // button hidden through bit 8 keeps its state.
        for (var info : buttons) {
            if (info.visible) {
                var state = buttonsById.get(info.buttonId);
                if (state == null) {
                    state = new ButtonStateHelper(this, info, theme, this.tintColor);
                    buttonsById.put(info.buttonId, state);
                }
                if ((state.flags & 8) == 8) {
                    if (info.buttonId == 1)
                        weightedButton = state;
                    buttonList.add(state);
                }
            }
        }

        invalidate();
        requestLayout();
    }

    /**
     * Along a side edge (LEFT or RIGHT), the width is one button and the height is all of what is
     * offered. Otherwise the height is one button when there are buttons.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;

        if (this.layoutGravity == Gravity.LEFT
                || this.layoutGravity == Gravity.RIGHT) {
            // 縦に並べる
            width = this.buttonHeight;
            height = maxHeight;
        } else {
            // 横に並べる
            width = maxWidth;
            height = maxHeight;

            if (buttonList.size() > 0) {
                // 幅が上限指定の場合はボタン数に応じた幅にする
                height = this.buttonHeight;
                if (maxWidthMode == MeasureSpec.AT_MOST) {
                    // For example, 3 buttons of 144 px under an AT_MOST width of 1080 give a width
                    // of 432. An EXACTLY width stays at 1080.
                    width = Math.min(
                            buttonList.size() * height,
                            maxWidth);
                }
            } else {
                // ボタンが無ければ大きさを0にする
                if (maxWidthMode == MeasureSpec.AT_MOST
                        || maxWidthMode == MeasureSpec.UNSPECIFIED)
                    width = 0;
                if (maxHeightMode == MeasureSpec.AT_MOST
                        || maxHeightMode == MeasureSpec.UNSPECIFIED)
                    height = 0;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth, parentHeight, buttonWidth, buttonHeight;

        // Despite the name, this is true when the buttons are stacked vertically along a left or
        // right edge.
        boolean horizontal = this.layoutGravity == Gravity.LEFT
                || this.layoutGravity == Gravity.RIGHT;
        if (horizontal) {
            parentHeight = getHeight();
            parentWidth = getWidth();
        } else {
            parentHeight = getWidth();
            parentWidth = getHeight();
        }

        int buttonCount = buttonList.size();
        if (buttonCount > 0) {
            // Worked case: length 300, size 48, 4 buttons with the weighted one second. Button 0
            // takes 0–48, after is 2 and end is 300−96=204. The weighted button takes 48–204, then
            // the last two take 204–252 and 252–300.
            if (weightedButton != null) {
                // 重み付きボタンが残りの領域を使い、他のボタンは一定の大きさで並べる
                buttonWidth = parentWidth;
                buttonHeight = this.buttonHeight;
                // When the fixed sizes do not fit, every button shrinks to an equal share. For
                // example, 4 buttons at 48 in 150 become 37 each.
                if (buttonCount * buttonHeight > parentHeight)
                    buttonHeight = parentHeight / buttonCount;

                int y = 0;
                int before = 0;
                for (var state : buttonList) {
                    if (state == weightedButton)
                        break;
                    state.setBounds(y, buttonHeight, buttonWidth, horizontal);
                    y += buttonHeight;
                    before++;
                }

                int after = buttonCount - before - 1;
                int end = parentHeight - buttonHeight * after;
                weightedButton.setBounds(y, end - y, buttonWidth, horizontal);
                y = end;

                for (int i = before + 1; i < buttonCount; i++) {
                    y += buttonHeight;
                    buttonList.get(i).setBounds(y - buttonHeight, buttonHeight, buttonWidth, horizontal);
                }
            } else {
                // 均等に並べる
                int i = 0;
                for (var state : buttonList) {
                    int top = i * parentHeight / buttonCount;
                    i++;
                    int bottom = i * parentHeight / buttonCount;
                    buttonWidth = parentWidth;
                    buttonHeight = bottom - top;
                    state.setBounds(top, buttonHeight, buttonWidth, horizontal);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // A zero-sized view is skipped so no background or zero-width text layout is built.
        if (getWidth() <= 0
                || getHeight() <= 0)
            return;

        var context = getContext();
        var textPaint = this.textPaint;

        if (!drawBackground) {
            if (this.cachedBackground == null) {
                var themeStyle = this.theme;
                int width = getWidth();
                int height = getHeight();
                int layoutGravity = this.layoutGravity;
                boolean horizontal = layoutGravity != Gravity.TOP
                        && layoutGravity != Gravity.BOTTOM;
                int orientation = horizontal ? 1 : 0;
                Drawable drawable;
                // まず、テーマで指定された背景画像を使う
                drawable = themeStyle.loadDrawable(
                        horizontal
                                ? themeStyle.toolbarBackgroundV
                                : themeStyle.toolbarBackground,
                        width,
                        height,
                        themeStyle.density);

                // 未指定の場合は既定の背景を使う
                if (drawable == null) {
                    // The first view to need it creates the default background and stores it on
                    // the shared theme. Later views take a mutated copy so their orientation and
                    // top flag don't change the shared instance.
                    if (themeStyle.toolbarDrawable == null) {
                        drawable = themeStyle.toolbarDrawable = new SolidBackgroundDrawable(
                                (int) themeStyle.minDensity,
                                themeStyle.toolbarStyle,
                                orientation,
                                layoutGravity == Gravity.TOP);
                    } else {
                        drawable = themeStyle.toolbarDrawable.getConstantState().newDrawable();
                        drawable.mutate();
                        var s = (SolidBackgroundDrawable) drawable;
                        if (s.config.orientation != orientation) {
                            s.config.orientation = orientation;
                            s.cachedPath = null; // force update
                        }
                        s.top = layoutGravity == Gravity.TOP;
                        s.cachedPath = null; // force update
                    }
                }

                this.cachedBackground = drawable;
                this.cachedBackground.setCallback(this);
            }

            this.cachedBackground.setBounds(0, 0, getWidth(), getHeight());
            this.cachedBackground.draw(canvas);
        }

        if (buttonList.size() > 0) {
            textPaint.setColor(theme.toolbarTextColor);
            for (var state : buttonList) {
                // Per-button resources are created once, when the drawable is still null, and the
                // current level and state are then applied.
                if (state.drawable == null) {
                    state.drawable = state.resources.getCheckDrawable();
                    state.drawable.setCallback(state.view);
                    state.levelDrawable = state.info.getDrawable(context, 0);
                    if (state.levelDrawable != null) {
                        state.levelDrawable.setBounds(0, 0,
                                state.levelDrawable.getIntrinsicWidth(),
                                state.levelDrawable.getIntrinsicHeight());
                        state.levelDrawable.setLevel(state.level);

                        // A non-zero type is used as a color filter on the icon. Mutating first
                        // keeps the filter off other users of the same drawable.
                        if (state.type != 0)
                            state.levelDrawable.mutate().setColorFilter(state.type, PorterDuff.Mode.SRC_IN);
                    }
                    state.textColors = state.resources.colorStateList2.get();
                    state.updateState();
                }

                if (state.bounds != null) {
                    state.drawable.setBounds(
                            (int) state.bounds.left,
                            (int) state.bounds.top,
                            (int) state.bounds.right,
                            (int) state.bounds.bottom);
                    state.drawable.draw(canvas);

                    textPaint.setColor(state.textColor);

                    if (state.levelDrawable != null) {
                        // Centers the icon in the button using the bounds set a few lines above,
                        // so a 48×48 icon in a 144×144 button is drawn at an offset of 48,48.
                        int x = (int) (state.bounds.left + state.bounds.width() / 2
                                - state.levelDrawable.getBounds().width() / 2);
                        int y = (int) (state.bounds.top + state.bounds.height() / 2
                                - state.levelDrawable.getBounds().height() / 2);
                        canvas.translate(x, y);
                        state.levelDrawable.draw(canvas);
                        canvas.translate(-x, -y);
                    } else {
                        // The cached text layout is dropped when the button width changed since it
                        // was built. setButtonText also clears it when the label changes.
                        if (state.layout != null
                                && state.layout.getWidth() != state.bounds.width()) {
                            state.layout = null;
                        }
                        if (state.layout == null) {
                            var tag = state.label;
                            // A label set through setButtonText wins. Otherwise the button's text
                            // resource is used, and an empty string when there is none.
                            if (tag == null) {
                                if (state.info.textRes != 0) {
                                    tag = context.getString(state.info.textRes);
                                } else {
                                    tag = "";
                                }
                            }
                            state.layout = new StaticLayout(tag,
                                    textPaint,
                                    (int) state.bounds.width(),
                                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                            state.layout.getPaint().setTypeface(Prefs.getFontPathTypeface());
                        }

                        int y = (int) (state.bounds.top + state.bounds.height() / 2
                                - state.layout.getHeight() / 2);
                        canvas.translate(state.bounds.left, y);
                        state.layout.draw(canvas);
                        canvas.translate(-state.bounds.left, -y);
                    }
                }
            }
        }
    }

    /**
     * Reports a click through the proxy view, laid out over the button and given its id. It plays
     * the click sound only when a listener is set and the button has bounds.
     */
    public final void clickButton(ButtonStateHelper button) {
        if (this.clickListener != null
                && button.bounds != null) {
            proxyView.layout(
                    (int) button.bounds.left,
                    (int) button.bounds.top,
                    (int) button.bounds.right,
                    (int) button.bounds.bottom);
            proxyView.setId(button.info.buttonId);
            this.clickListener.onClick(proxyView);
            playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a pressed flag left on the previous button, for example after a handled
                // long press, before a new hit test.
                if (this.pressedButton != null
                        && (this.pressedButton.flags & 2) != 0) {
                    this.pressedButton.flags &= ~2;
                    this.pressedButton.updateState();
                }
                this.touchPoint.set(ev.getX(), ev.getY());
                this.pressedButton = getButtonAt((int) ev.getX(), (int) ev.getY());
                // Only a button with bit 4 set, the bit setButtonEnable controls, is shown pressed
                // and gets the long-press timer. A disabled button still becomes pressedButton, so
                // the gesture is consumed but never clicks.
                if (this.pressedButton != null
                        && (this.pressedButton.flags & 4) == 4) {
                    if ((this.pressedButton.flags & 2) != 2) {
                        this.pressedButton.flags = 2
                                | (this.pressedButton.flags & ~2);
                        this.pressedButton.updateState();
                    }
                    postDelayed(longPressRunnable,
                            ViewConfiguration.getLongPressTimeout());
                    invalidate();
                }

                scrolled = false;

                gestureDetector.onTouchEvent(ev);

                // Returning false when no button is hit gives up the rest of this gesture.
                return (this.pressedButton != null);

            case MotionEvent.ACTION_MOVE:
                if (gestureDetector.onTouchEvent(ev)) {
                    // 親にtouch eventを処理させない
                    requestDisallowInterceptTouchEvent(true);
                }
                if (this.pressedButton != null
                        && (this.pressedButton.flags & 2) == 2) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    var bounds = this.pressedButton.bounds;
                    // タッチスロップの範囲内なら押下状態を保つ
                    if (bounds != null
                            && bounds.left - touchSlop <= x
                            && bounds.top - touchSlop <= y
                            && x < bounds.right + touchSlop
                            && y < bounds.bottom + touchSlop)
                        return (this.pressedButton != null);
                    if ((this.pressedButton.flags & 2) != 0) {
                        this.pressedButton.flags = this.pressedButton.flags & ~2;
                        this.pressedButton.updateState();
                        removeCallbacks(longPressRunnable);
                        invalidate();
                    }
                }
                return (this.pressedButton != null);

            case MotionEvent.ACTION_UP:
                gestureDetector.onTouchEvent(ev);

                if (this.pressedButton != null) {
                    if ((this.pressedButton.flags & 2) != 0) {
                        this.pressedButton.flags = this.pressedButton.flags & ~2;
                        this.pressedButton.updateState();

                        // The click is posted rather than run here, so the listener runs after
                        // this event has finished dispatching. The pressed flag is already cleared
                        // by then.
                        if (this.clickListener != null) {
                            final var b = this.pressedButton;
                            post(new Runnable() {
                                @Override
                                public final void run() {
                                    clickButton(b);
                                }
                            });
                        }
                    }
                    this.pressedButton = null;
                    removeCallbacks(longPressRunnable);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancel releases the press and the timer like ACTION_UP does, but never clicks.
                gestureDetector.onTouchEvent(ev);

                if (this.pressedButton != null) {
                    if ((this.pressedButton.flags & 2) != 0) {
                        this.pressedButton.flags = this.pressedButton.flags & ~2;
                        this.pressedButton.updateState();
                    }
                    this.pressedButton = null;
                    removeCallbacks(longPressRunnable);
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * First rejects points outside the span from the first button's top-left to the last one's
     * bottom-right, then checks each button. This depends on buttonList being in layout order.
     */
    private ButtonStateHelper getButtonAt(int x, int y) {
        var buttons = buttonList;
        if (buttons.size() > 0) {
            var first = buttons.get(0).bounds;
            var last = buttons.get(buttons.size() - 1).bounds;
            if (first != null
                    && last != null
                    && y >= first.top
                    && y <= last.bottom
                    && x >= first.left
                    && x < last.right) {
                for (var state : buttons) {
                    if (state.bounds != null
                            && state.bounds.contains(x, y))
                        return state;
                }
            }
        }
        return null;
    }

    /**
     * Among the given ids, only the button whose id equals checkedId gets bit 1 set, and the rest
     * have it cleared. Ids with no state are skipped, and the view is redrawn only if some flag
     * changed.
     */
    public final void setCheckedButtons(int[] buttonIds, int checkedId) {
        if (buttonIds == null)
            return;
        boolean invalidate = false;
        for (var id : buttonIds) {
            var state = buttonsById.get(id);
            if (state != null) {
                boolean checked = (state.info.buttonId == checkedId);
                if ((state.flags & 1)
                        != (checked ? 1 : 0)) {
                    state.flags = (state.flags & ~1)
                            | (checked ? 1 : 0);
                    state.updateState();
                    invalidate = true;
                }
            }
        }
        if (invalidate)
            invalidate();
    }

    /**
     * Dropping the cached layout makes draw rebuild the text with the new label. A null label
     * falls back to the button's text resource.
     */
    public void setButtonText(int buttonId, String text) {
        var state = buttonsById.get(buttonId);
        if (state != null
                && !TextUtils.equals(state.label, text)) {
            state.label = text;
            state.layout = null;
            invalidate();
        }
    }

    /**
     * Sets or clears bit 4, which onTouchEvent requires before a button can be pressed.
     */
    public void setButtonEnable(int buttonId, boolean enable) {
        var state = buttonsById.get(buttonId);
        if (state != null) {
            int state_enabled = (enable ? 4 : 0);
            if ((state.flags & 4) != state_enabled) {
                state.flags = (state.flags & ~4) | state_enabled;
                state.updateState();
                invalidate();
            }
        }
    }

    /**
     * The new level reaches the icon through updateState. Nothing happens for an unknown id or an
     * unchanged level.
     */
    public void setButtonImageLevel(int buttonId, int level) {
        var state = buttonsById.get(buttonId);
        if (state != null
                && state.level != level) {
            state.level = level;
            state.updateState();
            invalidate();
        }
    }

    /**
     * Toggles bit 8 and, if it changed, rebuilds the visible list. The buttons field is non-null
     * here because a state can only exist after setButtons has run.
     */
    public void setButtonVisible(int buttonId, boolean visible) {
        var state = buttonsById.get(buttonId);
        if (state != null) {
            boolean invalidate = false;
            int state_visible = visible ? 8 : 0;
            if ((state.flags & 8) != state_visible) {
                state.flags = (state.flags & ~8) | state_visible;
                invalidate = true;
            }
            if (invalidate)
                setButtons(this.buttons);
        }
    }

    /**
     * Searches only the visible buttons, unlike the id-based setters, which also reach hidden
     * ones.
     */
    public final ButtonStateHelper findButton(int buttonId) {
        for (var state : buttonList) {
            if (state.info.buttonId == buttonId)
                return state;
        }
        return null;
    }

    /**
     * Dropping the cached background makes draw rebuild it for the new orientation and top or
     * bottom edge.
     */
    public void setLayoutGravity(int gravity) {
        if (this.layoutGravity != gravity) {
            this.cachedBackground = null;
            this.layoutGravity = gravity;
            requestLayout();
            invalidate();
        }
    }

    public static final class ButtonStateList extends ArrayList<ButtonStateHelper> {
        ButtonStateList() {
        }
    }
}

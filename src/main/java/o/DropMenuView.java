/*
 * Shows a menu as a scrollable list placed under an anchor view, on a FrameLayout overlay that
 * animates in and out. show records the anchor, offset and click listener, sizes the list through
 * setButtonSize, and calls populate, which installs a MenuBaseAdapter and plays the appear
 * animation. Item taps reach handleItemClick. A submenu is stashed and the end of the hide
 * animation refills the list with it, while a plain item hides the menu and is handed to the
 * listener on a later turn of the message loop. onLayout positions the list on each layout pass
 * from the anchor's window position. loadingState turns true in populate and false when dismiss
 * starts.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public final class DropMenuView extends FrameLayout {
    /**
     * Shared by all instances and bumped once per construction, so the first view gets the tag
     * TabDropActionView0 and the second TabDropActionView1.
     */
    private static int instanceCount;
    private final String viewTag = new StringBuilder("TabDropActionView").append(instanceCount++).toString();
    ListView2 listView;
    private ScrollView scrollContainer;
    /**
     * Starts at 0, so the first setButtonSize call with a nonzero size always applies.
     */
    private int buttonSize;
    private ThemeStyle theme;
    /**
     * Non-null from show until a hide animation ends with no pending submenu. dismiss and onLayout
     * skip their work while it is null. measureChildWithMargins reads its height, so it must be
     * set before a measure pass.
     */
    View anchor;
    /**
     * When true, onLayout skips the left and right clamping, so the list stays centred on the
     * anchor point even if it spills past an edge.
     */
    private boolean anchorCentered;
    private Point anchorOffset = new Point();
    /**
     * A reused buffer for getLocationInWindow, so each layout pass avoids allocating a new array.
     */
    private int[] anchorLocation = new int[2];
    MenuItem.OnMenuItemClickListener itemClickListener;
    boolean keepOpen;
    /**
     * The submenu waiting for the hide animation to finish; both populate and the animation-end
     * callback clear it.
     */
    Menu subMenu;
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * When true, the list losing focus dismisses the menu.
     */
    boolean dismissOnLostFocus;

    public DropMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.theme = ThemeStyle.from(context);
        setDuplicateParentStateEnabled(false);
        this.listView = new ListView2(context, null);
        this.listView.setLineHeight(-1);
        this.listView.setDndSort(false);
        this.listView.setSelector(this.theme.getTabDrawable());
        this.listView.setDivider(this.theme.dividerHeight, this.theme.menuDividerColor);
        ListView2 autoWrapView = this.listView;
        final DropMenuView dropMenu = this;

        // Only clicks and drops do anything. Both pass MenuItem items to handleItemClick and
        // report the event as handled, while the other callbacks return false.
        ListView2.Listener childListener = new ListView2.Listener() {
            @Override
            public final boolean onDropOutside(DragHelper.DragEvent state, Object item) {
                return false;
            }

            @Override
            public final boolean onDragStart(DragHelper.DragEvent state) {
                return false;
            }

            @Override
            public final boolean onItemClick(ListView2 view, Object item) {
                if ((item instanceof MenuItem)) {
                    dropMenu.handleItemClick((MenuItem) item);
                }
                return true;
            }

            @Override
            public final boolean onItemLongPress(Object item) {
                return false;
            }

            @Override
            public final boolean onItemDropped(Object oldItem, Object newItem) {
                // The item dropped onto, newItem, is treated as the one clicked.
                if ((newItem instanceof MenuItem))
                    dropMenu.handleItemClick((MenuItem) newItem);
                return true;
            }

            @Override
            public final boolean onItemFocused(ListView2 view, Object item) {
                return false;
            }

            @Override
            public final boolean onDragEnd() {
                return false;
            }
        };

        autoWrapView.setListener(childListener);

        this.scrollContainer = new ScrollView(context);
        // -2 is WRAP_CONTENT, so the list and its scroll container both size to their content,
        // pinned top-left.
        this.scrollContainer.addView(this.listView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
        this.scrollContainer.setBackgroundDrawable(this.theme.getDividerDrawable());
        addView(this.scrollContainer, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
        // Lets the scroll container hold focus while in touch mode.
        this.scrollContainer.setFocusableInTouchMode(true);
        this.listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if ((dropMenu.dismissOnLostFocus) && (!hasFocus)) {
                    boolean keptOpen = dropMenu.keepOpen;
                    dropMenu.dismiss();

                }
            }
        });
        // Pairs a BACK down with a BACK up. Only an up that follows a down seen here dismisses,
        // and a BACK up without one is still consumed. The down of any other key clears the flag
        // and is passed on.
        this.listView.setOnKeyListener(new OnKeyListener() {
            private boolean backPressed;

            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                int action = event.getAction();
                boolean handled = true;
                switch (action) {
                    default:
                        break;
                    case KeyEvent.ACTION_DOWN:
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                            this.backPressed = handled;
                        else
                            this.backPressed = false;
                        if (this.backPressed) {
                            return true;
                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (this.backPressed) {
                                dropMenu.dismiss();
                            }
                            return handled;

                        }
                }

                return false;
            }
        });
    }

    /**
     * size is multiplied by the theme's densityScale to get pixels, and the container is set three
     * cells wide plus its own horizontal padding. For example, size 48 at scale 2.0 with no
     * padding gives 96-pixel cells and a 288-pixel width. The params are changed in place and take
     * effect at the next layout pass.
     */
    public final void setButtonSize(int size) {
        if (this.buttonSize == size) {
            return;
        }

        this.buttonSize = size;
        int i = (int) (size * this.theme.densityScale);
        this.listView.setChildMinWidth(i);

        int j = this.scrollContainer.getPaddingLeft() + this.scrollContainer.getPaddingRight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.scrollContainer.getLayoutParams();
        layoutParams.width = j + i * 3;
        layoutParams.height = -2;
    }

    /**
     * Requesting focus here means that a later loss of focus, not an earlier one, triggers
     * dismiss.
     */
    public final void setDismissOnLostFocus(boolean dismissOnLostFocus) {
        this.dismissOnLostFocus = dismissOnLostFocus;
        if (dismissOnLostFocus) {
            requestFocus();
        }
    }

    /**
     * A submenu item is only recorded before the menu closes, because the hide animation's end
     * callback swaps it in; this needs a non-null anchor, since dismiss animates only then. A
     * plain item does nothing when there is no listener. With a listener, the menu closes and, if
     * the item is enabled, the listener runs in a posted Runnable after the current event. That
     * Runnable reads itemClickListener when it runs, so a listener set by a later show in between
     * receives the item.
     */
    final void handleItemClick(final MenuItem item) {
        if (item.getSubMenu() != null) {
            this.subMenu = item.getSubMenu();
            dismiss();
            return;
        }

        if (this.itemClickListener != null) {
            dismiss();
            if (item.isEnabled()) {
                final DropMenuView menuView = this;
                post(new Runnable() {
                    @Override
                    public final void run() {
                        menuView.itemClickListener.onMenuItemClick(item);
                    }
                });
            }
        }
    }

    /**
     * The fields are stored before setButtonSize and populate run, and onLayout reads anchor and
     * anchorOffset later.
     */
    public final void show(View anchor, int offsetX, int offsetY, int size, boolean anchorCentered, Menu menu, MenuItem.OnMenuItemClickListener listener) {
        this.anchor = anchor;
        this.anchorCentered = anchorCentered;
        this.anchorOffset.set(offsetX, offsetY);
        this.itemClickListener = listener;

        setButtonSize(size);
        populate(menu);
    }

    final void populate(Menu menu) {
        // Set before the adapter changes, so observers see the menu as open from here until
        // dismiss.
        this.loadingState.setValue(Boolean.TRUE);
        this.subMenu = null;

        // A new adapter is made on each call, so a submenu fully replaces the previous items.
        final MenuBaseAdapter adapter = new MenuBaseAdapter(getContext(), R.layout.listview_grid_cell, menu);


        this.listView.setAdapter(adapter);
        setVisibility(View.VISIBLE);

        Animation animation = createShowHideAnimation(true);
        this.scrollContainer.startAnimation(animation);
    }

    /**
     * Every touch reaching the overlay itself, outside the list, is consumed so it never falls
     * through to the views below; only the down dismisses.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            default:
                return true;
            case MotionEvent.ACTION_DOWN:
                dismiss();
                return true;
            case MotionEvent.ACTION_UP:
        }
        return true;
    }

    /**
     * Counting the anchor's height as used shrinks the height offered to the child. In a
     * 1000-pixel overlay under a 100-pixel anchor, the list is measured for at most 900.
     */
    @Override
    protected final void measureChildWithMargins(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed + this.anchor.getHeight());
    }

    @Override
    protected final void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    /**
     * loadingState goes false even when anchor is null, and in that case no animation runs and the
     * view stays as it is.
     */
    public final void dismiss() {
        this.loadingState.setValue(Boolean.FALSE);
        if (this.anchor != null) {
            Animation anim = createShowHideAnimation(false);
            final DropMenuView menuView = this;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    // A pending submenu replaces the current one once the hide animation ends.
                    if (menuView.subMenu != null) {
                        menuView.populate(menuView.subMenu);
                        if (menuView.dismissOnLostFocus) {
                            menuView.requestFocus();
                        }
                        menuView.subMenu = null;

                    } else {
                        // Only a plain close hides the view, drops the adapter and clears anchor;
                        // the submenu branch keeps all three for the submenu.
                        menuView.setVisibility(View.GONE);
                        menuView.listView.setAdapter(null);
                        menuView.anchor = null;
                    }
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
            this.scrollContainer.startAnimation(anim);
        }
    }

    /**
     * A 125 ms fade plus a scale between 0.9 and 1, pivoted at the centre of the top edge, so the
     * list grows from, and shrinks toward, the side that faces the anchor.
     */
    private static Animation createShowHideAnimation(boolean appearing) {
        AnimationSet set = new AnimationSet(true);

        float alphaFrom = appearing ? 0 : 1;
        float alphaTo = appearing ? 1 : 0;
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(alphaFrom, alphaTo);

        float animFrom = appearing ? 0.9f : 1;
        float animTo = appearing ? 1 : 0.9f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                animFrom, animTo,
                animFrom, animTo,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(125);
        return set;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.anchor != null) {
            // Window coordinates are used directly as this view's layout coordinates.
            int[] location = this.anchorLocation;
            this.anchor.getLocationInWindow(location);

            // Place the menu below the anchor, centred on the offset point and kept inside this view.
            int x = location[0] + this.anchorOffset.x - this.scrollContainer.getMeasuredWidth() / 2;
            int y = location[1] + this.anchor.getHeight() + this.anchorOffset.y;

            // For example, an anchor at x=50 with no offset and a 200-wide list gives x=-50, which
            // becomes 0 unless anchorCentered is set.
            if (!this.anchorCentered) {
                if (x < 0) {
                    x = 0;
                }
                if (x + this.scrollContainer.getWidth() > getWidth()) {
                    x = getWidth() - this.scrollContainer.getWidth();
                }
            }
            // Only the bottom edge is clamped, so a list taller than this view gets a negative y
            // and starts above the top edge.
            if (y + this.scrollContainer.getHeight() > getHeight()) {
                y = getHeight() - this.scrollContainer.getHeight();
            }
            this.scrollContainer.layout(x, y, x + this.scrollContainer.getWidth(), y + this.scrollContainer.getHeight());
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}

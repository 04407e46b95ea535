/*
 * Shows a menu adapter as a drop-down list popup under an anchor view, sized to its content and
 * wrapped in a GestureLayout whose gestures close the popup or jump to the first or last row.
 * show() builds or reuses the content view, attaches the adapter, measures the view and displays
 * it. It also dismisses the activity's previous popup and records itself in its place. A row click
 * dismisses the popup first, then opens a submenu through SubMenuHelper or hands the item to
 * ItemActionListener, and falls back to the item's own click listener when the listener declines.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import jp.lorvavan.a2chMate.R;

public final class MenuPopup extends PopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public interface AnchorProvider {
        /**
         * The first element is the x used to right-align the popup against the anchor.
         */
        int[] getAnchorLocation();
    }

    public interface ItemActionListener {
        /**
         * Returning false lets the popup fall back to the item's own click listener.
         */
        boolean onItemSelected(MenuItem item);
        boolean onDismissed();
    }

    /**
     * Receives both top-level and submenu selections.
     */
    ItemActionListener actionListener;

    private Context context;
    private MateApplication settings;
    public ListView listView;
    private MenuBaseAdapter menuModel;
    private boolean dismissed;
    private View anchorView;
    private int xOffset;

    public MenuPopup(Context context, MenuBaseAdapter menuModel, ItemActionListener listener) {
        super(context, null);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        this.context = context;
        settings = MateApplication.from(context);
        this.menuModel = menuModel;
        actionListener = listener;
    }

    public boolean show(View anchorView) {
        Context context = anchorView.getContext();

        float SUBMENU_WIDTH_DIP = 260;
        // Width is 260 scaled pixels, clamped to the screen width minus a 16 dp margin; for
        // example, at density and scaledDensity 2 on a 720 px screen, 520 fits under the 688
        // limit.
        int w = (int)(SUBMENU_WIDTH_DIP * context.getResources().getDisplayMetrics().scaledDensity);
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int maxWidth = (int)(m.widthPixels - 16 * m.density);
        if (w > maxWidth)  w = maxWidth;

        xOffset = 0;
        if (anchorView instanceof AnchorProvider) {
            // For anchors that report a location, the popup shifts left by its own width, so its
            // right edge lands on the reported x.
            xOffset = ((AnchorProvider)anchorView).getAnchorLocation()[0] - w;
        }

        if (context instanceof BaseActivity2) {
            BaseActivity2 activity = (BaseActivity2)context;
            // One popup per activity: the old one is dismissed before this one is recorded.
            activity.dismissPopup();
            activity.popup = this;
        }

        this.anchorView = anchorView;
        dismissed = false;

        // The content view must exist and listView must be set before the adapter is attached and
        // the view is measured.
        setupContentView(anchorView.getContext());
        listView.setAdapter(menuModel);
        listView.setItemsCanFocus(true);

        sizeToContent(anchorView, w);

        float Y_OFFSET_DIP = 0;
        // The vertical offset is 0 dp, so y is always 0.
        int y = (int)(Y_OFFSET_DIP * anchorView.getResources().getDisplayMetrics().density);

        showAsDropDown(anchorView, xOffset, y);

        return true;
    }

    @SuppressWarnings("deprecation")
    private void sizeToContent(View anchor, int width) {
        View contentView = getContentView();
        // Measuring AT_MOST on both axes lets short menus shrink to fit, while long ones stop at
        // the space available below the anchor.
        int maxHeight = getMaxAvailableHeight(anchor);
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
    }

    private void setupContentView(Context context) {
        ThemeStyle style = ThemeStyle.from(context);

        View contentView = getContentView();

        // The inflated view becomes the content view, so later calls to show reuse it instead of
        // inflating again.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.comment_menu_gesture, null);
        }

        if (contentView instanceof GestureLayout) {
            GestureLayout v = (GestureLayout)contentView;

            GestureSettings gestures = GestureSettings.getInstance(settings);
            v
                    .addHint(R.id.action_gesture_close, gestures.gestureBack, R.string.cmd_gesture_close)
                    .addHint(R.id.action_gesture_top, gestures.gestureTop, R.string.cmd_gesture_top)
                    .addHint(R.id.action_gesture_bottom, gestures.gestureBottom, R.string.cmd_gesture_bottom)
            ;

            v.setOnGestureListener(new GestureLayout.OnGestureListener() {
                @Override
                public boolean onGesture(GestureLayout v, int action, GestureLayout.GestureInfo info) {
                    // Gestures are ignored while the popup is not showing, and the listener
                    // returns true, consuming the gesture either way.
                    if (isShowing()) {
                        if (action == R.id.action_gesture_close) {
                            dismiss();
                        } else if (action == R.id.action_gesture_top) {
                            // The count check keeps setSelection from being called on an empty
                            // list.
                            if (listView != null && listView.getCount() > 0) {
                                listView.setSelection(0);
                            }
                        } else if (action == R.id.action_gesture_bottom) {
                            if (listView != null && listView.getCount() > 0) {
                                listView.setSelection(listView.getCount() - 1);
                            }
                        }
                    }
                    return true;
                }
            });
        }

        Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.menu_popup_shadow);
        // SRC_IN tints the shadow with the theme color while keeping the drawable's alpha shape.
        shadowDrawable.setColorFilter(style.listPopupShadowColor, PorterDuff.Mode.SRC_IN);
        contentView.setBackgroundDrawable(shadowDrawable);

        ListView listView = (ListView)contentView.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int cacheColor = style.listPopupBackgroundColor;
        listView.setBackgroundColor(cacheColor);
        // The background color becomes the cache color hint only when its alpha byte is 0xff; any
        // translucent color gets a transparent hint instead.
        if ((cacheColor & 0xff000000) == 0xff000000) {
            listView.setCacheColorHint(cacheColor);
        } else {
            listView.setCacheColorHint(Color.TRANSPARENT);
        }
        listView.setOnItemClickListener(this);
        
        this.listView = listView;

        setContentView(contentView);
        setFocusable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MenuPopup self = this;

        MenuItem item = menuModel.menuItems.get(position);

        // The submenu replaces this popup, and its selections and dismissal are forwarded to the
        // same actionListener.
        if (item.getSubMenu() != null) {
            dismiss();

            SubMenuHelper.open(context, item.getTitle(), (MenuBuilder)item.getSubMenu(),
                    new SubMenuHelper.Callback() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return self.actionListener.onItemSelected(item);
                }

                @Override
                public boolean onSubMenuDismissed(MenuItem item) {
                    return self.actionListener.onDismissed();
                }
            });

        } else {
            dismiss();

            // If the listener does not handle the item, the item's own OnMenuItemClickListener is
            // called, provided the item is a MenuItemImpl and has one.
            if (!actionListener.onItemSelected(item)) {
                if (item instanceof MenuItemImpl) {
                    MenuItemImpl clickable = (MenuItemImpl)item;
                    MenuItem.OnMenuItemClickListener listener = clickable.clickListener;
                    if (listener != null) {
                        listener.onMenuItemClick(clickable);
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = menuModel.menuItems.get(position);

        // Returns false, so a long press is not consumed.
        return false;
    }
}

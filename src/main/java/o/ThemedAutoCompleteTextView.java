/*
 * AutoCompleteTextView that builds its drop-down background from a theme-tinted shadow layered
 * under a solid theme color. On API 30 and later, a global layout listener, attached only while
 * the view is in a window, keeps the open drop-down in step with layout changes. A Back key seen
 * before the IME also hides the soft keyboard when the drop-down is then dismissed.
 */
package o;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import jp.lorvavan.a2chMate.R;

public class ThemedAutoCompleteTextView extends AutoCompleteTextView {
    private static Rect tmpPadding = new Rect();
    private boolean dismissedByBack;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ThemedAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final ThemedAutoCompleteTextView view = this;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public final void onGlobalLayout() {
                // Calling showDropDown while the popup is open updates its position and size for
                // the new layout.
                if (view.isPopupShowing()) {
                    view.showDropDown();
                }
            }
        };
        ThemeStyle themeStyle = ThemeStyle.from(context);
        Drawable drawable = context.getResources().getDrawable(R.drawable.popup_shadow);
        drawable.setColorFilter(themeStyle.listPopupShadowColor, PorterDuff.Mode.SRC_IN);
        // LayerDrawable insets the color layer by the shadow's padding by default, so the shadow
        // shows around the solid color.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, new ColorDrawable(themeStyle.listPopupBackgroundColor)});
        Rect rect = tmpPadding;
        drawable.getPadding(rect);
        // Moves the popup up by the shadow's top padding, so the solid area starts where an
        // unshadowed popup would.
        this.setDropDownVerticalOffset(-rect.top);
        this.setDropDownBackgroundDrawable(layerDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(int n, KeyEvent keyEvent) {
        boolean bl = n == 4;
        // Set for the Back key (code 4) and cleared by any other key, so dismissDropDown can tell
        // a Back dismissal apart.
        this.dismissedByBack = bl;
        return super.onKeyPreIme(n, keyEvent);
    }

    @Override
    public void dismissDropDown() {
        InputMethodManager inputMethodManager;
        super.dismissDropDown();
        if (this.dismissedByBack && (inputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        // Reset after each dismissal, so a later dismissal by other means leaves the keyboard
        // open.
        this.dismissedByBack = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops scrolling parents from taking over a gesture that starts in this field.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTextContextMenuItem(int n) {
        // Paste as plain text instead of styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && n == android.R.id.paste) {
            // pasteAsPlainText exists only from API 23, so older versions keep the normal paste.
            n = android.R.id.pasteAsPlainText;
        }
        return super.onTextContextMenuItem(n);
    }


}

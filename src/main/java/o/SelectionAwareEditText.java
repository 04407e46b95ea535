/*
 * EditText that runs an optional Runnable after each selection change; the listener receives no
 * positions and must read them from the view.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SelectionAwareEditText extends EditText {
    private Runnable selectionListener;

    public SelectionAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectionAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // super runs first, so the base TextView handling finishes before the listener.
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.run();
        }
    }

    /**
     * Keeps a single listener; each call replaces the previous one, and null switches it off.
     */
    public void setOnSelectionChangedListener(Runnable runnable) {
        this.selectionListener = runnable;
    }
}

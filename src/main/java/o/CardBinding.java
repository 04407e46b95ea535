/*
 * Holds the views of a card layout for Android data binding. The constructor receives each view
 * already found in the inflated root and stores it in a public final field, so callers reach the
 * title, message, footer, progress bar and the other views directly, without looking them up.
 */
package o;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class CardBinding extends ViewDataBinding {

    public final RelativeLayout contentLayout;
    public final ZoomImageView actionView;
    public final TextView titleView;
    public final GestureLayout cardView;
    public final ButtonBarView hintView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final TextView footerView;

    /**
     * コンストラクタ
     */
    protected CardBinding(Object fragment, View root, TextView titleView, GestureLayout cardView, TextView messageView, RelativeLayout contentLayout, TextView footerView, ProgressBar progressBar, ButtonBarView hintView, ZoomImageView actionView) {
        // The 0 tells ViewDataBinding that this class declares no observable fields to track.
        super(fragment, root, 0);
        this.titleView = titleView;
        this.cardView = cardView;
        this.messageView = messageView;
        this.contentLayout = contentLayout;
        this.footerView = footerView;
        this.progressBar = progressBar;
        this.hintView = hintView;
        this.actionView = actionView;
    }
}

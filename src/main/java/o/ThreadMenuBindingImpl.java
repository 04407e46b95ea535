package o;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the thread menu (layout thread_menu) to its ThreadCacheViewModel: the title and the
 * info line (date, posts, log size), the rating bar (the bookmark's flag; a change by the user
 * goes to viewModel.loading) and one button per click event of the model. Dirty bits: 1 view
 * model set.
 */
public final class ThreadMenuBindingImpl extends ThreadMenuBinding {
    private final TextView titleText;
    private final TextView infoText;
    private final RatingBar ratingBar;
    private final Button[] buttons = new Button[12];
    private long dirtyFlags;

    public ThreadMenuBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 16, null, null));
    }

    private ThreadMenuBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        this.titleText = (TextView) bindings[1];
        this.infoText = (TextView) bindings[2];
        this.ratingBar = (RatingBar) bindings[3];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (Button) bindings[4 + i];
        }
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value == null || value instanceof ThreadCacheViewModel) {
            setViewModel((ThreadCacheViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ThreadCacheViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ThreadCacheViewModel model = this.viewModel;
        if ((flags & 1L) != 0L && model != null) {
            this.titleText.setText(model.mDisplayTitle);
            this.infoText.setText(model.mInfoText);
            // A set rating is not sent back: the listener passes on the user's changes only.
            this.ratingBar.setRating(model.thread != null ? model.thread.flag : 0);
            this.ratingBar.setOnRatingBarChangeListener(model.loading);
            DebouncedClickListener[] events = {model.openEvent, model.dismissEvent, model.shareEvent,
                    model.copyEvent, model.errorEvent, model.scrollEvent, model.toastEvent, model.cropEvent,
                    model.deleteEvent, model.saveEvent, model.finishEvent, model.reloadEvent};
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setOnClickListener(events[i]);
            }
        }
    }
}

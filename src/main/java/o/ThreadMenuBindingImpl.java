/*
 * Copies the fields of a ThreadCacheViewModel into the thread menu's views. setViewModel stores
 * the model, marks the binding dirty and requests a rebind. executeBindings later clears the flag
 * and fills the texts, the rating bar and the button listeners. The four text and rating views are
 * looked up once, but the buttons are looked up again on every bind.
 */
package o;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;

/**
 * The thread menu's binding (layout/thread_menu): the thread's title, board name and info line,
 * the rating bar, and one button per click event of ThreadCacheViewModel (the events
 * ThreadMenuDialog observes). The read-count button needs the thread's history row, mark-read a
 * bookmark, archive the cached log.
 */
public class ThreadMenuBindingImpl extends ThreadMenuBinding {
    private final TextView title;
    private final TextView board;
    private final TextView info;
    private final RatingBar rating;
    /**
     * This starts true, so the binding reports pending work until its first executeBindings.
     */
    private boolean dirty = true;

    public ThreadMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.title = root.findViewById(R.id.threadMenuTitle);
        this.board = root.findViewById(R.id.threadMenuBoard);
        this.info = root.findViewById(R.id.threadMenuInfo);
        this.rating = root.findViewById(R.id.threadMenuRating);
        root.setTag(null);
        // setRootTag lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
    }

    @Override
    public void setViewModel(ThreadCacheViewModel viewModel) {
        this.viewModel = viewModel;
        // The flag is written and read under the same lock in setViewModel, hasPendingBindings and
        // executeBindings, because the rebind runs later than this call.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable ids are handled, so the model arrives only through setViewModel.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change to the model shows only after another setViewModel.
        return false;
    }

    private void bindButton(int id, View.OnClickListener listener, boolean visible) {
        View button = root.findViewById(id);
        button.setOnClickListener(listener);
        // The listener is set even when the button is GONE, so a later bind that shows the button
        // needs no extra step.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void executeBindings() {
        ThreadCacheViewModel model = this.viewModel;
        synchronized (this) {
            // The model is taken into a local first; a setViewModel that arrives after the flag is
            // cleared sets it again and gets its own rebind.
            dirty = false;
        }
        if (model == null) {
            // With no model the flag is still cleared, and the views keep whatever they showed
            // before.
            return;
        }
        title.setText(model.mDisplayTitle);
        board.setText(model.mBoardName);
        info.setText(model.mInfoText);
        // The rating the bar sets (SliderValueCallback): the bookmark's flag, else the board's.
        BoardRecord boardRecord = model.thread != null ? null : DatabaseProvider.getStore().findBoard(model.boardId);
        // The store is queried only when there is no bookmark. If findBoard also returns null, the
        // bar shows 0.
        rating.setRating(model.thread != null ? model.thread.flag : boardRecord != null ? boardRecord.rating : 0);
        // The listener is attached after setRating, so the value just written is not reported to
        // it.
        rating.setOnRatingBarChangeListener(model.loading);
        bindButton(R.id.threadMenuOpenBoard, model.dismissEvent, true);
        bindButton(R.id.threadMenuOpenTab, model.cropEvent, true);
        bindButton(R.id.threadMenuBrowser, model.openEvent, true);
        bindButton(R.id.threadMenuShare, model.shareEvent, true);
        bindButton(R.id.threadMenuSearch, model.errorEvent, true);
        bindButton(R.id.threadMenuNg, model.copyEvent, true);
        // Visibility is worked out again on each bind, so a button that was hidden reappears once
        // its flag is true at a later bind.
        bindButton(R.id.threadMenuMarkRead, model.toastEvent, model.mHasBookmark);
        bindButton(R.id.threadMenuReadCount, model.scrollEvent, model.thread != null);
        bindButton(R.id.threadMenuArchive, model.deleteEvent, model.mHasCache);
        bindButton(R.id.threadMenuDelete, model.saveEvent, true);
        bindButton(R.id.threadMenuDeletePast, model.finishEvent, true);
        bindButton(R.id.threadMenuMore, model.reloadEvent, true);
    }
}

/*
 * Data binding for a search dialog view. It maps layout views by index, attaches click and
 * text-change listeners on the first binding pass, and routes their events to the bound
 * SearchDialog view model. Each IndexedClickListener carries a source id that onItemClick switches
 * on, and edits to the input field go through the BindingRebindCallback watcher. dirtyFlags,
 * guarded by locking on this, records pending work: the constructor sets bit 2 for listener setup
 * and bindViewModel sets bit 1. executeBindings takes and clears both.
 */
package o;

import android.speech.RecognizerIntent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.DialogFragment;

import app.BindingRebindCallback;
import app.IndexedClickListener;
import app.SearchBindingBase;
import jp.lorvavan.a2chMate.R;

public final class SearchDialogBinding extends SearchBindingBase implements IndexedClickListener.ItemClickHandler, BindingRebindCallback.FieldChangeListener {
    /**
     * Puts the views with these ids into slots 5, 6 and 7 of the array from mapBindings, which the
     * private constructor casts by index.
     */
    private static final SparseIntArray idToViewMap;
    /**
     * Starts as -1, with every bit set, until the constructor narrows it to 2.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickListener;
    private final TextViewBindingAdapter.OnTextChanged viewModelListener;
    private final View.OnClickListener searchClickListener;
    private final View.OnClickListener historyClickListener;
    private final View.OnClickListener backClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idToViewMap = sparseIntArray;
        sparseIntArray.put(R.id.search_dialog_input_bar, 5);
        idToViewMap.put(R.id.search_dialog_shortcut_panel, 6);
        idToViewMap.put(R.id.id_7f0a01a2, 7);
    }

    public SearchDialogBinding(DataBindingComponent bindingComponent, View view) {
        // 8 is the size of the bound-views array, covering indexes 0 to 7.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, idToViewMap));
    }

    private SearchDialogBinding(DataBindingComponent bindingComponent, View view, Object[] boundViews) {
        super(bindingComponent, view, (ShortcutListView) boundViews[7], (LinearLayout) boundViews[0], (RelativeLayout) boundViews[5], (ToolbarTextButton) boundViews[3], (EditText) boundViews[2], (ToolbarTextButton) boundViews[4], (TextView) boundViews[1], (LinearLayout) boundViews[6]);
        this.linearContainer.setTag(null);
        this.firstTextBinding.setTag(null);
        this.editField.setTag(null);
        this.secondTextBinding.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view under the dataBinding tag id.
        view.setTag(R.id.dataBinding, this);
        // Source ids 5, 4, 2 and 1 must match the cases in onItemClick.
        this.clickListener = new IndexedClickListener(this, 5);
        this.viewModelListener = new BindingRebindCallback(this);
        this.searchClickListener = new IndexedClickListener(this, 4);
        this.historyClickListener = new IndexedClickListener(this, 2);
        this.backClickListener = new IndexedClickListener(this, 1);
        // Replaces the initial -1 with bit 2 alone, so the first executeBindings attaches the
        // listeners.
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is accepted; any other id returns false and binds nothing.
        if (10 != variableId) {
            return false;
        }
        bindViewModel((SearchDialog) variable);
        return true;
    }

    @Override
    public final void bindViewModel(SearchDialog dialog) {
        this.viewModel = dialog;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are read and reset under the lock, so a bit set by a concurrent bindViewModel
            // carries over to the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchDialog dialog = this.viewModel;
        // Listeners are attached only on the first binding pass
        if ((flags & 2) != 0) {
            // Wiring by source id: the container dismisses the dialog (1), firstTextBinding clears
            // the input (4), secondTextBinding starts speech input (5) and titleView toggles the
            // search type (2).
            this.linearContainer.setOnClickListener(this.backClickListener);
            this.firstTextBinding.setOnClickListener(this.searchClickListener);
            TextViewBindingAdapter.setTextWatcher(this.editField, null, this.viewModelListener, null);
            this.secondTextBinding.setOnClickListener(this.clickListener);
            this.titleView.setOnClickListener(this.historyClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        int otherType = 1;
        // Every branch does nothing when no view model is bound, and unknown ids fall through with
        // no effect.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 4) {
                    if (sourceId == 5) {
                        SearchDialog dialog = this.viewModel;
                        if (dialog != null) {
                            // Launches speech recognition with the web-search language model,
                            // prompting with the speech_prompt string.
                            dialog.searchLauncher.launch(new SpeechContracts.RecognizeSpeech.Request(dialog.getString(R.string.speech_prompt), RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH), null);
                        }
                    }
                } else {
                    SearchDialog dialog = this.viewModel;
                    if (dialog != null) {
                        SearchBindingBase binding = dialog.binding;
                        // The dialog's own binding may be null, and then nothing is cleared.
                        if (binding != null) {
                            binding.editField.setText(null);
                        }
                    }
                }
            } else {
                SearchDialog dialog = this.viewModel;
                if (dialog != null) {
                    // Toggle between the two search types
                    dialog.searchType = dialog.searchType == 1 ? 0 : otherType;
                    // The hint is updated before submit(false) runs with the new type, e.g. type 1
                    // becomes 0 and type 0 becomes 1.
                    dialog.updateHintText();
                    dialog.submit(false);
                }
            }
        } else {
            DialogFragment dialog = this.viewModel;
            if (dialog != null) {
                // Dismisses even after the fragment state has been saved, without the exception a
                // plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void requestRefresh() {
        SearchDialog dialog = this.viewModel;
        if (dialog != null) {
            dialog.updateUi();
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }
}

/*
 * Binds the URL preference dialog to a BbsMenuUrlState view model and its preference. Four
 * LiveData fields drive the dialog: urlValid sets whether the fetch button is enabled, url fills
 * the input, result fills the status text, and loading swaps the content for the progress bar. The
 * preference supplies the title. Setters and LiveData callbacks only set bits in dirtyFlags and
 * request a rebind; executeBindings later takes those bits and touches only the views whose inputs
 * changed. Typing writes back into viewModel.url through the inverse listener, and the fetch
 * button runs onItemClick, which starts a SearchTask.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl.BbsMenuUrlPreference;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.IndexedClickListener;

public final class BbsMenuUrlBinding extends BbsMenuUrlBase implements IndexedClickListener.ItemClickHandler {
    /**
     * Maps the ids of the two dialog buttons to their positions in the array filled by mapBindings
     * (7 and 8), so the constructor can cast them from there.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private androidx.databinding.InverseBindingListener textWatcher;
    /**
     * Single click listener; IndexedClickListener with id 1 forwards each click on the fetch
     * button to onItemClick.
     */
    private final View.OnClickListener clickListener;
    /**
     * Bits: 1 urlValid, 2 url, 4 result, 8 loading (observable slots 0 to 3), 0x10 preference,
     * 0x20 viewModel, 0x40 first bind.
     */
    private long dirtyFlags;
    private final LinearLayout contentContainer;
    private final LinearLayout loadingContainer;
    private final TextView statusText;
    private final ProgressBar progressBar;

    static {
        viewIdIndex.put(R.id.dialog_cancel_button, 7);
        viewIdIndex.put(R.id.message_dialog_button_positive, 8);
    }

    private BbsMenuUrlBinding(DataBindingComponent dataBindingComponent,
                              View view, Object[] objArr) {
        super(dataBindingComponent, view,
                (Button) objArr[7], (AutoCompleteTextView) objArr[2],
                (Button) objArr[8], (TextView) objArr[1],
                (Button) objArr[4]);
        // Two-way binding for the URL field: on each text change the typed text is copied into
        // viewModel.url; it does nothing while no view model is set or its url field is null.
        this.textWatcher = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                String text = BbsMenuUrlBinding.this.urlInput.
                        getText().toString();
                BbsMenuUrlState viewModel =
                        BbsMenuUrlBinding.this.viewModel;
                if (viewModel == null) {
                    return;
                }
                MutableLiveData url =
                        viewModel.url;
                if (url != null) {
                    url.setValue(text);
                }
            }
        };
        // Starts with every bit set while the views are wired, then is narrowed to the first-bind
        // bit below.
        this.dirtyFlags = -1;
        // mapBindings located these views by their binding tags, so the tags are cleared once the
        // views are held in fields.
        this.urlInput.setTag(null);
        this.contentContainer = (LinearLayout) objArr[0];
        this.contentContainer.setTag(null);
        this.loadingContainer = (LinearLayout) objArr[3];
        this.loadingContainer.setTag(null);
        this.statusText = (TextView) objArr[5];
        this.statusText.setTag(null);
        this.progressBar = (ProgressBar) objArr[6];
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.fetchButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new IndexedClickListener(this, 1);
        synchronized (this) {
            // Only 0x40 is left set; every mask in executeBindings includes 0x40, so the first
            // pass reads all variables and attaches the text watcher and click listener.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    public BbsMenuUrlBinding(DataBindingComponent bindingComponent, View view) {
        // 9 is the number of views collected into the array, indexed 0 to 8.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, null, viewIdIndex));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 28 and 50 are the binding-variable ids for preference and viewModel; any other id
        // returns false, telling the caller this layout has no such variable.
        if (28 == variableId) {
            setPreference((BbsMenuUrlPreference) value);
        } else if (50 != variableId) {
            return false;
        } else {
            setViewModel((BbsMenuUrlState) value);
        }
        return true;
    }

    @Override
    public final void setPreference(BbsMenuUrlPreference preference) {
        this.preference = preference;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(BbsMenuUrlState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings;
        // each handler sets that slot's dirty bit, and returning true makes the runtime schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModelValid((androidx.lifecycle.MediatorLiveData) object, fieldId);

            case 1:
                return onChangeModelName((MutableLiveData) object, fieldId);

            case 2:
                return onChangeModelFlag((MutableLiveData) object, fieldId);

            case 3:
                return onChangeModelLoading((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelValid(androidx.lifecycle.MediatorLiveData value, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed; any other id is not tracked
        // and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelName(MutableLiveData value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelFlag(MutableLiveData value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeModelLoading(MutableLiveData value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a change that arrives during this pass
        // sets a fresh bit and triggers another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Preference preference = this.preference;
        BbsMenuUrlState viewModel = this.viewModel;
        // 0x50 is preference or first bind; with a null preference the title is null, which clears
        // the title text.
        CharSequence preferenceTitle = (dirtyFlags & 0x50L) != 0L && preference != null ? preference.getTitle() : null;
        String url;
        boolean loading;
        String title;
        int loadingContainerVisibility;
        int progressBarVisibility;
        // 0x6f covers all four LiveData slots, the view model and the first bind; each inner mask
        // is 0x60 plus one slot bit. Example: after only url changes, dirtyFlags is 0x2, so 0x61
        // and 0x64 miss, 0x62 hits, and only the URL is re-read and pushed to the input.
        if ((dirtyFlags & 0x6fL) != 0L) {
            if ((dirtyFlags & 0x61L) != 0L) {
                // Registering slot 0 moves the observation to the current view model's urlValid,
                // or drops it when there is none; a null or unset value leaves this false, which
                // later disables the fetch button.
                androidx.lifecycle.LiveData loadingValue = viewModel != null ? viewModel.urlValid : null;
                updateLiveDataRegistration(0, loadingValue);
                Boolean value = loadingValue != null ? (Boolean) loadingValue.getValue() : null;
                loading = value != null ? value : false;
            } else {
                loading = false;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                androidx.lifecycle.LiveData urlValue = viewModel != null ? viewModel.url : null;
                updateLiveDataRegistration(1, urlValue);
                url = urlValue != null ? (String) urlValue.getValue() : null;
            } else {
                url = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                androidx.lifecycle.LiveData titleValue = viewModel != null ? viewModel.result : null;
                updateLiveDataRegistration(2, titleValue);
                title = titleValue != null ? (String) titleValue.getValue() : null;
            } else {
                title = null;
            }
            // Slot 3 is viewModel.loading; when it is true the progress bar is shown (0 is
            // VISIBLE) and the content is hidden (4 is INVISIBLE), and when it is false or unset
            // the reverse applies.
            long fetchFlags = dirtyFlags & 0x68L;
            if (fetchFlags != 0L) {
                androidx.lifecycle.LiveData fetchEnabledValue = viewModel != null ? viewModel.loading : null;
                updateLiveDataRegistration(3, fetchEnabledValue);
                Boolean value = fetchEnabledValue != null ? (Boolean) fetchEnabledValue.getValue() : null;
                boolean fetchEnabled = value != null ? value : false;
                if (fetchFlags != 0L) {
                    dirtyFlags |= fetchEnabled ? 1280L : 640L;
                }
                progressBarVisibility = fetchEnabled ? 0 : 4;
                loadingContainerVisibility = fetchEnabled ? 4 : 0;
            } else {
                // These zeros are never applied, because the visibility update below uses the same
                // 0x68 mask that was just found clear.
                loadingContainerVisibility = 0;
                progressBarVisibility = 0;
            }
        } else {
            title = null;
            url = null;
            loading = false;
            loadingContainerVisibility = 0;
            progressBarVisibility = 0;
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so the
            // watcher that writes url back does not cause an endless loop.
            TextViewBindingAdapter.setText(this.urlInput, url);
        }
        // Only on the first bind: the watcher and the listener are attached once and stay in place
        // across later rebinds.
        if ((dirtyFlags & 0x40L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.urlInput, null, null, this.textWatcher);
            this.fetchButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            this.loadingContainer.setVisibility(loadingContainerVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, title);
        }
        if ((dirtyFlags & 0x50L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, preferenceTitle);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // The fetch button is enabled only when urlValid is true; a missing value counts as
            // false.
            this.fetchButton.setEnabled(loading);
        }
    }

    /**
     * Ignored without a view model or a URL. Otherwise it sets loading, cancels any running
     * task, and stores the new SearchTask so the next click can cancel it.
     */
    @Override
    public final void onItemClick(int i, View v) {
        BbsMenuUrlState viewModel = this.viewModel;
        if (viewModel != null) {
            String url = viewModel.url.getValue();
            if (url != null) {
                // loading is set before the task starts, so the next rebind shows the progress bar
                // right away.
                viewModel.loading.setValue(Boolean.TRUE);
                CancellableTask cancellableTask = viewModel.task;
                if (cancellableTask != null) {
                    // Both the task's flag and its future are cancelled; future.cancel(true) may
                    // also interrupt a thread that is still running it.
                    cancellableTask.cancelled.set(true);
                    cancellableTask.future.cancel(true);
                }
                SearchTask searchTask = new SearchTask(url, new BbsMenuFetchCallback(viewModel, url));
                viewModel.task = searchTask;
                searchTask.startTask();
            }
        }
    }
}

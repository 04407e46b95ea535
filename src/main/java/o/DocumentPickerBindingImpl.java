/*
 * Data binding for a screen with a scroll view, two buttons and a progress bar. Each setter stores
 * its value, sets a dirty bit, notifies observers and requests a rebind. executeBindings later
 * takes and clears the bits under the lock and pushes only the affected values into the views.
 * Button clicks come back through IndexedClickListener to onItemClick, which either locks the
 * buttons, shows progress and starts a PickerWorker, or launches the system document picker from
 * the fragment.
 */
package o;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingComponent;

public final class DocumentPickerBindingImpl extends DocumentPickerBinding implements IndexedClickListener.ItemClickHandler {
    // Bits: 1 loading, 2 fragment, 4 controlsLocked, 8 initial binding.
    private long dirtyFlags;
    private final View.OnClickListener negativeListener;
    private final Button negativeButton;
    private final View.OnClickListener positiveListener;
    private final Button positiveButton;
    private final ProgressBar progressBar;
    private final ScrollView scrollView;

    public DocumentPickerBindingImpl(DataBindingComponent component, View view) {
        // The private constructor reads the four mapped views by index 0 to 3 as scroll view,
        // positive button, progress bar and negative button.
        this(component, view, mapBindings(component, view, 4, null, null));
    }

    private DocumentPickerBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view);
        this.dirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) objArr[0];
        this.scrollView = scrollView;
        scrollView.setTag(null);
        Button button = (Button) objArr[1];
        this.positiveButton = button;
        button.setTag(null);
        ProgressBar progressBar = (ProgressBar) objArr[2];
        this.progressBar = progressBar;
        progressBar.setTag(null);
        Button button2 = (Button) objArr[3];
        this.negativeButton = button2;
        button2.setTag(null);
        view.setTag(2131362051, this);
        this.negativeListener = new IndexedClickListener(this, 2);
        this.positiveListener = new IndexedClickListener(this, 1);
        // Setting bit 8 alone makes the first executeBindings apply every view: the progress bar,
        // the enabled state and the click listeners.
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Ids other than 30, 10 and 29 return false and change nothing. A null value for 30 or 29
        // throws when unboxed.
        if (30 == i) {
            setLoading(((Boolean) obj).booleanValue());
        } else if (10 == i) {
            setListener((DocumentPickerFragment) obj);
        } else if (29 != i) {
            return false;
        } else {
            setEnabledState(((Boolean) obj).booleanValue());
        }
        return true;
    }

    @Override
    public final void setLoading(boolean z) {
        this.loading = z;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void setListener(DocumentPickerFragment pickerFragment) {
        this.fragment = pickerFragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setEnabledState(boolean z) {
        this.controlsLocked = z;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        boolean z;
        int i;
        boolean z2;
        // Flags are swapped out under the lock, but the fields are read after it, so a setter that
        // runs meanwhile leaves its bit set for the next pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean z3 = this.loading;
        DocumentPickerFragment pickerFragment = this.fragment;
        boolean z4 = this.controlsLocked;
        if ((j & 9) != 0) {
            if ((j & 9) != 0) {
                j = z3 ? j | 32 : j | 16;
            }
            // With loading true the progress bar gets 0 (VISIBLE), otherwise 4 (INVISIBLE); the
            // first binding with loading false therefore hides it.
            i = z3 ? 0 : 4;
            z = true;
        } else {
            z = true;
            i = 0;
        }
        // Buttons are enabled exactly when controlsLocked is false, so setEnabledState(true)
        // disables both.
        if ((j & 12) != 0) {
            if (z4) {
                z = false;
            }
            z2 = z;
        } else {
            z2 = false;
        }
        if ((j & 12) != 0) {
            this.positiveButton.setEnabled(z2);
            this.negativeButton.setEnabled(z2);
        }
        // Click listeners are attached only on the pass that carries bit 8, and only the
        // constructor sets that bit.
        if ((8 & j) != 0) {
            this.positiveButton.setOnClickListener(this.positiveListener);
            this.negativeButton.setOnClickListener(this.negativeListener);
        }
        if ((j & 9) != 0) {
            this.progressBar.setVisibility(i);
        }
    }

    // Source 1 starts the worker, source 2 opens the document picker.
    @Override
    public final void onItemClick(int i, View view) {
        PickerWorker worker;
        if (i != 1) {
            if (i != 2) {
                return;
            }
            Fragment fragment = this.fragment;
            if (fragment != null) {
                try {
                    // Asks for any MIME type in the OPENABLE category; the result returns to the
                    // fragment with request code 2.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    intent.putExtra("android.content.extra.FANCY", false);
                    intent.setType("*/*");
                    fragment.startActivityForResult(intent, 2);
                    return;
                } catch (ActivityNotFoundException e) {
                    CrashReporter.reportException(e);
                    ToastHelper.showErrorToast(fragment.requireContext(), e, 0);
                    return;
                }
            }
            return;
        }
        DocumentPickerFragment pickerFragment = this.fragment;
        if (pickerFragment == null) {
            worker = null;
        } else {
            // Before the worker starts, the buttons are disabled and the progress bar is shown. If
            // the fragment has no binding, the worker still starts, with no UI change.
            DocumentPickerBinding binding = pickerFragment.binding;
            if (binding != null) {
                binding.setEnabledState(true);
                pickerFragment.binding.setLoading(true);
            }
            worker = new PickerWorker(pickerFragment);
        }
        if (worker != null) {
            worker.start();
        }
    }

    /**
     * Returning false means no observed field change ever triggers a rebind here.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}

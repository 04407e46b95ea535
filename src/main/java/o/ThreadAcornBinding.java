/*
 * Binds a ThreadAcornViewModel to a panel made of a root layout, three buttons, a title text and a
 * progress bar. Each source of change sets one bit in dirtyFlags: 0x1, 0x2 and 0x4 for the isBusy,
 * statusView and acornRecord fields, 0x8 when a new view model is bound, and 0x10 for the first
 * bind from the constructor. requestRebind later runs executeBindings, which takes and clears
 * those bits and updates only the views whose masks they hit. Button clicks pass through reusable
 * forwarder objects to the view model's DebouncedClickListener fields, and a click on the title
 * toggles showAcornFlag.
 */
package o;

import androidx.databinding.ObservableField;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import jp.lorvavan.a2chMate.R;

public final class ThreadAcornBinding extends ThreadAcornBindingBase {
    @Override
    public final void bindData(final ThreadAcornViewModel viewModel) {
        // Stores the new view model and marks bit 0x8 so every view derived from it is recomputed,
        // then notifies observers of property id 7 and schedules executeBindings.
        this.dataState = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public ThreadAcornBinding(final DataBindingComponent bindingComponent, final View view) {
        // mapBindings gathers the layout's six tagged views into an array, in the order the
        // private constructor reads them.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, null, null));
    }

    private ThreadAcornBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryButton = (Button) bindings[1];
        this.primaryButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.badge = (android.widget.ProgressBar) bindings[3];
        this.badge.setTag(null);
        this.secondaryButton = (Button) bindings[4];
        this.secondaryButton.setTag(null);
        this.tertiaryButton = (Button) bindings[5];
        this.tertiaryButton.setTag(null);
        // Lets DataBindingUtil find this binding later from the root view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 set above with 0x10 alone. Every mask in executeBindings includes
            // 0x10, so the first pass evaluates everything and also runs the one-time hiding of
            // the secondary and tertiary buttons.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Forwards clicks to target. executeBindings() reassigns target when listeners are rewired, so
     * one instance is reused. This one is wired to primaryButton.
     */
    public static final class ClickForwarderD implements View.OnClickListener
    {
        DebouncedClickListener target;

        @Override
        public final void onClick(final View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Uses the same forwarding pattern; executeBindings points it at the view model's pendingC and
     * wires it to secondaryButton.
     */
    public static final class ClickForwarderA implements View.OnClickListener
    {
        DebouncedClickListener target;

        @Override
        public final void onClick(final View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Attached to titleText; each click flips showAcornFlag, so true becomes false, and that field
     * then notifies its own observers.
     */
    public static final class ToggleListener implements View.OnClickListener
    {
        ThreadAcornViewModel viewModel;

        @Override
        public final void onClick(final View view) {
            final ObservableField showAcornFlag = this.viewModel.showAcornFlag;
            showAcornFlag.set(Boolean.valueOf(!((Boolean) showAcornFlag.get()).booleanValue()));
        }
    }

    /**
     * Forwards to the view model's pendingA and is wired to tertiaryButton.
     */
    public static final class ClickForwarderB implements View.OnClickListener {
        DebouncedClickListener target;

        @Override
        public final void onClick(final View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Bit set of pending work, guarded by this object's monitor; the masks in executeBindings read
     * it.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final Button primaryButton;
    private final TextView titleText;
    private final android.widget.ProgressBar badge;
    private final Button secondaryButton;
    private final Button tertiaryButton;
    /**
     * Each forwarder is created lazily and kept, so a rebind only swaps its target instead of
     * allocating a new listener.
     */
    private ClickForwarderB clickForwarderB;
    private ClickForwarderA clickForwarderA;
    private ToggleListener toggleListener;
    private ClickForwarderD clickForwarderD;

    @Override
    public final boolean hasPendingBindings() {
        // Returns true while any dirty bit is still waiting for executeBindings.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Only variable id 7, the view model, belongs to this layout; any other id returns false
        // to report that the variable was not taken.
        if (7 == n) {
            bindData((ThreadAcornViewModel)o);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the slot given to updateRegistration (0 for isBusy, 1 for statusView, 2 for
        // acornRecord) and n2 is the changed property id; returning true makes the framework
        // schedule a rebind.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                final ObservableField observable = (ObservableField) o;
                return this.onEnabledChange(n2);
            }
            case 1: {
                final ObservableField observable = (ObservableField) o;
                return this.onTitleChange(n2);
            }
            case 2: {
                final ObservableField observable = (ObservableField) o;
                return this.onVisibilityChange(n2);
            }
        }
    }

    /**
     * ObservableField.set reports property id 0, so only that id marks isBusy dirty with bit 0x1;
     * any other id is ignored.
     */
    private boolean onEnabledChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for statusView, which sets bit 0x2.
     */
    private boolean onTitleChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for acornRecord, which sets bit 0x4.
     */
    private boolean onVisibilityChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ThreadAcornViewModel viewModel = this.dataState;
        boolean busy;
        ClickForwarderB tertiaryListener;
        ClickForwarderA secondaryListener;
        ClickForwarderD primaryListener;
        CharSequence title;
        ToggleListener titleListener;
        int hasUpdate;
        // 0x1F covers every bit; when none is set, each output keeps its default, and since every
        // later block also needs a bit, no view is touched.
        if ((0x1FL & dirtyFlags) != 0L) {
            // Busy state is read on its own change, on a new view model or on the first bind; a
            // missing view model, field or value all count as not busy.
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableField isBusy;
                if (viewModel != null) {
                    isBusy = viewModel.isBusy;
                } else {
                    isBusy = null;
                }
                // Moves slot 0's observation to the current isBusy field, or drops it when there
                // is none, so that later set calls on that field reach onFieldChange.
                updateRegistration(0, isBusy);
                Boolean busyValue;
                if (isBusy != null) {
                    busyValue = (Boolean) isBusy.get();
                } else {
                    busyValue = null;
                }
                if (busyValue != null) {
                    busy = busyValue;
                } else {
                    busy = false;
                }
            } else {
                busy = false;
            }
            // The title comes from statusView; a missing field or value gives null, which clears
            // the text.
            if ((dirtyFlags & 0x1AL) != 0L) {
                ObservableField statusView;
                if (viewModel != null) {
                    statusView = viewModel.statusView;
                } else {
                    statusView = null;
                }
                updateRegistration(1, statusView);
                if (statusView != null) {
                    title = (CharSequence) statusView.get();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Listeners depend only on which view model is bound (bits 0x8 and 0x10), not on any
            // observable field, so a field change never rewires clicks.
            if ((dirtyFlags & 0x18L) != 0L) {
                DebouncedClickListener pendingC;
                DebouncedClickListener tertiaryClickListener;
                DebouncedClickListener pendingB;
                if (viewModel != null) {
                    pendingC = viewModel.pendingC;
                    tertiaryClickListener = viewModel.pendingA;
                    titleListener = this.toggleListener;
                    if (titleListener == null) {
                        titleListener = new ToggleListener();
                        this.toggleListener = titleListener;
                    }
                    titleListener.viewModel = viewModel;
                    if (viewModel == null) {
                        titleListener = null;
                    }
                    pendingB = viewModel.pendingB;
                } else {
                    pendingC = null;
                    tertiaryClickListener = null;
                    titleListener = null;
                    pendingB = null;
                }
                // A forwarder is used only when the view model supplies a target; otherwise the
                // button gets a null listener, which removes any earlier one.
                if (pendingC != null) {
                    secondaryListener = this.clickForwarderA;
                    if (secondaryListener == null) {
                        secondaryListener = new ClickForwarderA();
                        this.clickForwarderA = secondaryListener;
                    }
                    secondaryListener.target = pendingC;
                    if (pendingC == null) {
                        secondaryListener = null;
                    }
                } else {
                    secondaryListener = null;
                }
                if (tertiaryClickListener != null) {
                    tertiaryListener = this.clickForwarderB;
                    if (tertiaryListener == null) {
                        tertiaryListener = new ClickForwarderB();
                        this.clickForwarderB = tertiaryListener;
                    }
                    tertiaryListener.target = tertiaryClickListener;
                    if (tertiaryClickListener == null) {
                        tertiaryListener = null;
                    }
                } else {
                    tertiaryListener = null;
                }
                if (pendingB != null) {
                    primaryListener = this.clickForwarderD;
                    if (primaryListener == null) {
                        primaryListener = new ClickForwarderD();
                        this.clickForwarderD = primaryListener;
                    }
                    primaryListener.target = pendingB;
                    if (pendingB == null) {
                        primaryListener = null;
                    }
                } else {
                    primaryListener = null;
                }
            } else {
                tertiaryListener = null;
                secondaryListener = null;
                primaryListener = null;
                titleListener = null;
            }
            // Root layout visibility follows whether acornRecord holds a value: a non-null record
            // gives hasUpdate 1 and VISIBLE, while a null record or no view model gives GONE.
            if ((dirtyFlags & 0x1CL) != 0L) {
                ObservableField updateState;
                if (viewModel != null) {
                    updateState = viewModel.acornRecord;
                } else {
                    updateState = null;
                }
                updateRegistration(2, updateState);
                hasUpdate = (updateState != null ? (UpdateState) updateState.get() : null) != null ? 1 : 0;
            } else {
                hasUpdate = 0;
            }
        } else {
            busy = false;
            tertiaryListener = null;
            secondaryListener = null;
            primaryListener = null;
            title = null;
            titleListener = null;
            hasUpdate = 0;
        }
        // For example, setting acornRecord alone raises only bit 0x4, so this block runs and no
        // other view is updated.
        if ((0x1CL & dirtyFlags) != 0L) {
            this.rootLayout.setVisibility(hasUpdate != 0 ? View.VISIBLE : View.GONE);
        }
        if ((0x18L & dirtyFlags) != 0L) {
            // Each button is tied to a different view model field: primary to pendingB, secondary
            // to pendingC and tertiary to pendingA.
            this.primaryButton.setOnClickListener(primaryListener);
            this.titleText.setOnClickListener(titleListener);
            this.secondaryButton.setOnClickListener(secondaryListener);
            this.tertiaryButton.setOnClickListener(tertiaryListener);
        }
        if ((0x1AL & dirtyFlags) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // The progress bar shows only while busy is true.
        if ((0x19L & dirtyFlags) != 0L) {
            final android.widget.ProgressBar badge = this.badge;
            int n2;
            if (busy) {
                n2 = View.VISIBLE;
            }
            else {
                n2 = View.GONE;
            }
            badge.setVisibility(n2);
        }
        // Only the constructor sets 0x10, so these two buttons are hidden once here and nothing in
        // this class makes them visible again.
        if ((0x10L & dirtyFlags) != 0L) {
            this.secondaryButton.setVisibility(View.GONE);
            this.tertiaryButton.setVisibility(View.GONE);
        }
    }
}

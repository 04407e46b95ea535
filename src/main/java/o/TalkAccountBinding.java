/*
 * Keeps a form of inputs, check boxes and toggles in step with a PostViewModel and a PostFragment
 * through Android data binding. Setters and LiveData change callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits and updates only the views
 * whose inputs changed, while the check box writes its state back into the view model through an
 * inverse listener. Four PositionClickListener instances route clicks to onItemClick by position,
 * which calls back into the fragment. The bits are 0x1 name label, 0x2 busy, 0x4 login required,
 * 0x8 thread, 0x10 settings and 0x20 one-time setup.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import app.ImageGridView;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public final class TalkAccountBinding extends TalkAccountBindingBase implements PositionClickListener.ClickHandler {

    /**
     * Each listener carries the position that onItemClick switches on: primary 1, secondary 2,
     * tertiary 3, quaternary 4.
     */
    private final View.OnClickListener secondaryClickListener;
    private final View.OnClickListener primaryClickListener;
    private final View.OnClickListener tertiaryClickListener;
    private final View.OnClickListener quaternaryClickListener;
   /**
    * Attached to the check box on the setup pass; it is assigned in the constructor and never
    * cleared.
    */
   private InverseBindingListener checkedListener;

    /**
     * Views at bindings indices 5 and 8 are kept here rather than in the base class.
     */
    private final LinearLayout layout;
    private final TextView descriptionText;
    // view id -> index in the bindings array
    private static final SparseIntArray VIEW_ID_INDEX = new SparseIntArray();
    static {
        // Indices 12 to 25 fill the upper part of the 26-slot bindings array that the constructor
        // reads from.
        VIEW_ID_INDEX.put(2131362233, 12);
        VIEW_ID_INDEX.put(2131362495, 13);
        VIEW_ID_INDEX.put(2131362078, 14);
        VIEW_ID_INDEX.put(2131361969, 15);
        VIEW_ID_INDEX.put(2131361971, 16);
        VIEW_ID_INDEX.put(2131362076, 17);
        VIEW_ID_INDEX.put(2131361984, 18);
        VIEW_ID_INDEX.put(2131362550, 19);
        VIEW_ID_INDEX.put(2131362264, 20);
        VIEW_ID_INDEX.put(2131362547, 21);
        VIEW_ID_INDEX.put(2131362545, 22);
        VIEW_ID_INDEX.put(2131362546, 23);
        VIEW_ID_INDEX.put(2131362181, 24);
        VIEW_ID_INDEX.put(2131362305, 25);
    }

    /**
     * Guarded by this. It is written by the setters and change callbacks and consumed in
     * executeBindings.
     */
    private long dirtyFlags;

    private TalkAccountBinding(DataBindingComponent bc, View root, Object[] bindings) {
        // Each bindings index here must match VIEW_ID_INDEX and the base constructor's parameter
        // order, or the cast picks up a view of another type or the wrong view.
        super(bc, root, (ImageLoadView)bindings[15], (FrameLayout)bindings[1], (ProgressBar)bindings[16], (RichEditText)bindings[18], (ThemedTextView)bindings[11], (Button)bindings[17], (FrameLayout)bindings[14], (ImageGridView)bindings[24], (CheckBox)bindings[7], (EditText)bindings[3], (TextView)bindings[12], (EditText)bindings[2], (ImageView)bindings[9], (FrameLayout)bindings[20], (Button)bindings[25], (ImageView)bindings[10], (LinearLayout)bindings[0], (CheckBox)bindings[6], (TextView)bindings[13], (CounterEditText)bindings[4], (ProgressBar)bindings[22], (TextView)bindings[23], (LinearLayout)bindings[21], (CheckBox)bindings[19]);
        // Writes the check box state back to the view model
        this.checkedListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // When settings or its loginRequired LiveData is null, the new check state is not
                // stored anywhere.
                final boolean loginRequired = TalkAccountBinding.this.accountCheck.isChecked();
                final PostViewModel settings = TalkAccountBinding.this.settings;
                if (settings != null) {
                    final MutableLiveData loginRequiredValue = settings.loginRequired;
                    if (loginRequiredValue != null) {
                        loginRequiredValue.setValue(Boolean.valueOf(loginRequired));
                    }
                }
            }
        };
        // All bits are set while the views are prepared, so hasPendingBindings reports true until
        // the flags are narrowed below.
        this.dirtyFlags = -1L;
        this.progressFrame.setTag(null);
        this.toggleView.setTag(null);
        this.accountCheck.setTag(null);
        this.accountIdInput.setTag(null);
        this.layout = (LinearLayout)bindings[5];
        this.layout.setTag(null);
        this.descriptionText = (TextView)bindings[8];
        this.descriptionText.setTag(null);
        this.nameInput.setTag(null);
        this.iconView.setTag(null);
        this.arrowView.setTag(null);
        this.detailsLayout.setTag(null);
        this.notifyCheck.setTag(null);
        this.statusView.setTag(null);
        // Attaches this binding to the root view under a fixed tag key.
        root.setTag(2131362051, this);
        this.secondaryClickListener = new PositionClickListener(this, 2);
        this.primaryClickListener = new PositionClickListener(this, 1);
        this.tertiaryClickListener = new PositionClickListener(this, 3);
        this.quaternaryClickListener = new PositionClickListener(this, 4);
        synchronized (this) {
            // Only the setup bit 0x20 remains. Every mask in executeBindings includes it, so the
            // first pass computes and applies every view state.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    public TalkAccountBinding(final DataBindingComponent bindingComponent, final View view) {
        // 26 is the size of the bindings array, covering indices 0 to 25 used by the constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, null, TalkAccountBinding.VIEW_ID_INDEX));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the thread bit, counts as pending work.
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Variable ids 10 and 51 are the only ones accepted; any other id returns false to report
        // it was not handled.
        if (10 == variableId) {
            this.setThread((PostFragment)variable);
        }
        else {
            if (51 != variableId) {
                return false;
            }
            this.setSettings((PostViewModel)variable);
        }
        return true;
    }

    @Override
    public void setThread(final PostFragment thread) {
        this.thread = thread;
        synchronized (this) {
            // The thread bit 0x8 appears in none of the masks in executeBindings; the fragment is
            // read from the field when a click arrives.
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setSettings(final PostViewModel settings) {
        this.settings = settings;
        synchronized (this) {
            // Bit 0x10 is part of every per-view mask, so a new view model recomputes every
            // derived view state.
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local ids 0, 1 and 2 are the LiveData slots used in executeBindings for name label, busy
        // and login required. Each maps to its own dirty bit, and unknown ids return false.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                final BooleanValue loginRequired = (BooleanValue)object;
                return this.markDirty4(fieldId);
            }
            case 1: {
                final BooleanValue busy = (BooleanValue)object;
                return this.markDirty2(fieldId);
            }
            case 0: {
                final StringValue nameLabel = (StringValue)object;
                return this.markDirty1(fieldId);
            }
        }
    }

    private boolean markDirty1(final int fieldId) {
        // Only field id 0 marks the bit; any other id is reported as not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }

    private boolean markDirty2(final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }

    private boolean markDirty4(final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and cleared under the lock. A change that arrives while views are
            // being updated therefore sets a fresh bit for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PostFragment thread = this.thread;
        final PostViewModel settings = this.settings;
        boolean loginRequired;
        int isRes;
        int isTalkUrl;
        String value;
        boolean busy;
        int isThread;
        int notTalkUrl;
        boolean talkBoard;
        // 0x37 is every bit except the thread bit. When none of them is set, all derived values
        // keep the defaults in the else branch.
        if ((0x37L & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x30L) != 0x0L) {
                PostViewModel.ContentType threadType;
                if (settings != null) {
                    threadType = settings.contentType;
                    final BBSUrlInfo urlInfo = settings.urlInfo;
                    // The url type must equal 4 to count. notTalkUrl is its 0/1 complement through
                    // XOR: type 4 gives isTalkUrl 1 and notTalkUrl 0, while any other type, a null
                    // urlInfo or null settings gives 0 and 1.
                    if (urlInfo != null && urlInfo.type == 4) {
                        isTalkUrl = 1;
                    }
                    else {
                        isTalkUrl = 0;
                    }
                    talkBoard = settings.isTalkBoard();
                }
                else {
                    threadType = null;
                    isTalkUrl = 0;
                    talkBoard = false;
                }
                // With no settings, threadType is null, so both isThread and isRes are 0.
                isThread = ((threadType == PostViewModel.ContentType.Thread) ? 1 : 0);
                isRes = ((threadType == PostViewModel.ContentType.Res) ? 1 : 0);
                notTalkUrl = (isTalkUrl ^ 0x1);
            }
            else {
                isRes = 0;
                isTalkUrl = 0;
                isThread = 0;
                notTalkUrl = 0;
                talkBoard = false;
            }
            if ((dirtyFlags & 0x31L) != 0x0L) {
                MutableLiveData nameLabel;
                if (settings != null) {
                    nameLabel = settings.nameLabel;
                }
                else {
                    nameLabel = null;
                }
                // Local id 0 here matches case 0 in onFieldChange, which sets bit 0x1 when the
                // name label changes.
                this.a(0, nameLabel);
                if (nameLabel != null) {
                    value = (String)nameLabel.getValue();
                }
                else {
                    value = null;
                }
            }
            else {
                value = null;
            }
            if ((dirtyFlags & 0x32L) != 0x0L) {
                MutableLiveData busyValue;
                if (settings != null) {
                    busyValue = settings.busy;
                }
                else {
                    busyValue = null;
                }
                this.a(1, busyValue);
                Boolean busyFlag;
                if (busyValue != null) {
                    busyFlag = (Boolean)busyValue.getValue();
                }
                else {
                    busyFlag = null;
                }
                // A missing LiveData or a null stored value falls back to false instead of being
                // unboxed.
                if (busyFlag != null) {
                    busy = busyFlag;
                }
                else {
                    busy = false;
                }
            }
            else {
                busy = false;
            }
            if ((dirtyFlags & 0x34L) != 0x0L) {
                MutableLiveData loginRequiredValue;
                if (settings != null) {
                    loginRequiredValue = settings.loginRequired;
                }
                else {
                    loginRequiredValue = null;
                }
                this.a(2, loginRequiredValue);
                Boolean loginRequiredFlag;
                if (loginRequiredValue != null) {
                    loginRequiredFlag = (Boolean)loginRequiredValue.getValue();
                }
                else {
                    loginRequiredFlag = null;
                }
                if (loginRequiredFlag != null) {
                    loginRequired = loginRequiredFlag;
                }
                else {
                    loginRequired = false;
                }
            }
            else {
                loginRequired = false;
            }
        }
        else {
            loginRequired = false;
            isRes = 0;
            isTalkUrl = 0;
            value = null;
            busy = false;
            isThread = 0;
            notTalkUrl = 0;
            talkBoard = false;
        }
        if ((dirtyFlags & 0x20L) != 0x0L) {
            // Click listeners and fixed texts are set once, on the pass that carries the setup bit
            // 0x20.
            this.progressFrame.setOnClickListener(this.primaryClickListener);
            this.toggleView.setOnClickListener(this.quaternaryClickListener);
            final CheckBox accountCheck = this.accountCheck;
            this.accountCheck.getResources();
            r8lambdaPDJJIveu2VEk_VwddSODzRxgDfM.Kx_(accountCheck, "Talk\u30a2\u30ab\u30a6\u30f3\u30c8\u9023\u643a");
            // The inverse listener is wrapped into the check box's change listener, so a user
            // toggle reaches onChange and the view model.
            this.accountCheck.setOnCheckedChangeListener((this.checkedListener == null) ? null : new getArguments$2(null, this.checkedListener));
            final TextView descriptionText = this.descriptionText;
            descriptionText.getResources();
            r8lambdaPDJJIveu2VEk_VwddSODzRxgDfM.Kx_(descriptionText, "\u30a2\u30ab\u30a6\u30f3\u30c8\u9023\u643a\u3059\u308b\u3068\u3001\u6295\u7a3f\u306b\u30a2\u30ab\u30a6\u30f3\u30c8\u306eID\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002\u540d\u524d\u3092\u7a7a\u6b04\u306b\u3057\u3066\u66f8\u304d\u8fbc\u3080\u3068\u30a2\u30ab\u30a6\u30f3\u30c8\u306e\u540d\u524d\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002(<a href=https://app.example/docs/talk/>\u8a73\u7d30\u3092\u78ba\u8a8d</a>)");
            this.iconView.setOnClickListener(this.secondaryClickListener);
            this.arrowView.setOnClickListener(this.tertiaryClickListener);
        }
        // The check state is set only when it differs from the bound value, so a value that came
        // from the check box itself is not applied again.
        if ((0x34L & dirtyFlags) != 0x0L && this.accountCheck.isChecked() != loginRequired) {
            this.accountCheck.setChecked(loginRequired);
        }
        if ((0x30L & dirtyFlags) != 0x0L) {
            // 0 and 8 are View.VISIBLE and View.GONE. Example: on a talk board with url type 4 and
            // content type Res, accountCheck, layout and notifyCheck show, while accountIdInput
            // and statusView are hidden.
            this.accountCheck.setVisibility(talkBoard ? 0 : 8);
            this.accountIdInput.setVisibility((notTalkUrl != 0) ? 0 : 8);
            this.layout.setVisibility((isTalkUrl != 0) ? 0 : 8);
            this.notifyCheck.setVisibility((isRes != 0) ? 0 : 8);
            this.statusView.setVisibility((isThread != 0) ? 0 : 8);
        }
        if ((dirtyFlags & 0x32L) != 0x0L) {
            // descriptionText is shown only while busy is true.
            this.descriptionText.setVisibility(busy ? 0 : 8);
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            // A null label removes the hint.
            this.nameInput.setHint(value);
        }
    }

    @Override
    public void onItemClick(final int position, final View view) {
        // Positions come from the four PositionClickListeners. Each branch returns after acting,
        // and a null fragment ends in break with nothing done.
        switch (position) {
            default: {
                break;
            }
            case 4: {
                final PostFragment thread = this.thread;
                if (thread != null) {
                    // Empties the waiting uploads first, then flags the running task as cancelled
                    // and cancels its future with interruption. The status display is cleared
                    // afterwards.
                    final UploadQueue instance = UploadQueue.getInstance(thread.appContext);
                    instance.queue.clear();
                    final CancellableTask currentTask = instance.currentTask;
                    if (currentTask != null) {
                        currentTask.cancelled.set(true);
                        currentTask.future.cancel(true);
                    }
                    thread.showStatus(null, false);
                    return;
                }
                break;
            }
            case 3: {
                final ContentMenuFragment thread = this.thread;
                if (thread != null) {
                    // Forwards a fixed menu item id to onItemAction with no extra data.
                    thread.onItemAction(2131362340, null);
                    return;
                }
                break;
            }
            case 2: {
                final ContentMenuFragment thread = this.thread;
                if (thread != null) {
                    thread.onItemAction(2131362263, null);
                    return;
                }
                break;
            }
            case 1: {
                final PostFragment thread = this.thread;
                // The activity is required because both the menu inflater and the popup come from
                // it.
                if (thread != null && thread.getActivity() != null) {
                    // Any open popup is dismissed before a new one is built. The new one is stored
                    // back, so the next click can close it.
                    final PopupWindow popupWindow = thread.popupWindow;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    final r8lambdaXywnhNFiQNrwhWNC7b1ZIyUgUPo menuBuilder = new r8lambdaXywnhNFiQNrwhWNC7b1ZIyUgUPo(view.getContext());
                    // The menu resource is inflated into a fresh builder, adjusted by onHideMenu,
                    // then shown as a popup anchored to the clicked view.
                    thread.getActivity().getMenuInflater().inflate(2131623936, menuBuilder);
                    thread.onHideMenu(menuBuilder);
                    final ActionPopupMenu popupMenu = new ActionPopupMenu(thread.getActivity(), new MenuBaseAdapter(view.getContext(), menuBuilder), thread);
                    popupMenu.show(view);
                    thread.popupWindow = popupMenu;
                    return;
                }
                break;
            }
        }
    }
}

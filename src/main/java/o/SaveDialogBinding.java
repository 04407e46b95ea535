/*
 * Binds a save dialog's views to an ImageSaveTask model and starts or stops its save thread. Each
 * of five LiveData fields of the model (dirText, fileNameText, running, autoNameFlag, cancelled)
 * owns one bit of dirtyFlags, from 1 up to 16; 0x20 marks a new model and 0x40 the first pass.
 * Change callbacks and bindModel only set bits under the object lock and ask for a rebind.
 * executeBindings then takes and clears the bits in one locked step and rereads only the LiveData
 * whose own bit, the model bit or the first-pass bit is set. Two indexed click listeners send
 * button presses to onItemClick, which starts a save on a new thread or interrupts the running
 * one.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import jp.lorvavan.a2chMate.R;

public final class SaveDialogBinding extends ImageSaveDialogBinding implements app.IndexedClickListener.ItemClickHandler {
    private final Button actionButton;
    /**
     * Both indexed listeners are made once in the constructor and stay fixed; onItemClick receives
     * the id each one was given.
     */
    private final View.OnClickListener cancelClickListener;
    /**
     * Pending-change bits that executeBindings() reads and clears; after construction every update
     * happens inside synchronized (this).
     */
    private long dirtyFlags;
    private final View.OnClickListener saveClickListener;
    private final FrameLayout container;
    /**
     * Both handlers are made lazily in executeBindings(), then reused and pointed at whichever
     * model is current.
     */
    private DirClickHandler primaryClickListener;
    private final TextView titleView;
    private FilenameClickHandler secondaryClickListener;
    private InverseBindingListener textListener;

    private SaveDialogBinding(DataBindingComponent fragment, View root, Object[] bindings) {
        super(fragment, root, (Button) bindings[7], (Button) bindings[3], (EditText) bindings[6], (LinearLayout) bindings[4], (Button) bindings[8], (LinearLayout) bindings[1]);
        // Write-back half of the two-way file name binding: each text change in inputField goes
        // into model.fileNameText, which then sets bit 2 through onChangeHint. Nothing is written
        // when the model or that LiveData is null.
        this.textListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String switchinput = inputField.getText().toString();
                ImageSaveTask model = SaveDialogBinding.this.model;
                if (model != null) {
                    MutableLiveData fileNameText = model.fileNameText;
                    if (fileNameText != null) {
                        fileNameText.setValue(switchinput);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to find each view.
        this.okButton.setTag(null);
        this.cancelButton.setTag(null);
        this.inputField.setTag(null);
        this.contentLayout.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.actionButton = (Button) bindings[5];
        this.actionButton.setTag(null);
        this.moreButton.setTag(null);
        this.footerLayout.setTag(null);
        // Lets the binding be looked up later from its root view.
        root.setTag(R.id.dataBinding, this);
        // These ids match the action cases in onItemClick(int, View): the one with 2 goes on
        // moreButton, the one with 1 on cancelButton.
        this.cancelClickListener = new app.IndexedClickListener(this, 2);
        this.saveClickListener = new app.IndexedClickListener(this, 1);
        // All bits are set while the views are wired, then narrowed to 0x40. Because every read
        // mask below includes 0x40, the first pass attaches the fixed listeners and also reads
        // every LiveData once.
        synchronized (this) {
            this.dirtyFlags = 0x40L;
        }
        // Schedules the first executeBindings() pass rather than running it here.
        requestRebind();
    }

    public SaveDialogBinding(DataBindingComponent fragment, View root) {
        // Maps nine views; entries 0 to 8 of the array feed the private constructor.
        this(fragment, root, mapBindings(fragment, root, 9, null, null));
    }

    /**
     * True while any change is waiting for the next executeBindings() pass.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // 51 is the only variable id handled; any other id returns false and changes nothing.
        if (51 == variableId) {
            bindModel((ImageSaveTask) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void bindModel(ImageSaveTask model) {
        this.model = model;
        // 0x20 is part of every 0x6x mask in executeBindings(), so a new model refreshes every
        // bound view.
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        // Property 51 is notified before the rebind is requested.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration() in executeBindings(): 0
        // dirText, 1 fileNameText, 2 running, 3 autoNameFlag, 4 cancelled. Each handler sets the
        // matching bit 1, 2, 4, 8 or 16.
        switch (localFieldId) {
            case 0:
                return this.onChangeLabel((LiveData) object, fieldId);
            case 1:
                return this.onChangeHint((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeStatus((MutableLiveData) object, fieldId);
            case 3:
                return this.onChangeEnabled((LiveData) object, fieldId);
            case 4:
                return this.onChangeVisibility((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLabel(LiveData setLayoutFrozen, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the bits alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHint(MutableLiveData setRecyclerListener, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(MutableLiveData previousIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(LiveData setLayoutFrozen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibility(LiveData setLayoutFrozen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        boolean autoNameFlag = false;
        boolean runningFlag = false;
        boolean contentVisibleFlag = false;
        boolean cancelledFlag = false;
        String dirText = null;
        String fileNameText = null;
        DirClickHandler dirListener = null;
        FilenameClickHandler filenameListener = null;
        // The bits are read and zeroed in one locked step. A change that arrives during this pass
        // sets fresh bits and gets its own later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so every step below works on this same local copy.
        ImageSaveTask model = this.model;
        // 0x7f covers all seven bits; with none set, nothing below changes.
        if ((dirtyFlags & 0x7f) != 0) {
            if ((dirtyFlags & 0x61) != 0) {
                LiveData setLayoutFrozen = model != null ? model.dirText : null;
                // Registering on every read moves the observer to the current model's LiveData,
                // and passing null drops it when there is no model.
                updateLiveDataRegistration(0, setLayoutFrozen);
                dirText = setLayoutFrozen != null ? (String) setLayoutFrozen.getValue() : null;
            }
            // Handlers are refreshed only for a new model or the first pass. Without a model both
            // stay null and are installed below as null click listeners.
            if ((dirtyFlags & 0x60) != 0 && model != null) {
                dirListener = this.primaryClickListener;
                if (dirListener == null) {
                    dirListener = new DirClickHandler();
                    this.primaryClickListener = dirListener;
                }
                dirListener.viewModel = model;
                if (model == null) {
                    dirListener = null;
                }
                filenameListener = this.secondaryClickListener;
                if (filenameListener == null) {
                    filenameListener = new FilenameClickHandler();
                    this.secondaryClickListener = filenameListener;
                }
                filenameListener.viewModel = model;
                if (model == null) {
                    filenameListener = null;
                }
            }
            if ((dirtyFlags & 0x62) != 0) {
                LiveData setLayoutFrozen = model != null ? model.fileNameText : null;
                updateLiveDataRegistration(1, setLayoutFrozen);
                fileNameText = setLayoutFrozen != null ? (String) setLayoutFrozen.getValue() : null;
            }
            if ((dirtyFlags & 0x64) != 0) {
                LiveData setLayoutFrozen = model != null ? model.running : null;
                Boolean value;
                updateLiveDataRegistration(2, setLayoutFrozen);
                value = setLayoutFrozen != null ? (Boolean) setLayoutFrozen.getValue() : null;
                // A missing model, LiveData or value counts as not running, and contentVisibleFlag
                // is always the opposite. For example, running true gives runningFlag true and
                // contentVisibleFlag false.
                runningFlag = value != null ? value : false;
                Boolean notRunning = !runningFlag;
                contentVisibleFlag = notRunning != null ? notRunning : false;
            }
            if ((dirtyFlags & 0x68) != 0) {
                LiveData setLayoutFrozen = model != null ? model.autoNameFlag : null;
                Boolean value;
                updateLiveDataRegistration(3, setLayoutFrozen);
                value = setLayoutFrozen != null ? (Boolean) setLayoutFrozen.getValue() : null;
                // A null value leaves the flag false.
                if (value != null) {
                    autoNameFlag = value;
                }
            }
            if ((dirtyFlags & 0x70) != 0) {
                LiveData setLayoutFrozen = model != null ? model.cancelled : null;
                Boolean value;
                updateLiveDataRegistration(4, setLayoutFrozen);
                value = setLayoutFrozen != null ? (Boolean) setLayoutFrozen.getValue() : null;
                if (value != null) {
                    cancelledFlag = value;
                }
            }
        }
        // okButton gets the file name handler and actionButton the directory handler.
        if ((dirtyFlags & 0x60) != 0) {
            this.okButton.setOnClickListener(filenameListener);
            this.actionButton.setOnClickListener(dirListener);
        }
        // 0x40 is set only by the constructor, so these listeners and the text watcher are
        // attached once.
        if ((dirtyFlags & 0x40) != 0) {
            this.cancelButton.setOnClickListener(this.saveClickListener);
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, this.textListener);
            this.moreButton.setOnClickListener(this.cancelClickListener);
        }
        if ((dirtyFlags & 0x62) != 0) {
            // Typing updates fileNameText through textListener, which sets bit 2 and brings the
            // typed value back here.
            this.inputField.setHint(fileNameText);
            TextViewBindingAdapter.setText(this.inputField, fileNameText);
        }
        if ((dirtyFlags & 0x64) != 0) {
            // 0 and 8 are View.VISIBLE and View.GONE. While running, contentLayout is gone and
            // footerLayout shows; otherwise it is the reverse.
            this.contentLayout.setVisibility(contentVisibleFlag ? 0 : 8);
            this.footerLayout.setVisibility(runningFlag ? 0 : 8);
        }
        if ((dirtyFlags & 0x70) != 0) {
            // titleView shows only while cancelled holds true.
            this.titleView.setVisibility(cancelledFlag ? 0 : 8);
        }
        if ((dirtyFlags & 0x61) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, dirText);
        }
        if ((dirtyFlags & 0x68) != 0) {
            // moreButton, which starts a save, is enabled only while autoNameFlag holds true.
            this.moreButton.setEnabled(autoNameFlag);
        }
    }

    // 1 stops a running save, 2 starts one unless a save is already running
    @Override
    public final void onItemClick(int action, View view) {
        ImageSaveTask model;
        switch (action) {
            case 1:
                model = this.model;
                if (model != null) {
                    // Interrupts only when running holds Boolean.TRUE and action 2 has stored a
                    // thread; otherwise the click does nothing.
                    if (model.running.getValue() == Boolean.TRUE) {
                        Thread thread = model.saveThread;
                        if (thread != null) {
                            thread.interrupt();
                        }
                    }
                }
                return;
            case 2:
                model = this.model;
                if (model != null) {
                    // When a save is already running, this shows a short toast and starts nothing.
                    if (model.running.getValue() == Boolean.TRUE) {
                        ToastHelper.show(getRoot().getContext(), "すでに保存の処理が実行中", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Both flags are set before the thread exists. The next pass then hides
                    // contentLayout and titleView and shows footerLayout.
                    model.running.setValue(Boolean.TRUE);
                    model.cancelled.setValue(Boolean.FALSE);
                    Thread saveThread = new ImageSaveThread(model);
                    // Stored before start() so that action 1 can find and interrupt it.
                    model.saveThread = saveThread;
                    saveThread.start();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Forwards clicks to the model's dirTracker. executeBindings() only attaches it after a model
     * has been set.
     */
    public static final class DirClickHandler
    implements View.OnClickListener {
        ImageSaveTask viewModel;

        @Override
        public final void onClick(View view) {
            this.viewModel.dirTracker.onClick(view);
        }
    }

    /**
     * Works like DirClickHandler but forwards to filenameTracker; executeBindings() puts it on
     * okButton.
     */
    public static final class FilenameClickHandler
    implements View.OnClickListener {
        ImageSaveTask viewModel;

        @Override
        public final void onClick(View view) {
            this.viewModel.filenameTracker.onClick(view);
        }
    }
}

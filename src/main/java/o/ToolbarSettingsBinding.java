/*
 * Data binding for the toolbar settings layout. It holds six buttons, two layouts and a
 * DndListView, stores five bound variables and applies them to views in executeBindings. Each
 * setter stores its value, sets one dirty bit, notifies the property and requests a rebind;
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * mask matches. All six buttons route through IndexedClickListener into onItemClick, which uses
 * the bound ToolbarSettingsDialogFragment to open choice or confirmation dialogs, dismiss it, or
 * save preferences and post the button list as JSON.
 */
package o;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingComponent;
import app.IndexedClickListener;
import app.ToolbarSettingsDialogFragment;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ToolbarSettingsBinding extends ToolbarSettingsBindingBase implements IndexedClickListener.ItemClickHandler {
    /**
     * Maps extra view ids to slots in the view array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout optionsLayout;
    /**
     * Bitmask of pending updates, read and written only while holding this object's monitor.
     */
    private long dirtyFlags;
    private final View.OnClickListener onGravityClick;
    private final View.OnClickListener onResetClick;
    private final View.OnClickListener onResetSizeClick;
    private final View.OnClickListener onSizeClick;
    private final View.OnClickListener onTextSizeClick;
    private final View.OnClickListener onTitleClick;
    private final LinearLayout sizeLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps this view id to slot 8 of the binding array, which becomes the DndListView
        // argument.
        sViewsWithIds.put(R.id.id_7f0a01a2, 8);
    }

    public ToolbarSettingsBinding(
            DataBindingComponent fragment, View view) {
        // 9 is the length of the view array; slots 0 to 8 are cast to concrete views in the
        // constructor below.
        this(fragment, view,
                mapBindings(
                        fragment, view, 9, null, sViewsWithIds));
    }

    private ToolbarSettingsBinding(DataBindingComponent fragment, View view,
                                   Object[] objects) {
        // Slots 0 and 1 hold the two layouts, slots 2 to 7 the six buttons, and slot 8 the
        // DndListView.
        super(fragment, view
                , (Button) objects[6]
                , (DndListView) objects[8]
                , (Button) objects[7]
                , (Button) objects[5]
                , (Button) objects[4]
                , (Button) objects[2]
                , (Button) objects[3]);
        // All bits are set until the constructor narrows them to the initial full-bind bit below.
        this.dirtyFlags = -1;
        this.resetSizeButton.setTag(null);
        this.optionsLayout = (LinearLayout) objects[0];
        this.optionsLayout.setTag(null);
        this.sizeLayout = (LinearLayout) objects[1];
        this.sizeLayout.setTag(null);
        this.textSizeButton.setTag(null);
        this.gravityButton.setTag(null);
        this.sizeButton.setTag(null);
        this.titleButton.setTag(null);
        this.resetButton.setTag(null);
        // Storing the binding on the root view lets DataBindingUtil find it again from that view.
        view.setTag(R.id.dataBinding, this);
        // Each listener carries the id that onItemClick switches on; e.g. a tap on sizeButton
        // arrives as 3.
        this.onResetSizeClick = new IndexedClickListener(this, 5);
        this.onTextSizeClick = new IndexedClickListener(this, 6);
        this.onSizeClick = new IndexedClickListener(this, 3);
        this.onGravityClick = new IndexedClickListener(this, 4);
        this.onTitleClick = new IndexedClickListener(this, 1);
        this.onResetClick = new IndexedClickListener(this, 2);
        synchronized (this) {
            // Bit 32 makes the first executeBindings attach the click listeners and set every
            // view, because each mask tested there includes 32.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit, including the initial 32, counts as pending.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Variable ids map 10 to the dialog, 46 to toolbar size, 47 to title, 39 to visible and 45
        // to gravity; any other id returns false. Unboxing for 46, 39 and 45 throws on a null
        // value.
        if (10 == variableId) {
            bindRow((ToolbarSettingsDialogFragment) variable);
        } else if (46 == variableId) {
            setToolbarSize(((Integer) variable).intValue());
        } else if (47 == variableId) {
            setTitle((String) variable);
        } else if (39 == variableId) {
            setVisible(((Boolean) variable).booleanValue());
        } else if (45 != variableId) {
            return false;
        } else {
            setGravity(((Integer) variable).intValue());
        }
        return true;
    }

    @Override
    public final void bindRow(ToolbarSettingsDialogFragment toolbarSettingsDialog) {
        this.dialog = toolbarSettingsDialog;
        synchronized (this) {
            // Bit 1 marks the dialog; no mask in executeBindings includes it, because onItemClick
            // reads the field when a click happens.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setToolbarSize(int toolbarSize) {
        this.toolbarSize = toolbarSize;
        synchronized (this) {
            // Bit 2 feeds mask 34, which refreshes the resetButton text.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public final void setTitle(String title2) {
        this.title = title2;
        synchronized (this) {
            // Bit 4 feeds mask 36, which refreshes the sizeButton text.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public final void setVisible(boolean z) {
        this.visible = z;
        synchronized (this) {
            // Bit 8 feeds mask 40, which toggles sizeLayout visibility.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void setGravity(int gravity2) {
        this.gravity = gravity2;
        synchronized (this) {
            // Bit 16 feeds mask 48, which refreshes the titleButton text.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    // Bits 1 to 16 mark changed variables, bit 32 the initial full bind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String textSizeButtonInt;
        String gravityButtonInt;
        // Flags are taken and cleared under the lock, so a setter running during this pass sets
        // fresh bits and requests another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToolbarSettingsDialogFragment toolbarSettingsDialog = this.dialog;
        int i = this.toolbarSize;
        String str = this.title;
        boolean z = this.visible;
        int i2 = this.gravity;
        // Mask 34 is bit 2 plus 32; e.g. a toolbar size of 48 becomes the string "48".
        if ((34 & dirtyFlags) != 0) {
            textSizeButtonInt = String.valueOf(i);
        } else {
            textSizeButtonInt = null;
        }
        // Mask 48 is gravity bit 16 plus 32, converting the gravity number to text.
        if ((48 & dirtyFlags) != 0) {
            gravityButtonInt = String.valueOf(i2);
        } else {
            gravityButtonInt = null;
        }
        // Listeners are attached only on the initial bind, because they never change afterwards.
        if ((32 & dirtyFlags) != 0) {
            this.resetSizeButton.setOnClickListener(this.onResetSizeClick);
            this.textSizeButton.setOnClickListener(this.onTextSizeClick);
            this.gravityButton.setOnClickListener(this.onGravityClick);
            this.sizeButton.setOnClickListener(this.onSizeClick);
            this.titleButton.setOnClickListener(this.onTitleClick);
            this.resetButton.setOnClickListener(this.onResetClick);
        }
        if ((40 & dirtyFlags) != 0) {
            // Mask 40 is visible bit 8 plus 32; 0 is View.VISIBLE and 8 is View.GONE.
            this.sizeLayout.setVisibility(z ? 0 : 8);
        }
        if ((36 & dirtyFlags) != 0) {
            // Mask 36 is title bit 4 plus 32; the title string is shown on sizeButton.
            TextViewBindingAdapter.setText(this.sizeButton, str);
        }
        if ((dirtyFlags & 48) != 0) {
            // titleButton shows the gravity number as text.
            TextViewBindingAdapter.setText(this.titleButton, gravityButtonInt);
        }
        if ((34 & dirtyFlags) != 0) {
            // resetButton shows the toolbar size number as text.
            TextViewBindingAdapter.setText(this.resetButton, textSizeButtonInt);
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        // Ids come from the constructor: 1 titleButton, 2 resetButton, 3 sizeButton, 4
        // gravityButton, 5 resetSizeButton, 6 textSizeButton.
        switch (i) {
            case 1:
                ToolbarSettingsDialogFragment toolbarSettingsDialog2 = this.dialog;
                // Does nothing when no dialog is bound or it is detached from an activity.
                if (toolbarSettingsDialog2 == null || toolbarSettingsDialog2.getActivity() == null) {
                    return;
                }
                // holder.host supplies the current size, so the choice dialog opens only when it
                // exists.
                if (toolbarSettingsDialog2.holder.host != null) {
                    String string = toolbarSettingsDialog2.getString(R.string.toolbar_button_size);
                    String valueOf = String.valueOf(toolbarSettingsDialog2.holder.host.getButtonSize());
                    String[] strArr = toolbarSettingsDialog2.sizeOptions;
                    // The same options array serves as labels and values, so the chosen label is
                    // also the stored value; the current size as a string preselects its row.
                    ChoiceDialogFragment newInstance = ChoiceDialogFragment.newInstance(string, valueOf, strArr, strArr);
                    // The request key must be set before show, or ChoiceDialogFragment.onCreate
                    // throws IllegalStateException.
                    MateApplication.setRequestKey(newInstance, "getButtonSize");
                    newInstance.show(toolbarSettingsDialog2.getChildFragmentManager(), "toolbarSize");
                    return;
                }
                return;
            case 2:
                ToolbarSettingsDialogFragment toolbarSettingsDialog3 = this.dialog;
                if (toolbarSettingsDialog3 != null && toolbarSettingsDialog3.getActivity() != null && toolbarSettingsDialog3.holder.host != null) {
                    String string2 = toolbarSettingsDialog3.getString(R.string.toolbar_text_size);
                    String valueOf2 = String.valueOf(toolbarSettingsDialog3.holder.host.getButtonTextSize());
                    String[] strArr2 = toolbarSettingsDialog3.textSizeOptions;
                    ChoiceDialogFragment newInstance3 = ChoiceDialogFragment.newInstance(string2, valueOf2, strArr2, strArr2);
                    MateApplication.setRequestKey(newInstance3, "getButtonTextSize");
                    // Reuses the tag toolbarSize from case 1.
                    newInstance3.show(toolbarSettingsDialog3.getChildFragmentManager(), "toolbarSize");
                    return;
                }
                return;
            case 3:
                ToolbarSettingsDialogFragment toolbarSettingsDialog4 = this.dialog;
                if (toolbarSettingsDialog4 != null && toolbarSettingsDialog4.getActivity() != null && toolbarSettingsDialog4.holder.host != null) {
                    String string3 = toolbarSettingsDialog4.getString(R.string.toolbar_position);
                    // Gravity is already a string, so it preselects its row without conversion.
                    String valueOf3 = toolbarSettingsDialog4.holder.host.getToolbarGravity();
                    String[] strArr3 = toolbarSettingsDialog4.gravityOptions;
                    ChoiceDialogFragment newInstance2 = ChoiceDialogFragment.newInstance(string3, valueOf3, strArr3, strArr3);
                    MateApplication.setRequestKey(newInstance2, "getToolbarGravity");
                    newInstance2.show(toolbarSettingsDialog4.getChildFragmentManager(), "toolbarGravity");
                    return;
                }
                return;
            case 4:
                ToolbarSettingsDialogFragment toolbarSettingsDialog5 = this.dialog;
                if (toolbarSettingsDialog5 != null) {
                    // Case 4 only asks for confirmation; the resetToolbar key identifies the
                    // answer when it comes back.
                    BaseDialogFragment newTitledMessage2 = MessageDialog.newTitledMessage(toolbarSettingsDialog5.getString(R.string.toolbar_reset_title), toolbarSettingsDialog5.getString(R.string.toolbar_reset_message));
                    MateApplication.setRequestKey(newTitledMessage2, "resetToolbar");
                    newTitledMessage2.show(toolbarSettingsDialog5.getChildFragmentManager(), "dialog");
                    return;
                }
                return;
            case 5:
                ToolbarSettingsDialogFragment toolbarSettingsDialog6 = this.dialog;
                if (toolbarSettingsDialog6 != null) {
                    // Case 5 closes the dialog without saving.
                    toolbarSettingsDialog6.dismiss();
                    return;
                }
                return;
            case 6:
                ToolbarSettingsDialogFragment toolbarSettingsDialog7 = this.dialog;
                if (toolbarSettingsDialog7 != null) {
                    // Saving needs both the list adapter and holder.host; if either is missing,
                    // the dialog just closes.
                    if (!(toolbarSettingsDialog7.listAdapter == null || toolbarSettingsDialog7.holder.host == null)) {
                        // A failed preference write is swallowed, so the list result is still
                        // posted and the dialog still closes.
                        try {
                            Prefs.setIntPref(Prefs.toolbarButtonSize, toolbarSettingsDialog7.holder.host.getButtonSize());
                            Prefs.setIntPref(Prefs.toolbarButtonTextSize, toolbarSettingsDialog7.holder.host.getButtonTextSize());
                        } catch (Exception unused) {
                        }
                        // The list is serialised to JSON under "settings" and posted to the parent
                        // fragment manager with the dialog's own request key; without a key
                        // nothing is posted.
                        ButtonList buttonList = toolbarSettingsDialog7.listAdapter.items;
                        String requestKey = MateApplication.getRequestKey(toolbarSettingsDialog7);
                        if (requestKey != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("settings", buttonList.toJson());
                            toolbarSettingsDialog7.getParentFragmentManager().setFragmentResult(requestKey, bundle);
                        }
                    }
                    toolbarSettingsDialog7.dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}

/*
 * Binds the NG word editor layout to an NgWordEditorDialog, which is held in settings. Button
 * clicks go through IndexedClickListener ids into onItemClick, which either opens the board
 * chooser, dismisses, saves or deletes. Radio changes go to CheckedChangeListener, which makes the
 * three type radios act as one group and enables the flag checkboxes to match. Saving packs the
 * checkbox states and the chosen type into an NGWord.Item's flag bits, rejects bad or duplicate
 * input, and then stores the item and notifies listeners.
 */
package app;

import o.ArrowEditText;
import o.BoardChooserDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;
import androidx.databinding.adapters.TextViewBindingAdapter;
import o.MateApplication;
import o.NgType;
import o.NgWordEditorDialog;
import o.ReceiverRegistry;
import o.ToastHelper;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.DialogFragment;

/**
 * Binding for the NG word dialog. It keeps three dirty bits: 1 for settings, 2 for filter and 4
 * for the one-time listener setup. executeBindings() applies only the parts whose bits are set.
 */
public final class NgWordDialogBinding extends NgWordDialogBindingBase implements IndexedClickListener.ItemClickHandler, BindingRebindCallback.FieldChangeListener {

    /**
     * Views that are found by id rather than by binding tag, mapped to slots 10 to 17 of the array
     * that mapBindings fills.
     */
    private static final SparseIntArray viewIdToIndex;

    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener chooseBoardListener;
    private final View.OnClickListener saveClickListener;
    private final View.OnClickListener deleteClickListener;
    private final TextViewBindingAdapter.OnTextChanged rebindCallback;
    /**
     * Created on the first pass that has settings and then reused; its dialog field is pointed at
     * the current settings on each such pass.
     */
    private NgWordDialogBinding.CheckedChangeListener checkedListener;
    /**
     * Guarded by this. The -1 is overwritten by the constructor, which leaves only the setup bit
     * 4.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.id_7f0a02c1, 10);
        viewIdToIndex.put(R.id.ng_highlight_check, 11);
        viewIdToIndex.put(R.id.ng_type_scroll, 12);
        viewIdToIndex.put(R.id.ng_type_group, 13);
        viewIdToIndex.put(R.id.ng_rensa_check, 14);
        viewIdToIndex.put(R.id.ng_toumei_check, 15);
        viewIdToIndex.put(R.id.ng_enable_check, 16);
        viewIdToIndex.put(R.id.ng_rensa_id_check, 17);
    }

    public NgWordDialogBinding(DataBindingComponent bindingComponent, View view) {
        // The 18 slots hold the ten tagged views (0 to 9) plus the eight views mapped by id.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 18, null, viewIdToIndex));
    }

    private NgWordDialogBinding(DataBindingComponent bindingComponent, View view,
                                Object[] objects) {
        super(bindingComponent, view, (CheckBox) objects[5],
                (RadioButton) objects[3], (Button) objects[6],
                (Button) objects[8], (Button) objects[7],
                (CheckBox) objects[11], (CheckBox) objects[16],
                (RadioButton) objects[1], (Button) objects[9],
                (RadioButton) objects[2], (CheckBox) objects[14],
                (CheckBox) objects[17], (ArrowEditText) objects[4],
                (TextView) objects[10], (CheckBox) objects[15],
                (RadioGroup) objects[13], (HorizontalScrollView) objects[12]
        );
        // Clears the layout tags that mapBindings used to locate these views.
        this.enableCheck.setTag(null);
        this.modeRadio.setTag(null);
        this.okButton.setTag(null);
        this.cancelButton.setTag(null);
        this.resetButton.setTag(null);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.listRadio.setTag(null);
        this.clearButton.setTag(null);
        this.gridRadio.setTag(null);
        this.header.setTag(null);

        // Registers this binding on its root view so the data-binding library can find it from the
        // view.
        view.setTag(R.id.dataBinding, this);
        // Each listener passes its fixed id to onItemClick: 4 dismisses, 2 opens the board
        // chooser, 5 saves and 3 deletes. executeBindings decides which button gets which.
        this.cancelClickListener = new IndexedClickListener(this, 4);
        this.chooseBoardListener = new IndexedClickListener(this, 2);
        this.saveClickListener = new IndexedClickListener(this, 5);
        this.deleteClickListener = new IndexedClickListener(this, 3);
        this.rebindCallback = new BindingRebindCallback(this);
        // At first only the one-time setup is pending; the settings and filter bits are added when
        // their setters run.
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids 10 and 23 are the same ids the two setters pass to notifyPropertyChanged. Any other
        // id is declined with false.
        if (10 == variableId) {
            setSettings((NgWordEditorDialog) variable);
        } else if (23 == variableId) {
            setFilter((NgType) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setSettings(NgWordEditorDialog settings) {
        this.settings = settings;
        synchronized (this) {
            // Bit 1 makes the next pass point the radio listener at the new dialog.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setFilter(NgType filter) {
        this.filter = filter;
        synchronized (this) {
            // Bit 2 makes the next pass recompute the visibility of enableCheck.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared together under the lock. A setter that runs during this pass
        // therefore marks a new rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NgWordEditorDialog settings = this.settings;
        NgType filter = this.filter;

        NgWordDialogBinding.CheckedChangeListener settingCheckedChangeListener = null;
        boolean filterEqualBE = false;

        // Mask 5 means settings or first setup. If settings is still null here, the listener stays
        // null and the radios are given a null listener.
        if ((dirtyFlags & 5) != 0) {
            if (settings != null) {
                settingCheckedChangeListener = this.checkedListener;
                if (settingCheckedChangeListener == null) {
                    settingCheckedChangeListener = new NgWordDialogBinding.CheckedChangeListener();
                    this.checkedListener = settingCheckedChangeListener;
                }
                settingCheckedChangeListener.dialog = settings;
            }
        }
        // Mask 6 means filter or first setup; a null filter counts as not BE.
        if ((dirtyFlags & 6) != 0) {
            // the enable check is only shown for BE filters
            if (filter == NgType.BE) {
                filterEqualBE = true;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            this.enableCheck.setVisibility(filterEqualBE ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 5) != 0) {
            this.modeRadio.setOnCheckedChangeListener(settingCheckedChangeListener);
            this.listRadio.setOnCheckedChangeListener(settingCheckedChangeListener);
            this.gridRadio.setOnCheckedChangeListener(settingCheckedChangeListener);
        }
        // Only the constructor sets bit 4, so these listeners are attached exactly once.
        if ((dirtyFlags & 4) != 0) {
            this.okButton.setOnClickListener(this.chooseBoardListener);
            this.cancelButton.setOnClickListener(this.cancelClickListener);
            this.resetButton.setOnClickListener(this.deleteClickListener);
            this.clearButton.setOnClickListener(this.saveClickListener);
            // Only the on-text-changed slot is filled, with the callback built in the constructor;
            // the before and after slots are null.
            TextViewBindingAdapter.setTextWatcher(this.header, null, this.rebindCallback, null);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Every case checks settings first, so clicks that come before setSettings, or with an
        // unknown id, do nothing.
        NgWordEditorDialog settings = this.settings;
        boolean settingsJavaLangObjectNull = false;

        switch (sourceId) {
            case 4:
                settingsJavaLangObjectNull = (settings != null);
                if (settingsJavaLangObjectNull) {
                    settings.dismiss();
                }
                break;
            case 2:
                settingsJavaLangObjectNull = (settings != null);
                if (settingsJavaLangObjectNull) {
                    // The chooser needs an activity. It is shown as a child of the editor dialog
                    // and gets the target board as a BoardID, or null when no board is set.
                    settingsJavaLangObjectNull = (settings.getActivity() != null);
                    if (settingsJavaLangObjectNull) {
                        DialogFragment chooser = BoardChooserDialog.newInstance(
                                settings.targetBoard != null ? new BBSUrlInfo.BoardID(settings.targetBoard) : null, true);
                        MateApplication.setRequestKey(chooser, "chooseBoard");
                        chooser.show(settings.getChildFragmentManager(), "dialog");
                    }
                }
                break;
            case 5:
                settingsJavaLangObjectNull = (settings != null);
                if (settingsJavaLangObjectNull) {
                    // Saving needs the editor's host binding. The item's flags are built from the
                    // checkboxes: flag01Check gives 1, an unchecked flag04OffCheck gives 4,
                    // flag80Check gives 0x80, flag08Check gives 8 and flag100Check gives 0x100.
                    NgWordDialogBindingBase ui = settings.binding.host;
                    if (ui != null) {
                        MateApplication.from(settings.requireContext());
                        NGWord word = MateApplication.getNgFilter(settings.type);
                        NgWordDialogBindingBase current = settings.binding.host;
                        if (current == null) {
                            throw new IllegalStateException("binding == null");
                        }
                        String text = current.header.getText().toString();
                        String boardId = settings.targetBoard;
                        int flags = current.flag01Check.isChecked() ? 1 : 0;
                        if (!current.flag04OffCheck.isChecked()) {
                            flags = (short) (flags | 4);
                        }
                        if (current.flag80Check.isChecked()) {
                            flags = (short) (flags | 0x80);
                        }
                        if (current.flag08Check.isChecked()) {
                            flags = (short) (flags | 8);
                        }
                        if (current.flag100Check.isChecked()) {
                            flags = (short) (flags | 0x100);
                        }
                        // The visibility test keeps the checked state of a hidden enableCheck out
                        // of the flags, so 0x200 appears only for BE.
                        if (current.enableCheck.getVisibility() == View.VISIBLE && current.enableCheck.isChecked()) {
                            flags = (short) (flags | 0x200);
                        }
                        // Exactly one type bit is added, with list as the fallback: mode adds
                        // 0x40, grid adds 0x20 and anything else adds 0x10. For example, flag01
                        // checked, flag04Off unchecked and list selected gives 1 | 4 | 0x10 =
                        // 0x15.
                        int itemFlags = current.modeRadio.isChecked() ? flags | 0x40
                                : current.gridRadio.isChecked() ? flags | 0x20 : flags | 0x10;
                        NGWord.Item item = new NGWord.Item(text, (short) itemFlags, System.currentTimeMillis(), boardId);
                        // In mode the text must parse as a base-10 integer of at least 5. A parse
                        // failure and a smaller number both land in the catch, which sets an error
                        // on the header and leaves the dialog open.
                        if (ui.modeRadio.isChecked()) {
                            try {
                                if (Integer.parseInt(item.text, 10) < 5) {
                                    throw new Exception();
                                }
                            } catch (Exception e) {
                                TextView input = ui.header;
                                settings.getContext();
                                input.setError("\u30a2\u30f3\u30ab\u6570\u306f5\u4ee5\u4e0a\u306e\u6570\u5b57\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
                                return;
                            }
                        }
                        // Storage is touched only for a new item, or when equals or the flags
                        // differ from the item being edited. Otherwise the save just dismisses.
                        if (settings.isNew || !item.equals(settings.item) || item.flags != settings.item.flags) {
                            ArrayList<NGWord.Item> items = word.copyItems();
                            int newIndex = NGWord.indexOfItem(items, item);
                            // oldIndex is -1 for a new item. A match is rejected when adding, or
                            // when editing and the match sits at a different index than the edited
                            // entry; there the header gets an error and the dialog stays open.
                            int oldIndex = settings.isNew ? -1 : NGWord.indexOfItem(items, settings.item);
                            if (settings.isNew && newIndex != -1 || newIndex != -1 && oldIndex != newIndex) {
                                TextView input = ui.header;
                                settings.getContext();
                                input.setError("\u3059\u3067\u306b\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u3059");
                                return;
                            }
                            word.replaceItem(settings.item, item);
                            ReceiverRegistry.notifyChanged(settings.type, settings.item, item);
                            MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
                            // Only for a new item: shows the added toast. The rensa and toumei
                            // defaults are updated from bits 8 and 1 when their checkbox is
                            // visible and its state differs from the stored preference.
                            if (settings.isNew) {
                                Context context = settings.getContext();
                                ToastHelper.show(context, context.getString(R.string.ng_item_added_fmt, item.text), Toast.LENGTH_SHORT);
                                if (ui.flag08Check.getVisibility() == View.VISIBLE
                                        && Prefs.getBooleanPref(Prefs.ngRensaDefault) != ((item.flags & 8) != 0)) {
                                    Prefs.setBooleanPref(Prefs.ngRensaDefault, (item.flags & 8) != 0);
                                }
                                if (ui.flag01Check.getVisibility() == View.VISIBLE
                                        && Prefs.getBooleanPref(Prefs.ngToumeiDefault) != ((item.flags & 1) != 0)) {
                                    Prefs.setBooleanPref(Prefs.ngToumeiDefault, (item.flags & 1) != 0);
                                }
                                // registerNgId runs only when the saved text still equals the text
                                // of the item the dialog started with.
                                if (TextUtils.equals(settings.item.text, item.text)) {
                                    settings.registerNgId(item, true);
                                }
                            }
                        }
                        // Reached after a successful save or when nothing changed; both error
                        // paths return before this.
                        settings.dismiss();
                    }
                }
                break;
            case 3:
                settingsJavaLangObjectNull = (settings != null);
                if (settingsJavaLangObjectNull) {
                    // A Context is needed for the toast, so it is checked first. The dialog's item
                    // is removed as a one-element list, unregistered through registerNgId with
                    // false, then announced by a toast and a change notice before the dialog
                    // closes.
                    settingsJavaLangObjectNull = (settings.getContext()) != null;
                    if (settingsJavaLangObjectNull) {
                        MateApplication.from(settings.getContext());
                        NGWord word = MateApplication.getNgFilter(settings.type);
                        NGWord.Item original = settings.item;
                        ArrayList<NGWord.Item> removed = new ArrayList<>();
                        removed.add(original);
                        word.removeItems(removed);
                        settings.registerNgId(settings.item, false);
                        MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
                        Context context = settings.getContext();
                        ToastHelper.show(context, context.getString(R.string.ng_item_deleted_fmt, settings.item.text), Toast.LENGTH_SHORT);
                        ReceiverRegistry.notifyNgChanged(settings.type);
                        settings.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public final void requestRefresh() {
        // Re-validates the dialog's input; does nothing while settings is null.
        NgWordEditorDialog settings = this.settings;
        boolean settingsJavaLangObjectNull = false;

        settingsJavaLangObjectNull = (settings != null);
        if (settingsJavaLangObjectNull) {
            settings.validateInput();
        }
    }

    /**
     * Makes listRadio, gridRadio and modeRadio behave as a single-choice group and enables the
     * header and flag checkboxes to match the chosen type.
     */
    public static final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        NgWordEditorDialog dialog;

        /**
         * dialog must be set before this runs. executeBindings() attaches the listener only after
         * setting it.
         */
        @Override
        public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            NgWordEditorDialog dialog = this.dialog;
            NgWordDialogBindingBase ui = dialog.binding.host;
            if (ui != null) {
                if (arg0 == ui.gridRadio) {
                    // single-line input shows line breaks escaped
                    ui.header.setSingleLine(arg1);
                    // This runs for both checking and unchecking gridRadio, so leaving grid turns
                    // the escaped text back into real line breaks.
                    if (arg1) {
                        ui.header.setText(ui.header.getText().toString().replace("\n", "\\n"));
                    } else {
                        ui.header.setText(ui.header.getText().toString().replace("\\n", "\n"));
                    }
                }
                // Only a newly checked button clears the others. Their own uncheck callbacks
                // change nothing here except the grid text restore above.
                if (arg1) {
                    if (arg0 != ui.listRadio) {
                        ui.listRadio.setChecked(false);
                    }
                    if (arg0 != ui.gridRadio) {
                        ui.gridRadio.setChecked(false);
                    }
                    if (arg0 != ui.modeRadio) {
                        ui.modeRadio.setChecked(false);
                    }
                    // Mode does not use flags 8 and 0x80, so those boxes are cleared here and
                    // disabled below.
                    if (arg0 == ui.modeRadio) {
                        ui.flag08Check.setChecked(false);
                        ui.flag80Check.setChecked(false);
                    }
                    NgWordDialogBindingBase current = dialog.binding.host;
                    if (current != null) {
                        // The header and flag01Check stay enabled with any type checked;
                        // flag08Check and flag80Check stay enabled only for list or grid.
                        current.header.setEnabled(current.listRadio.isChecked() || current.gridRadio.isChecked() || current.modeRadio.isChecked());
                        current.flag08Check.setEnabled(current.listRadio.isChecked() || current.gridRadio.isChecked());
                        current.flag01Check.setEnabled(current.listRadio.isChecked() || current.gridRadio.isChecked() || current.modeRadio.isChecked());
                        current.flag80Check.setEnabled(current.listRadio.isChecked() || current.gridRadio.isChecked());
                    }
                    // Input is checked again after each new selection, since the type decides
                    // which flags and text rules apply.
                    dialog.validateInput();
                }
            }
        }
    }

}

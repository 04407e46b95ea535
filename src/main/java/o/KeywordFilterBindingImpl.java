/*
 * Two-way binding between the keyword dialog's views and a KeywordFilterViewModel. Model changes
 * arrive through onFieldChange, which sets one bit in dirtyFlags per observable. The constructor
 * and setViewModel set the higher bits. executeBindings takes and clears the whole mask, re-reads
 * only the fields whose bit or a model-wide bit is set, and writes them into the views. The
 * reverse direction runs through six InverseBindingListener objects, which copy a checkbox state
 * or the edit text into the current model's observable and notify its callbacks. After
 * construction, every update of dirtyFlags happens under the binding's own lock.
 */
package o;

import androidx.databinding.ObservableField;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.PropertyChangeRegistry;
import jp.lorvavan.a2chMate.R;

public final class KeywordFilterBindingImpl extends KeywordFilterBinding {

    /**
     * Each of these six listeners is created once in the constructor. Each one looks up
     * binding.viewModel at the moment it fires, so it keeps feeding whichever model is current
     * after setViewModel swaps it.
     */
    private InverseBindingListener rememberInverse;
    private InverseBindingListener caseSensitiveInverse;
    private InverseBindingListener onCheckedChange;
    private InverseBindingListener regexEnabledInverse;
    private InverseBindingListener wholeWordInverse;
    private InverseBindingListener keepSignedinverse;
    /**
     * The bits are 0x1 regexEnabled, 0x2 errorMessage, 0x4 valid, 0x8 wholeWord, 0x10 keywordText,
     * 0x20 invertMatch, 0x40 ignoreSpace and 0x80 caseSensitive, each equal to 1 shifted by its
     * registration slot. Above those, 0x100 marks a new view model and 0x200 marks the first bind.
     */
    private long dirtyFlags;
    private final LinearLayout mboundView0;

    /**
     * Index 0 of the view array is the root LinearLayout. Indices 1 to 10 go to the base
     * constructor in its parameter order, so for example array[9] becomes loginButton and array[1]
     * becomes statusText.
     */
    private KeywordFilterBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, (Button) array[9], (Button) array[8], (CheckBox) array[6], (CheckBox) array[5], (EditText) array[2], (Button) array[10], (CheckBox) array[3], (CheckBox) array[4], (CheckBox) array[7], (TextView) array[1]);
        final KeywordFilterBindingImpl binding = this;
        this.rememberInverse = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // The checkbox state is written into invertMatch only when it differs from the
                // stored value. When executeBindings has just set the checkbox from the model, the
                // two already match and nothing is notified a second time.
                final boolean checked = binding.rememberCheckBox.isChecked();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean invertMatch = viewModel.invertMatch;
                    if (invertMatch != null && checked != invertMatch.mValue) {
                        // mValue is set directly, and the callbacks are notified with field id 0.
                        // onFieldChange turns that id into dirty bit 0x20 and a rebind.
                        invertMatch.mValue = checked;
                        PropertyChangeRegistry callbacks;
                        // The callback registry is read under the observable's lock, but notify is
                        // called outside it. If no callbacks are registered, the new value is
                        // stored and nothing else happens.
                        synchronized (invertMatch) {
                            callbacks = invertMatch.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(invertMatch, 0);
                    }
                }
            }
        };
        this.caseSensitiveInverse = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // Follows the same pattern as rememberInverse, copying autoLoginCheckBox into
                // caseSensitive, whose dirty bit is 0x80.
                final boolean checked = binding.autoLoginCheckBox.isChecked();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean caseSensitive = viewModel.caseSensitive;
                    if (caseSensitive != null && checked != caseSensitive.mValue) {
                        caseSensitive.mValue = checked;
                        PropertyChangeRegistry callbacks;
                        synchronized (caseSensitive) {
                            callbacks = caseSensitive.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(caseSensitive, 0);
                    }
                }
            }
        };
        this.onCheckedChange = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // The != compares String references, not contents. Because toString() returns a
                // new String, a changed reference alone is enough for the value to be stored and
                // the callbacks notified.
                final String text = binding.idEditText.getText().toString();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableField keywordText = viewModel.keywordText;
                    if (keywordText != null && text != keywordText.mValue) {
                        keywordText.mValue = text;
                        PropertyChangeRegistry callbacks;
                        synchronized (keywordText) {
                            callbacks = keywordText.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(keywordText, 0);
                    }
                }
            }
        };
        this.regexEnabledInverse = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // Follows the same pattern, copying showPasswordCheckBox into regexEnabled, whose
                // dirty bit is 0x1.
                final boolean checked = binding.showPasswordCheckBox.isChecked();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean regexEnabled = viewModel.regexEnabled;
                    if (regexEnabled != null && checked != regexEnabled.mValue) {
                        regexEnabled.mValue = checked;
                        PropertyChangeRegistry callbacks;
                        synchronized (regexEnabled) {
                            callbacks = regexEnabled.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(regexEnabled, 0);
                    }
                }
            }
        };
        this.wholeWordInverse = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // Follows the same pattern, copying notifyCheckBox into wholeWord, whose dirty bit
                // is 0x8.
                final boolean checked = binding.notifyCheckBox.isChecked();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean wholeWord = viewModel.wholeWord;
                    if (wholeWord != null && checked != wholeWord.mValue) {
                        wholeWord.mValue = checked;
                        PropertyChangeRegistry callbacks;
                        synchronized (wholeWord) {
                            callbacks = wholeWord.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(wholeWord, 0);
                    }
                }
            }
        };
        this.keepSignedinverse = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // Follows the same pattern, copying keepSignedCheckBox into ignoreSpace, whose
                // dirty bit is 0x40.
                final boolean checked = binding.keepSignedCheckBox.isChecked();
                final KeywordFilterViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean ignoreSpace = viewModel.ignoreSpace;
                    if (ignoreSpace != null && checked != ignoreSpace.mValue) {
                        ignoreSpace.mValue = checked;
                        PropertyChangeRegistry callbacks;
                        synchronized (ignoreSpace) {
                            callbacks = ignoreSpace.mCallbacks;
                            if (callbacks == null) {
                                return;
                            }
                        }
                        callbacks.notifyChange(ignoreSpace, 0);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // Clears the per-view tags from the layout, now that each view is held in a field.
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.rememberCheckBox.setTag(null);
        this.autoLoginCheckBox.setTag(null);
        this.idEditText.setTag(null);
        (this.mboundView0 = (LinearLayout) array[0]).setTag(null);
        this.resetButton.setTag(null);
        this.showPasswordCheckBox.setTag(null);
        this.notifyCheckBox.setTag(null);
        this.keepSignedCheckBox.setTag(null);
        this.statusText.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find the binding from
        // the root view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 512 is 0x200, the first-bind bit. Every read section's mask includes it, so the
            // first executeBindings reads all model fields. The listeners are installed only under
            // this bit.
            this.dirtyFlags = 512L;
        }
        // Schedules the first executeBindings.
        this.requestRebind();
    }

    public KeywordFilterBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        // The 11 is the number of bound views in the layout, at indices 0 to 10 of the array
        // passed to the other constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, null, null));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any dirty bit is still set. executeBindings clears all of them at
            // once.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        // 50 is the same id that setViewModel reports through notifyPropertyChanged. Any other id
        // returns false, which tells the caller this binding has no such variable.
        if (50 == variableId) {
            this.setViewModel((KeywordFilterViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setViewModel(final KeywordFilterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting 0x100 makes the next pass re-read every model field and re-register every
            // observable slot, because every read section's mask includes 0x300.
            this.dirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding that variable 50 changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration. Each case
        // sets dirty bit 1 << slot; for example, slot 5 (invertMatch) sets 0x20. Returning true
        // asks for a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0: {
                final ObservableBoolean regexEnabled = (ObservableBoolean) object;
                return this.onChangeRegexEnabled(fieldId);
            }
            case 1: {
                final ObservableField errorMessage = (ObservableField) object;
                return this.onChangeErrorMessage(fieldId);
            }
            case 2: {
                final ObservableBoolean valid = (ObservableBoolean) object;
                return this.onChangeValid(fieldId);
            }
            case 3: {
                final ObservableBoolean wholeWord = (ObservableBoolean) object;
                return this.onChangeWholeWord(fieldId);
            }
            case 4: {
                final ObservableField keywordText = (ObservableField) object;
                return this.onChangeKeywordText(fieldId);
            }
            case 5: {
                final ObservableBoolean invertMatch = (ObservableBoolean) object;
                return this.onChangeInvertMatch(fieldId);
            }
            case 6: {
                final ObservableBoolean ignoreSpace = (ObservableBoolean) object;
                return this.onChangeIgnoreSpace(fieldId);
            }
            case 7: {
                final ObservableBoolean caseSensitive = (ObservableBoolean) object;
                return this.onChangeCaseSensitive(fieldId);
            }
            default:
                return false;
        }
    }

    private boolean onChangeRegexEnabled(final int fieldId) {
        // Field id 0 is the whole-object change that the observables in this file notify with. A
        // change under any other id sets no bit and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeErrorMessage(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValid(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWholeWord(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeKeywordText(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInvertMatch(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIgnoreSpace(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaseSensitive(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed in one locked step. A change reported while the
            // views are being updated therefore sets a fresh bit and leads to another pass,
            // instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final KeywordFilterViewModel viewModel = this.viewModel;
        String keywordText;
        boolean invertMatch;
        boolean regexEnabled;
        DebouncedClickListener titleEvent;
        int visibility;
        boolean caseSensitive;
        String errorMessage;
        boolean valid;
        boolean wholeWord;
        DebouncedClickListener closeEvent;
        String title;
        DebouncedClickListener keywordEvent;
        boolean ignoreSpace;
        // 0x3FF covers every trigger bit. If none is set, all values take their defaults, and none
        // of the later view updates run, because each one needs at least one of these bits.
        if ((dirtyFlags & 0x3FFL) != 0L) {
            // A field is re-read when its own bit, 0x100 or 0x200 is set. For example, a
            // regexEnabled change alone (0x1) passes 0x301 but fails every other section's mask,
            // so only showPasswordCheckBox is updated.
            if ((dirtyFlags & 0x301L) != 0L) {
                ObservableBoolean regexEnabledField;
                if (viewModel != null) {
                    regexEnabledField = viewModel.regexEnabled;
                } else {
                    regexEnabledField = null;
                }
                // updateRegistration moves slot 0's change listener onto the current observable.
                // When the model or the field is null, it drops the listener, so a replaced model
                // stops feeding this binding.
                this.updateRegistration(0, regexEnabledField);
                if (regexEnabledField != null) {
                    regexEnabled = regexEnabledField.mValue;
                } else {
                    // A missing model or field reads as false, and that default is still written
                    // into the view below.
                    regexEnabled = false;
                }
            } else {
                regexEnabled = false;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                ObservableField errorMessageField;
                if (viewModel != null) {
                    errorMessageField = viewModel.errorMessage;
                } else {
                    errorMessageField = null;
                }
                this.updateRegistration(1, errorMessageField);
                if (errorMessageField != null) {
                    errorMessage = (String) errorMessageField.mValue;
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = null;
            }
            // The click listeners, title and visibility are plain model values with no observable
            // behind them. They are refreshed only on the first bind or a model swap, which is
            // what 0x300 covers.
            final long clickFlags = dirtyFlags & 0x300L;
            if (clickFlags != 0L) {
                KeywordEntry keywordEntry;
                if (viewModel != null) {
                    titleEvent = viewModel.titleEvent;
                    closeEvent = viewModel.closeEvent;
                    title = viewModel.title;
                    keywordEvent = viewModel.keywordEvent;
                    keywordEntry = viewModel.keywordEntry;
                } else {
                    titleEvent = null;
                    closeEvent = null;
                    keywordEntry = null;
                    title = null;
                    keywordEvent = null;
                }
                // A null entry counts as id 0, so hasEntry is false. An entry with id 42 makes it
                // true.
                final boolean hasEntry = (keywordEntry != null ? keywordEntry.id : 0L) != 0L;
                if (clickFlags != 0L) {
                    dirtyFlags |= hasEntry ? 2048L : 1024L;
                }
                // registerButton shows only for an existing entry.
                visibility = hasEntry ? View.VISIBLE : View.GONE;
            } else {
                titleEvent = null;
                closeEvent = null;
                // This default is never applied, because visibility is set only under 0x300, and
                // this branch runs only when 0x300 is clear.
                visibility = View.VISIBLE;
                title = null;
                keywordEvent = null;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                ObservableBoolean validField;
                if (viewModel != null) {
                    validField = viewModel.valid;
                } else {
                    validField = null;
                }
                this.updateRegistration(2, validField);
                if (validField != null) {
                    valid = validField.mValue;
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                ObservableBoolean wholeWordField;
                if (viewModel != null) {
                    wholeWordField = viewModel.wholeWord;
                } else {
                    wholeWordField = null;
                }
                this.updateRegistration(3, wholeWordField);
                if (wholeWordField != null) {
                    wholeWord = wholeWordField.mValue;
                } else {
                    wholeWord = false;
                }
            } else {
                wholeWord = false;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                ObservableField keywordTextField;
                if (viewModel != null) {
                    keywordTextField = viewModel.keywordText;
                } else {
                    keywordTextField = null;
                }
                this.updateRegistration(4, keywordTextField);
                if (keywordTextField != null) {
                    keywordText = (String) keywordTextField.mValue;
                } else {
                    keywordText = null;
                }
            } else {
                keywordText = null;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                ObservableBoolean invertMatchField;
                if (viewModel != null) {
                    invertMatchField = viewModel.invertMatch;
                } else {
                    invertMatchField = null;
                }
                this.updateRegistration(5, invertMatchField);
                if (invertMatchField != null) {
                    invertMatch = invertMatchField.mValue;
                } else {
                    invertMatch = false;
                }
            } else {
                invertMatch = false;
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                ObservableBoolean ignoreSpaceField;
                if (viewModel != null) {
                    ignoreSpaceField = viewModel.ignoreSpace;
                } else {
                    ignoreSpaceField = null;
                }
                this.updateRegistration(6, ignoreSpaceField);
                if (ignoreSpaceField != null) {
                    ignoreSpace = ignoreSpaceField.mValue;
                } else {
                    ignoreSpace = false;
                }
            } else {
                ignoreSpace = false;
            }
            if ((dirtyFlags & 0x380L) != 0L) {
                ObservableBoolean caseSensitiveField;
                if (viewModel != null) {
                    caseSensitiveField = viewModel.caseSensitive;
                } else {
                    caseSensitiveField = null;
                }
                this.updateRegistration(7, caseSensitiveField);
                if (caseSensitiveField != null) {
                    caseSensitive = caseSensitiveField.mValue;
                } else {
                    caseSensitive = false;
                }
            } else {
                caseSensitive = false;
            }
        } else {
            ignoreSpace = false;
            keywordText = null;
            invertMatch = false;
            regexEnabled = false;
            titleEvent = null;
            visibility = View.VISIBLE;
            caseSensitive = false;
            errorMessage = null;
            valid = false;
            wholeWord = false;
            closeEvent = null;
            title = null;
            keywordEvent = null;
        }
        // With a null model, this block clears all three click listeners and the title text, and
        // hides registerButton.
        if ((dirtyFlags & 0x300L) != 0L) {
            this.loginButton.setOnClickListener(keywordEvent);
            this.registerButton.setOnClickListener(closeEvent);
            this.registerButton.setVisibility(visibility);
            this.resetButton.setOnClickListener(titleEvent);
            TextViewBindingAdapter.setText(this.statusText, title);
        }
        // setChecked is skipped when the state already matches. On the first bind this update runs
        // before rememberCheckBox gets its listener.
        if ((dirtyFlags & 0x320L) != 0L) {
            final CompoundButton rememberCheckBox = this.rememberCheckBox;
            if (rememberCheckBox.isChecked() != invertMatch) {
                rememberCheckBox.setChecked(invertMatch);
            }
        }
        // Listeners are attached only on the first bind. A later model swap needs no reattach,
        // because each inverse listener reads binding.viewModel when it fires.
        if ((dirtyFlags & 0x200L) != 0L) {
            final CompoundButton rememberCheckBox = this.rememberCheckBox;
            final InverseBindingListener rememberInverse = this.rememberInverse;
            if (rememberInverse == null) {
                rememberCheckBox.setOnCheckedChangeListener(null);
            } else {
                rememberCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(null, rememberInverse));
            }
            final CompoundButton autoLoginCheckBox = this.autoLoginCheckBox;
            final InverseBindingListener caseSensitiveInverse = this.caseSensitiveInverse;
            if (caseSensitiveInverse == null) {
                autoLoginCheckBox.setOnCheckedChangeListener(null);
            } else {
                autoLoginCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(null, caseSensitiveInverse));
            }
            // Calls onCheckedChange whenever idEditText's text changes. No before-change or
            // on-change callbacks are set.
            TextViewBindingAdapter.setTextWatcher(this.idEditText, null, null, this.onCheckedChange);
            final CompoundButton showPasswordCheckBox = this.showPasswordCheckBox;
            final InverseBindingListener regexEnabledInverse = this.regexEnabledInverse;
            if (regexEnabledInverse == null) {
                showPasswordCheckBox.setOnCheckedChangeListener(null);
            } else {
                showPasswordCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(null, regexEnabledInverse));
            }
            final CompoundButton notifyCheckBox = this.notifyCheckBox;
            final InverseBindingListener wholeWordInverse = this.wholeWordInverse;
            if (wholeWordInverse == null) {
                notifyCheckBox.setOnCheckedChangeListener(null);
            } else {
                notifyCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(null, wholeWordInverse));
            }
            final CompoundButton keepSignedCheckBox = this.keepSignedCheckBox;
            final InverseBindingListener keepSignedinverse = this.keepSignedinverse;
            if (keepSignedinverse == null) {
                keepSignedCheckBox.setOnCheckedChangeListener(null);
            } else {
                keepSignedCheckBox.setOnCheckedChangeListener(new CompoundCheckListener(null, keepSignedinverse));
            }
        }
        // A checkbox set here already has its inverse listener attached. That listener finds the
        // model equal to the new state and writes nothing.
        if ((dirtyFlags & 0x380L) != 0L) {
            final CompoundButton autoLoginCheckBox = this.autoLoginCheckBox;
            if (autoLoginCheckBox.isChecked() != caseSensitive) {
                autoLoginCheckBox.setChecked(caseSensitive);
            }
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is already equal.
            // A value that came from typing is therefore not written back, so the cursor does not
            // move.
            TextViewBindingAdapter.setText(this.idEditText, keywordText);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            // A null errorMessage clears any error currently shown on idEditText.
            this.idEditText.setError(errorMessage);
        }
        if ((dirtyFlags & 0x304L) != 0L) {
            // resetButton is enabled only while valid is true. A missing model or field leaves it
            // disabled.
            this.resetButton.setEnabled(valid);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            final CompoundButton showPasswordCheckBox = this.showPasswordCheckBox;
            if (showPasswordCheckBox.isChecked() != regexEnabled) {
                showPasswordCheckBox.setChecked(regexEnabled);
            }
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            final CompoundButton notifyCheckBox = this.notifyCheckBox;
            if (notifyCheckBox.isChecked() != wholeWord) {
                notifyCheckBox.setChecked(wholeWord);
            }
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            final CompoundButton keepSignedCheckBox = this.keepSignedCheckBox;
            if (keepSignedCheckBox.isChecked() != ignoreSpace) {
                keepSignedCheckBox.setChecked(ignoreSpace);
            }
        }
    }
}

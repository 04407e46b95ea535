/*
 * Binds a token settings form to a FormViewModel's LiveData and forwards taps to an ActionHandler
 * fragment. Each of nine LiveData fields maps to one dirty bit from 0x1 to 0x100; the handler sets
 * 0x200, the view model 0x400 and construction 0x800. executeBindings takes and clears these bits
 * under the object lock and refreshes only the matching views. The 0x800 pass attaches five click
 * listeners and a text watcher that copies tokenInput edits back into the view model's token.
 * Radio taps change tokenAction, which sets the radio states, the save button and tokenInput's
 * visibility, while save, share and delete taps do their work through the handler.
 */
package app;

import o.ClipboardHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.lorvavan.a2chMate.Prefs;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

public final class TokenSettingsBindingImpl extends TokenSettingsBinding implements BindingClickListener.Listener {
    // Maps view ids to their index in the array of bound views
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Created in the constructor and attached to tokenInput only during the 0x800 pass.
     */
    private AfterTextChangedListener textWatcher = null;
    /**
     * After construction, every access holds the object lock, so bits set by setters or LiveData
     * callbacks survive executeBindings clearing the field.
     */
    private long dirtyFlags;
    private final FrameLayout containerLayout;
    /**
     * Built once in the constructor. The number each BindingClickListener wraps is the sourceId
     * that onItemClick switches on.
     */
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener createTokenClickListener;
    private final View.OnClickListener saveClickListener;
    private final View.OnClickListener useExistingTokenClickListener;

    static {
        // Two views without binding expressions, placed at slots 14 and 15 after slots 0 to 13,
        // for the 16 slots the public constructor asks mapBindings for.
        viewIdToIndex.put(2131362124, 14);
        viewIdToIndex.put(2131362513, 15);
    }

    private TokenSettingsBindingImpl(DataBindingComponent view, View root, Object[] args) {
        // TokenSettingsBinding takes fifteen views by position. A view of the wrong type at any
        // slot fails the cast and construction throws ClassCastException.
        super(view, root,
                (Button) args[12],
                (Button) args[6],
                (FrameLayout) args[14],
                (RadioButton) args[3],
                (TextView) args[5],
                (ScrollView) args[1],
                (ScrollView) args[7],
                (TextView) args[8],
                (RadioButton) args[2],
                (FrameLayout) args[13],
                (Button) args[11],
                (EditText) args[4],
                (TextView) args[10],
                (RadioGroup) args[15],
                (EditText) args[9]);
        // Writes the edited token text back into the view model
        this.textWatcher = new AfterTextChangedListener() {
            @Override
            public void afterTextChanged() {
                // Runs after each edit of tokenInput. A null view model or a null token LiveData
                // drops the edit. Otherwise the new value sets bit 0x4, and the next pass sets the
                // same text back, which TextViewBindingAdapter.setText skips when the text already
                // matches.
                String tokenString = tokenInput.getText().toString();
                FormViewModel formModel = viewModel;
                if (formModel != null) {
                    MutableLiveData token = formModel.token;
                    if (token != null) {
                        token.setValue(tokenString);
                    }
                }
            }
        };
        // Immediately narrowed to 0x800 further down, once the listeners exist.
        this.dirtyFlags = -1;
        this.deleteButton.setTag(null);
        this.saveButton.setTag(null);
        this.useExistingRadio.setTag(null);
        this.titleView.setTag(null);
        this.setupView.setTag(null);
        this.manageView.setTag(null);
        this.subtitleView.setTag(null);
        containerLayout = (FrameLayout) args[0];
        this.containerLayout.setTag(null);
        this.createRadio.setTag(null);
        this.optionalView.setTag(null);
        this.shareButton.setTag(null);
        this.tokenInput.setTag(null);
        this.tokenLabel.setTag(null);
        this.descriptionView.setTag(null);
        // Stores this binding on its root view under that tag id, so it can be found from the
        // view.
        root.setTag(2131362051, this);
        // 1 is the create radio, 2 the use-existing radio, 3 save, 4 share and 5 delete, matching
        // the cases in onItemClick.
        shareClickListener = new BindingClickListener(this, 4);
        deleteClickListener = new BindingClickListener(this, 5);
        createTokenClickListener = new BindingClickListener(this, 1);
        saveClickListener = new BindingClickListener(this, 3);
        useExistingTokenClickListener = new BindingClickListener(this, 2);
        // Only 0x800 remains, and every mask in executeBindings contains it, so the first pass
        // reads all nine LiveData fields and attaches the listeners and watcher.
        synchronized (this) {
            this.dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Gathers the 16 views under root into the array that the private constructor unpacks by slot.
     */
    public TokenSettingsBindingImpl(DataBindingComponent view, View root) {
        this(view, root, mapBindings(view, root, 16,
                null,
                viewIdToIndex));
    }

    /**
     * True from construction until the first pass clears 0x800, and after any setter or LiveData
     * change until the next pass.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Id 10 sets the handler and id 51 the view model, each returning true. Any other id returns
     * false without changing state.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean dirty = true;
        switch (variableId) {
            case 10:
                this.setHandler((ActionHandler) variable);
                break;
            case 51:
                this.setViewModel((FormViewModel) variable);
                break;
            default:
                dirty = false;
                break;
        }
        return dirty;
    }

    /**
     * 0x200 is in no mask in executeBindings, so a new handler refreshes no view. The handler is
     * only read when onItemClick runs.
     */
    @Override
    public final void setHandler(ActionHandler actionHandler) {
        this.handler = actionHandler;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * 0x400 is in every field mask, so a new view model re-reads all nine LiveData fields and
     * moves each registration to it. The text watcher reads viewModel on each edit, so edits go to
     * whichever model is current.
     */
    @Override
    public final void setViewModel(FormViewModel formViewModel) {
        this.viewModel = formViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    /**
     * Local ids follow the updateRegistration calls: 0 title 0x1, 1 description 0x2, 2 token 0x4,
     * 3 subtitle 0x8, 4 mode 0x10, 5 tokenAction 0x20, 6 hint 0x40, 7 error 0x80, 8 visible 0x100.
     * An unknown local id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean dirty = false;
        switch (localFieldId) {
            case 0:
                MutableLiveData token7 = (MutableLiveData) object;
                dirty = this.onChangeTitleFlag(fieldId);
                break;
            case 1:
                MutableLiveData token2 = (MutableLiveData) object;
                dirty = this.onChangeSubtitleFlag(fieldId);
                break;
            case 2:
                MutableLiveData token10 = (MutableLiveData) object;
                dirty = this.onChangeHintFlag(fieldId);
                break;
            case 3:
                MutableLiveData token4 = (MutableLiveData) object;
                dirty = this.onChangeEnabledFlag(fieldId);
                break;
            case 4:
                MutableLiveData token5 = (MutableLiveData) object;
                dirty = this.onChangeErrorFlag(fieldId);
                break;
            case 5:
                MutableLiveData token9 = (MutableLiveData) object;
                dirty = this.onChangeCheckedFlag(fieldId);
                break;
            case 6:
                MutableLiveData token3 = (MutableLiveData) object;
                dirty = this.onChangeTokenFlag(fieldId);
                break;
            case 7:
                MutableLiveData token8 = (MutableLiveData) object;
                dirty = this.onChangeVisibleFlag(fieldId);
                break;
            case 8:
                MutableLiveData token6 = (MutableLiveData) object;
                dirty = this.onChangeValueFlag(fieldId);
                break;
        }
        return dirty;
    }

    /**
     * Marks 0x1 and returns true only for fieldId 0. The eight helpers below repeat this shape,
     * one bit each up to 0x100; their names do not match the fields they serve, so go by the bit.
     */
    private boolean onChangeTitleFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeSubtitleFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeHintFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeEnabledFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeErrorFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeCheckedFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeTokenFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeVisibleFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeValueFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    /**
     * Copies and clears the flags inside the lock before reading handler or viewModel, so a change
     * arriving mid-pass sets a new bit and causes another pass.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionHandler actionHandlerLocal = this.handler;
        FormViewModel formModelReferanceLocal = this.viewModel;
        String titleText = null;
        String descriptionText = null;
        String tokenText = null;
        String subtitleText = null;
        boolean setupVisible = false;
        boolean manageVisible = false;
        boolean useExistingChecked = false;
        boolean createChecked = false;
        boolean saveEnabled = false;
        String hintText = null;
        String errorText = null;
        boolean optionalVisible = false;
        // 0xdff is every bit except 0x200. Each inner mask is one field bit plus 0x400 and 0x800;
        // for example, 0xc01 re-reads title on the first pass, on a view model swap or when title
        // changes.
        if ((dirtyFlags & 0xdffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                MutableLiveData tokenTitle = null;
                // With no view model, the LiveData stays null, updateRegistration(0, null) drops
                // the earlier registration, and titleView later gets null text.
                if (formModelReferanceLocal != null) {
                    tokenTitle = formModelReferanceLocal.title;
                }
                updateRegistration(0, tokenTitle);
                if (tokenTitle != null) {
                    titleText = (String) tokenTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                MutableLiveData token2 = null;
                if (formModelReferanceLocal != null) {
                    token2 = formModelReferanceLocal.description;
                }
                updateRegistration(1, token2);
                if (token2 != null) {
                    descriptionText = (String) token2.getValue();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                MutableLiveData token1 = null;
                if (formModelReferanceLocal != null) {
                    token1 = formModelReferanceLocal.token;
                }
                // token is registered under local id 2, which onFieldChange turns into bit 0x4,
                // the bit inside mask 0xc04.
                updateRegistration(2, token1);
                if (token1 != null) {
                    tokenText = (String) token1.getValue();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                MutableLiveData token4 = null;
                if (formModelReferanceLocal != null) {
                    token4 = formModelReferanceLocal.subtitle;
                }
                updateRegistration(3, token4);
                if (token4 != null) {
                    subtitleText = (String) token4.getValue();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                MutableLiveData token3 = null;
                if (formModelReferanceLocal != null) {
                    token3 = formModelReferanceLocal.mode;
                }
                updateRegistration(4, token3);
                FormViewModel.Mode mode = null;
                if (token3 != null) {
                    mode = (FormViewModel.Mode) token3.getValue();
                }
                // A null mode or any other value hides both views. MANAGE gives manageVisible true
                // and setupVisible false.
                setupVisible = mode == FormViewModel.Mode.SETUP;
                manageVisible = mode == FormViewModel.Mode.MANAGE;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                MutableLiveData token6 = null;
                if (formModelReferanceLocal != null) {
                    token6 = formModelReferanceLocal.tokenAction;
                }
                updateRegistration(5, token6);
                FormViewModel.TokenAction tokenAction = null;
                if (token6 != null) {
                    tokenAction = (FormViewModel.TokenAction) token6.getValue();
                }
                // No choice leaves both radios unchecked and save disabled. USE_EXISTING_TOKEN
                // checks that radio, enables save and shows tokenInput. CREATE_NEW_TOKEN checks
                // the create radio, enables save and hides tokenInput.
                useExistingChecked = tokenAction == FormViewModel.TokenAction.USE_EXISTING_TOKEN;
                createChecked = tokenAction == FormViewModel.TokenAction.CREATE_NEW_TOKEN;
                saveEnabled = tokenAction != null;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                MutableLiveData token5 = null;
                if (formModelReferanceLocal != null) {
                    token5 = formModelReferanceLocal.hint;
                }
                updateRegistration(6, token5);
                if (token5 != null) {
                    hintText = (String) token5.getValue();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                MutableLiveData token7 = null;
                if (formModelReferanceLocal != null) {
                    token7 = formModelReferanceLocal.error;
                }
                updateRegistration(7, token7);
                if (token7 != null) {
                    errorText = (String) token7.getValue();
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                MutableLiveData token8 = null;
                if (formModelReferanceLocal != null) {
                    token8 = formModelReferanceLocal.visible;
                }
                updateRegistration(8, token8);
                Boolean valueInfo = null;
                if (token8 != null) {
                    valueInfo = (Boolean) token8.getValue();
                }
                // A null visible value counts as false, which hides optionalView.
                optionalVisible = valueInfo == null ? false : valueInfo.booleanValue();
            }
        }
        // Click listeners and the text watcher are attached only on the initial binding
        if ((dirtyFlags & 0x800L) != 0) {
            this.deleteButton.setOnClickListener(this.deleteClickListener);
            this.saveButton.setOnClickListener(this.saveClickListener);
            this.useExistingRadio.setOnClickListener(this.useExistingTokenClickListener);
            this.createRadio.setOnClickListener(this.createTokenClickListener);
            this.shareButton.setOnClickListener(this.shareClickListener);
            // Only the after-change callback is given. The watcher is attached before tokenInput's
            // text is set later in this pass, so text that differs from what the field holds also
            // goes through the watcher into viewModel.token.
            TextViewBindingAdapter.setTextWatcher(this.tokenInput, null, null, this.textWatcher);
        }
        // Save, both radios and tokenInput's visibility all come from the one tokenAction value
        // read above, so they change together.
        if ((dirtyFlags & 0xc20L) != 0) {
            this.saveButton.setEnabled(saveEnabled);
            CompoundButton useExisting = this.useExistingRadio;
            if (useExisting.isChecked() != useExistingChecked) {
                useExisting.setChecked(useExistingChecked);
            }
            CompoundButton create = this.createRadio;
            if (create.isChecked() != createChecked) {
                create.setChecked(createChecked);
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so tokenInput takes no space unless an
            // existing token is chosen.
            this.tokenInput.setVisibility(useExistingChecked ? 0 : 8);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            // Neither view is shown when mode is null or matches neither value.
            this.setupView.setVisibility(setupVisible ? 0 : 8);
            this.manageView.setVisibility(manageVisible ? 0 : 8);
        }

        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.optionalView.setVisibility(optionalVisible ? 0 : 8);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.tokenInput, tokenText);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // A null error removes any error currently shown on tokenInput.
            this.tokenInput.setError(errorText);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.tokenLabel, hintText);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, descriptionText);
        }
    }

    /**
     * Reads handler and viewModel at tap time, so taps follow the most recent setters, and a tap
     * is ignored when the object it needs is null. Any sourceId other than 1 to 5 does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View  view) {
        FormViewModel formModelKt;
        switch (sourceId) {
            // Setting tokenAction marks bit 0x20 through its registration, so the next pass
            // updates both radios, the save button and tokenInput's visibility.
            case 1:
                formModelKt = this.viewModel;
                if (formModelKt != null) {
                    formModelKt.tokenAction.setValue(FormViewModel.TokenAction.CREATE_NEW_TOKEN);
                    break;
                }
                break;
            case 2:
                formModelKt = this.viewModel;
                if (formModelKt != null) {
                    formModelKt.tokenAction.setValue(FormViewModel.TokenAction.USE_EXISTING_TOKEN);
                    break;
                }
                break;
            case 3:
                // Save first hides the soft keyboard when rootHolder is set, then clears any old
                // error and acts on tokenAction. A null tokenAction stops after the error is
                // cleared.
                ActionHandler saveHandler = this.handler;
                if (saveHandler != null) {
                    RootHolder rootHolder = saveHandler.rootHolder;
                    if (rootHolder != null) {
                        View root = rootHolder.root;
                        // "input_method" is the input method service name. The keyboard is hidden
                        // from the window that holds the root view.
                        InputMethodManager inputMethodManager = (InputMethodManager) root.getContext()
                                .getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
                        }
                    }
                    // Uses the handler's own viewModel field, not this binding's viewModel.
                    FormViewModel.TokenAction tokenAction = saveHandler.viewModel.tokenAction.getValue();
                    saveHandler.viewModel.error.setValue(null);
                    if (tokenAction != null) {
                        switch (tokenAction) {
                            case CREATE_NEW_TOKEN:
                                // visible TRUE reaches optionalView through bit 0x100. The new
                                // TokenTask is stored on the handler and attached to its view
                                // lifecycle owner before start is called.
                                saveHandler.viewModel.visible.setValue(Boolean.TRUE);
                                (saveHandler.tokenTask = new TokenTask(new ActionHandler$1(saveHandler)))
                                        .attach(saveHandler.getViewLifecycleOwner());
                                saveHandler.tokenTask.start();
                                break;
                            case USE_EXISTING_TOKEN: {
                                String token = saveHandler.viewModel.token.getValue();
                                // A null or empty token puts a string resource message into error,
                                // which shows on tokenInput, and returns without calling useToken.
                                if (TextUtils.isEmpty(token)) {
                                    FormViewModel model = saveHandler.viewModel;
                                    String message = saveHandler.getString(2131886487);
                                    model.error.setValue(message);
                                    return;
                                }
                                saveHandler.useToken(token);
                                return;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            case 4:
                // Shares Prefs.saveS2mToken(Prefs.s2mToken) as plain text through a chooser with a
                // subject string. If no activity accepts the intent, the same value is copied
                // through ClipboardHelper instead.
                ActionHandler actionHandlerReferanceLocal = this.handler;
                if (actionHandlerReferanceLocal != null) {
                    try {
                        Intent inAppBoxTokenTokenIntent = new Intent("android.intent.action.SEND");
                        inAppBoxTokenTokenIntent.setType("text/plain");
                        inAppBoxTokenTokenIntent.putExtra("android.intent.extra.SUBJECT", actionHandlerReferanceLocal.getString(2131887057));
                        inAppBoxTokenTokenIntent.putExtra("android.intent.extra.TEXT", Prefs.saveS2mToken(Prefs.s2mToken));
                        actionHandlerReferanceLocal.startActivity(Intent.createChooser(inAppBoxTokenTokenIntent, actionHandlerReferanceLocal.getString(2131887059)));
                    } catch (ActivityNotFoundException e) {
                        ClipboardHelper.copyText(actionHandlerReferanceLocal.context, Prefs.saveS2mToken(Prefs.s2mToken), false);
                    }
                }
                break;
            case 5:
                // The dialog is built only while the handler fragment has an activity. Its message
                // formats one string resource with another as the argument, and it is shown on the
                // child fragment manager with tag "dialog" and request key "confirmDelete".
                Fragment handlerFragment = this.handler;
                if (handlerFragment != null) {
                    if (handlerFragment.getActivity() != null) {
                        ConfirmDialogFragment dialog = ConfirmDialogs.newInstance(null,
                                handlerFragment.getString(2131886368, handlerFragment.getString(2131887059)), 2131558601);
                        DialogRequests.setRequestKey(dialog, "confirmDelete");
                        dialog.show(handlerFragment.getChildFragmentManager(), "dialog");
                    }
                    break;
                }
                break;
        }
    }
}

/*
 * Binds a login form's views to a LoginModel and a ThemeStyle through a dirty-bit scheme. Setters
 * and observable-field callbacks OR bits into dirtyFlags under the object lock and then request a
 * rebind. executePendingUpdates takes and clears those bits in one step, recomputes only the
 * values whose masks match, and pushes them to the views. Text watchers write the typed id and
 * password back into the model, and the two click listeners route OK and Cancel presses into the
 * model; OK also starts the login thread.
 */
package app;

import androidx.databinding.ObservableField;
import o.ThemeStyle;
import o.LinkTextHelper;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LoginBindingImpl extends LoginBinding {


    /**
     * Both click listeners are created on the first binding pass that has a model, then reused,
     * with their model field reassigned on each later pass.
     */
    private OkClickListener okListener;
    private final Button cancelButton;
    private CancelClickListener cancelListener;
    private TextChangeListener passwordTextListener;
    private final BusyIndicator progressView;
    private final TextView infoView;
    // Bits: 1 busy, 2 id, 4 password, 8 status, 16 theme, 32 model, 64 initial binding
    private long dirtyFlags;
    private final LinearLayout rootView;
    private final TextView statusView;
    private TextChangeListener idTextListener;
    private final TextView idLabel;
    private final TextView passwordLabel;
    private final Button okButton;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the layout's 10 views into an array whose order the private
        // constructor relies on: 0 root, 1 info text, 2 id label, 3 id edit, 4 password label, 5
        // password edit, 6 status, 7 progress, 8 cancel, 9 OK.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, null));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, (EditText) objArr[3], (PasswordInputView) objArr[5]);
        // Writes every change in the id box into model.id, making the binding two-way; nothing is
        // written while the model or its field is null.
        this.idTextListener = new TextChangeListener() {
            @Override // app.TextChangeListener
            public final void onChange() {
                String text = LoginBindingImpl.this.idEdit.getText().toString();
                LoginModel k = LoginBindingImpl.this.model;
                if (k != null) {
                    ObservableField observableValue = k.id;
                    if (observableValue != null) {
                        observableValue.set(text);
                    }
                }
            }
        };
        // Does the same write-back for the password box into model.password.
        this.passwordTextListener = new TextChangeListener() {
            @Override // app.TextChangeListener
            public final void onChange() {
                String text = LoginBindingImpl.this.passwordEdit.getText().toString();
                LoginModel k = LoginBindingImpl.this.model;
                if (k != null) {
                    ObservableField observableValue = k.password;
                    if (observableValue != null) {
                        observableValue.set(text);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootView = linearLayout;
        linearLayout.setTag(null);
        TextView textView = (TextView) objArr[1];
        this.infoView = textView;
        textView.setTag(null);
        this.idLabel = (TextView) objArr[2];
        this.idLabel.setTag(null);
        this.passwordLabel = (TextView) objArr[4];
        this.passwordLabel.setTag(null);
        this.statusView = (TextView) objArr[6];
        this.statusView.setTag(null);
        this.progressView = (BusyIndicator) objArr[7];
        this.progressView.setTag(null);
        this.cancelButton = (Button) objArr[8];
        this.cancelButton.setTag(null);
        this.okButton = (Button) objArr[9];
        this.okButton.setTag(null);
        this.idEdit.setTag(null);
        this.passwordEdit.setTag(null);
        view.setTag(2131362051, this);
        synchronized (this) {
            // Every mask in executePendingUpdates includes bit 64, so the first pass refreshes
            // every view and attaches the text watchers.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingUpdates() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setValue(int i, Object obj) {
        // Routes generic binding variable ids: 43 sets the theme and 50 sets the model; any other
        // id is rejected with false.
        if (43 == i) {
            setTheme((ThemeStyle) obj);
            return true;
        } else if (50 != i) {
            return false;
        } else {
            setModel((LoginModel) obj);
            return true;
        }
    }

    @Override // app.LoginBinding
    public final void setTheme(ThemeStyle themeStyle) {
        this.theme = themeStyle;
        synchronized (this) {
            // Bit 16 only feeds mask 80, so a theme change affects nothing but the status text
            // color.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override // app.LoginBinding
    public final void setModel(LoginModel k) {
        this.model = k;
        synchronized (this) {
            // Bit 32 is part of every model-derived mask. A new model therefore recomputes busy
            // state, texts, status and click listeners, and re-registers each observed field.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChanged(int i, Object obj, int i2) {
        // Index i is the registration slot given to updateRegistration in executePendingUpdates: 0
        // busy, 1 id, 2 password, 3 status. Any other index is reported as unhandled.
        if (i == 0) {
            return onBusyChanged((ObservableSource) obj, i2);
        }
        if (i == 1) {
            return onIdChanged((ObservableSource) obj, i2);
        }
        if (i == 2) {
            return onPasswordChanged((ObservableSource) obj, i2);
        }
        if (i != 3) {
            return false;
        }
        return onStatusChanged((ObservableSource) obj, i2);
    }

    private boolean onBusyChanged(ObservableSource field, int i) {
        // Only change code 0 marks the field dirty and returns true; any other code is ignored and
        // returns false. The next three handlers follow the same rule.
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onIdChanged(ObservableSource field, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordChanged(ObservableSource field, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChanged(ObservableSource field, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executePendingUpdates() {
        long j;
        // The flags are read and cleared in one locked step. A change arriving during this pass
        // therefore sets fresh bits for the next pass and is not lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ThemeStyle themeStyle = this.theme;
        LoginModel k = this.model;
        // The color comes from the theme only when the initial or theme bit (mask 80) is set; when
        // no theme is present, it falls back to 0.
        int i = ((80 & j) == 0 || themeStyle == null) ? 0 : themeStyle.textEmphasisColor;
        String statusText;
        boolean busy;
        boolean enabled;
        String passwordText;
        boolean hasStatus;
        CancelClickListener cancel;
        OkClickListener ok;
        String idText;
        // Mask 111 covers every bit except the theme bit, so a theme-only change skips all model
        // reads. For example, setModel leaves j = 32: every model branch below runs, while mask 80
        // stays clear and the status color is left unchanged.
        if ((j & 111) != 0) {
            if ((j & 97) != 0) {
                ObservableField busyField = k != null ? k.busy : null;
                // Registers the current busy field in slot 0 so that its later changes reach
                // onFieldChanged with index 0; a null model passes null.
                updateRegistration(0, busyField);
                Boolean bool = busyField != null ? (Boolean) busyField.get() : null;
                // A missing model, field or value counts as not busy, which leaves the form
                // enabled.
                busy = bool != null && bool;
                enabled = !busy;
            } else {
                busy = false;
                enabled = false;
            }
            if ((j & 98) != 0) {
                ObservableField idField = k != null ? k.id : null;
                updateRegistration(1, idField);
                idText = idField != null ? (String) idField.get() : null;
            } else {
                idText = null;
            }
            if ((j & 100) != 0) {
                ObservableField passwordField = k != null ? k.password : null;
                updateRegistration(2, passwordField);
                passwordText = passwordField != null ? (String) passwordField.get() : null;
            } else {
                passwordText = null;
            }
            // Listeners are handed out only when a model is present; otherwise both buttons
            // receive null listeners.
            if ((j & 96) != 0 && k != null) {
                cancel = this.cancelListener;
                if (cancel == null) {
                    cancel = new CancelClickListener();
                    this.cancelListener = cancel;
                }
                cancel.model = k;
                if (k == null) {
                    cancel = null;
                }
                ok = this.okListener;
                if (ok == null) {
                    ok = new OkClickListener();
                    this.okListener = ok;
                }
                ok.model = k;
                if (k == null) {
                    ok = null;
                }
            } else {
                cancel = null;
                ok = null;
            }
            if ((j & 104) != 0) {
                ObservableField statusField = k != null ? k.status : null;
                updateRegistration(3, statusField);
                statusText = statusField != null ? (String) statusField.get() : null;
                // The status view is enabled only while a status string is present.
                hasStatus = statusText != null;
            } else {
                statusText = null;
                hasStatus = false;
            }
        } else {
            statusText = null;
            busy = false;
            enabled = false;
            passwordText = null;
            hasStatus = false;
            cancel = null;
            ok = null;
            idText = null;
        }
        // The busy state enables or disables every input, label and button together. It also shows
        // the progress view (0 is VISIBLE) or removes it (8 is GONE).
        if ((j & 97) != 0) {
            this.infoView.setEnabled(enabled);
            this.idLabel.setEnabled(enabled);
            this.passwordLabel.setEnabled(enabled);
            this.progressView.setVisibility(busy ? 0 : 8);
            this.cancelButton.setEnabled(enabled);
            this.okButton.setEnabled(enabled);
            this.idEdit.setEnabled(enabled);
            this.passwordEdit.setEnabled(enabled);
        }
        // On the initial pass only, this sets the linkified info text and attaches the id and
        // password watchers once.
        if ((64 & j) != 0) {
            TextView textView = this.infoView;
            textView.getResources();
            LinkTextHelper.setLinkifiedText(textView, "Talk(掲示板サービス)については <a href=https://talk.jp>https://talk.jp</a> を参照してください。");
            TextViewBindingAdapter.setTextWatcher(this.idEdit, null, null, this.idTextListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, this.passwordTextListener);
        }
        if ((j & 104) != 0) {
            this.statusView.setEnabled(hasStatus);
            this.statusView.setText(statusText);
        }
        if ((j & 80) != 0) {
            this.statusView.setTextColor(i);
        }
        // Reattaches the button listeners whenever the model bits change, which clears them to
        // null when the model is gone.
        if ((j & 96) != 0) {
            this.cancelButton.setOnClickListener(cancel);
            this.okButton.setOnClickListener(ok);
        }
        if ((j & 98) != 0) {
            TextViewBindingAdapter.setText(this.idEdit, idText);
        }
        if ((j & 100) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, passwordText);
        }
    }

    /**
     * Signals cancellation by setting model.cancelRequested to TRUE. The model must be set before
     * any click, and executePendingUpdates ensures this by attaching the listener only together
     * with a model.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        LoginModel model;

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            this.model.cancelRequested.set(Boolean.TRUE);
        }
    }

    public static final class OkClickListener implements View.OnClickListener {
        LoginModel model;

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // Clears any earlier status and sets busy before starting the login thread. Setting
            // busy notifies slot 0, so the next binding pass disables the form and shows the
            // progress view while the thread runs.
            LoginModel k = this.model;
            DebugLog.log("OKが押された  id:%s", k.id.get());
            k.status.set(null);
            k.busy.set(Boolean.TRUE);
            new LoginModel.LoginThread(k).start();
        }
    }
}

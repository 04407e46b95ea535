/*
 * Declares the abstract data-binding holder for a clipboard URL layout. It keeps typed references
 * to the layout's buttons, title, input field and optional hint view. It also holds the bindable
 * state, namely the fragment, title text and enabled and checked flags. Callers set that state
 * through the four abstract setters, and a concrete subclass decides how the views are refreshed
 * from it.
 */
package app;

import o.ToolbarTextButton;
import o.ClipboardUrlFragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ClipboardUrlBinding extends ViewDataBinding {

    @NonNull
    public final Button primaryButton;
    @NonNull
    public final ToolbarTextButton toolbarTextButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final EditText inputField;
    @Nullable
    private TextView hintView;
    @Nullable
    protected CharSequence titleText;

    @Nullable
    protected ClipboardUrlFragment clipboardFragment;
    protected boolean enabled;
    protected boolean checked;

    /**
     * The caller resolves and casts every view. Of these, only hintView may be null, so code that
     * reads it must check for null first.
     */
    protected ClipboardUrlBinding(@NonNull Object dataBindingComponent,
                                  @NonNull View root,
                                  @NonNull Button primaryButton,
                                  @NonNull ToolbarTextButton toolbarTextButton,
                                  @NonNull TextView titleView,
                                  @NonNull Button secondaryButton,
                                  @NonNull EditText inputField,
                                  @Nullable TextView hintView) {
        // The 0 is ViewDataBinding's local field count, so this binding observes no observable
        // fields and registers no change listeners for them.
        super(dataBindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.toolbarTextButton = toolbarTextButton;
        this.titleView = titleView;
        this.secondaryButton = secondaryButton;
        this.inputField = inputField;
        this.hintView = hintView;
    }

    public abstract void setItem(@Nullable ClipboardUrlFragment clipboardFragment);

    public abstract void setEnabledState(boolean enabled);

    public abstract void setChecked(boolean checked);

    public abstract void setTitleText(@Nullable CharSequence titleText);

}

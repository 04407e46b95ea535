/*
 * Declares the abstract binding for a slider panel. It holds final references to the panel's
 * buttons, four seek bar and text input pairs, a preview canvas, its container and a horizontal
 * scroll view, plus a view model field. Callers push the view model through setViewModelState,
 * which a concrete subclass implements.
 */
package app;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SliderPanelBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton primaryButton;
    @NonNull
    public final SeekBar primarySeekBar;
    @NonNull
    public final EditText primaryInput;
    @NonNull
    public final SeekBar secondarySeekBar;
    @NonNull
    public final EditText secondaryInput;
    @NonNull
    public final PreviewCanvasView canvas;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ToolButton actionButton;

    @NonNull
    public final SeekBar thirdSeekBar;
    @NonNull
    public final EditText thirdInput;
    @NonNull
    public final SeekBar fourthSeekBar;
    @NonNull
    public final EditText fourthInput;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final HorizontalScrollView scrollView;


    @Nullable
    protected SliderPanelView mViewModel;

    /**
     * Every view is resolved by the caller and must be non-null, and each is stored exactly as
     * passed.
     */
    protected SliderPanelBinding(@NonNull Object dataBindingComponent,
                                 @NonNull View root,
                                 @NonNull ImageButton primaryButton,
                                 @NonNull SeekBar primarySeekBar,
                                 @NonNull EditText primaryInput,
                                 @NonNull SeekBar secondarySeekBar,
                                 @NonNull EditText secondaryInput,
                                 @NonNull PreviewCanvasView canvas,
                                 @NonNull RelativeLayout container,
                                 @NonNull ToolButton actionButton,
                                 @NonNull SeekBar thirdSeekBar,
                                 @NonNull EditText thirdInput,
                                 @NonNull SeekBar fourthSeekBar,
                                 @NonNull EditText fourthInput,
                                 @NonNull ImageButton closeButton,
                                 @NonNull HorizontalScrollView scrollView) {
        // The 0 is ViewDataBinding's local field count, so no observable fields are tracked by
        // this binding.
        super(dataBindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.primarySeekBar = primarySeekBar;
        this.primaryInput = primaryInput;
        this.secondarySeekBar = secondarySeekBar;
        this.secondaryInput = secondaryInput;
        this.canvas = canvas;
        this.container = container;
        this.actionButton = actionButton;
        this.thirdSeekBar = thirdSeekBar;
        this.thirdInput = thirdInput;
        this.fourthSeekBar = fourthSeekBar;
        this.fourthInput = fourthInput;
        this.closeButton = closeButton;
        this.scrollView = scrollView;
    }

    /**
     * Abstract, so each concrete binding decides how the state reaches the views; a null state is
     * allowed.
     */
    public abstract void setViewModelState(@Nullable SliderPanelView viewModelState);
}

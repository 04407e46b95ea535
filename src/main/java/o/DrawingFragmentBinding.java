package o;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the drawing fragment layout. Subclasses bind a DrawingFragment model through
 * bindModel.
 */
public abstract class DrawingFragmentBinding extends ViewDataBinding
{

    public final ActionButton actionFive;
    public final ActionButton actionFour;
    public final ActionButton actionOne;
    public final ActionButton actionSix;
    public final ActionButton actionThree;
    public final ActionButton actionTwo;
    public final ActionButton backButton;
    public final CheckableButton bodyView;
    public final ImageButton closeIcon;
    public final Button doneButton;
    public final CheckableButton footerView;
    public final ImageButton helpButton;
    public final ImageButton menuButton;
    public final ProgressView progressView;
    public final ScrollListener rootScrollListener;
    public final CheckableButton subtitleView;
    protected DrawingFragment model;
    private TextView titleText;
    private ScrollView scrollContainer;

    /**
     * Arguments are positional. Their order follows this signature, not the field order. A swapped
     * pair of the same type, such as two ActionButtons, still compiles but binds the wrong view.
     */
    protected DrawingFragmentBinding(Object bindingComponent, View root, ActionButton backButton, Button doneButton,
                                  CheckableButton bodyView, ImageButton helpButton, TextView titleText,
                                  CheckableButton subtitleView, ProgressView progressView,
                                  ScrollListener rootScrollListener, CheckableButton footerView,
                                  ActionButton actionOne, ActionButton actionTwo, ActionButton actionThree,
                                  ActionButton actionFour, ActionButton actionFive, ActionButton actionSix,
                                  ImageButton closeIcon, ScrollView scrollContainer, ImageButton menuButton)
    {
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.bodyView = bodyView;
        this.helpButton = helpButton;
        // titleText and scrollContainer are private, so only this class reaches them. Every other
        // view is public.
        this.titleText = titleText;
        this.subtitleView = subtitleView;
        this.progressView = progressView;
        this.rootScrollListener = rootScrollListener;
        this.footerView = footerView;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
        this.actionFour = actionFour;
        this.actionFive = actionFive;
        this.actionSix = actionSix;
        this.closeIcon = closeIcon;
        this.scrollContainer = scrollContainer;
        this.menuButton = menuButton;
    }

    /**
     * Stores the model and requests rebinding of dependent views.
     */
    public abstract void bindModel(DrawingFragment drawingFragment);

}

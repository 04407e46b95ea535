/*
 * Abstract data-binding holder for a drawing screen that keeps references to its views and a
 * DrawingFragment model. A concrete subclass passes every view through the positional constructor.
 * The public view fields are final and are set only there. titleText and scrollContainer are
 * private, so nothing outside this class can reach them. Subclasses implement bindModel and may
 * use the protected model field.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class DrawingFragmentBinding extends ViewDataBinding
{

    /**
     * The six action swatches are declared here in alphabetical order, but the constructor takes
     * them in order one through six, after footerView.
     */
    public final SwatchView actionFive;
    public final SwatchView actionFour;
    public final SwatchView actionOne;
    public final SwatchView actionSix;
    public final SwatchView actionThree;
    public final SwatchView actionTwo;
    public final SwatchView backButton;
    public final CheckableImageButton bodyView;
    public final ImageButton closeIcon;
    public final Button doneButton;
    public final CheckableImageButton footerView;
    public final ImageButton helpButton;
    public final ImageButton menuButton;
    public final DrawingView progressView;
    public final ColorPickerView rootScrollListener;
    public final CheckableImageButton subtitleView;
    /**
     * Not assigned anywhere in this class, so it stays null until a subclass sets it.
     */
    protected DrawingFragment model;
    private TextView titleText;
    private ScrollView scrollContainer;

    /**
     * Arguments are positional. Their order follows this signature, not the field order. A swapped
     * pair of the same type, such as two SwatchViews, still compiles but binds the wrong view.
     */
    protected DrawingFragmentBinding(Object bindingComponent, View root, SwatchView backButton, Button doneButton,
                                  CheckableImageButton bodyView, ImageButton helpButton, TextView titleText,
                                  CheckableImageButton subtitleView, DrawingView progressView,
                                  ColorPickerView rootScrollListener, CheckableImageButton footerView,
                                  SwatchView actionOne, SwatchView actionTwo, SwatchView actionThree,
                                  SwatchView actionFour, SwatchView actionFive, SwatchView actionSix,
                                  ImageButton closeIcon, ScrollView scrollContainer, ImageButton menuButton)
    {
        // The third argument is the ViewDataBinding local field count. Zero means this base tracks
        // no observable fields.
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.bodyView = bodyView;
        this.helpButton = helpButton;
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
     * Each concrete subclass decides how the given DrawingFragment is stored and applied to the
     * views.
     */
    public abstract void bindModel(DrawingFragment drawingFragment);

}

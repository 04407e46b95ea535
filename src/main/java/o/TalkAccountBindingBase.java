/*
 * Abstract data-binding holder that exposes the form's views as final fields and holds two bound
 * variables, a PostFragment and a PostViewModel, for the subclass to read. The constructor
 * receives each view already located by the subclass. The abstract setters let code outside bind
 * either variable without knowing the concrete class. findBinding attaches a binding to an
 * existing view.
 */
package o;

import app.ImageGridView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class TalkAccountBindingBase extends ViewDataBinding
{
  public final ImageLoadView headerView;
  public final FrameLayout progressFrame;

  /**
   * Set through setSettings. Until then it is null, which the subclass turns into default view
   * state.
   */
  protected PostViewModel settings;

  /**
   * Set through setThread. It is read when a click arrives, and while it is null clicks do
   * nothing.
   */
  protected PostFragment thread;
  public final ProgressBar progressBar;
  public final RichEditText footerView;
  public final ThemedTextView toggleView;
  public final Button saveButton;
  public final FrameLayout actionFrame;
  public final ImageGridView optionsView;
  public final CheckBox accountCheck;
  public final EditText accountIdInput;
  public final TextView hintText;
  public final EditText nameInput;
  public final ImageView iconView;
  public final FrameLayout iconFrame;
  public final Button cancelButton;
  public final ImageView arrowView;
  public final LinearLayout detailsLayout;
  public final CheckBox notifyCheck;
  public final TextView summaryText;

  public final CounterEditText statusView;
  public final ProgressBar spinner;
  public final TextView footerText;
  public final LinearLayout footerLayout;
  public final CheckBox extraCheck;

  protected TalkAccountBindingBase(Object bindingComponent, View root, ImageLoadView headerView, FrameLayout progressFrame, ProgressBar progressBar, RichEditText footerView, ThemedTextView toggleView, Button saveButton, FrameLayout actionFrame, ImageGridView optionsView, CheckBox accountCheck, EditText accountIdInput, TextView hintText, EditText nameInput, ImageView iconView, FrameLayout iconFrame, Button cancelButton, ImageView arrowView, LinearLayout detailsLayout, CheckBox notifyCheck, TextView summaryText, CounterEditText statusView, ProgressBar spinner, TextView footerText, LinearLayout footerLayout, CheckBox extraCheck)
  {
    // 3 is the number of observable local fields, matching ids 0 to 2 that the subclass registers
    // and handles in onFieldChange.
    super(bindingComponent, root, 3);
    this.headerView = headerView;
    this.progressFrame = progressFrame;
    this.progressBar = progressBar;
    this.footerView = footerView;
    this.toggleView = toggleView;
    this.saveButton = saveButton;
    this.actionFrame = actionFrame;
    this.optionsView = optionsView;
    this.accountCheck = accountCheck;
    this.accountIdInput = accountIdInput;
    this.hintText = hintText;
    this.nameInput = nameInput;
    this.iconView = iconView;
    this.iconFrame = iconFrame;
    this.cancelButton = cancelButton;
    this.arrowView = arrowView;
    this.detailsLayout = detailsLayout;
    this.notifyCheck = notifyCheck;
    this.summaryText = summaryText;
    this.statusView = statusView;
    this.spinner = spinner;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.extraCheck = extraCheck;
  }

  public static TalkAccountBindingBase findBinding(View view)
  {
    DataBindingUtil.getDefaultComponent();
    // Binds an already inflated view against a fixed layout id with no binding component, and
    // casts the result to this type.
    return (TalkAccountBindingBase)ViewDataBinding.bind(null, view, 2131558567);
  }

  public abstract void setThread(PostFragment thread);
  
  public abstract void setSettings(PostViewModel settings);
}

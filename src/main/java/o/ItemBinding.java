/*
 * A data binding for a row with two texts. A Headline set through setColorItem or variable id 15
 * marks the binding dirty and requests a rebind. executeBindings then copies the title and summary
 * into two TextViews under a root LinearLayout. Dirty state lives in one bit field that is only
 * read or written inside blocks synchronized on the binding.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.lorvavan.a2chMate.R;

public final class ItemBinding extends ColorGridBinding
{
  /**
   * Bit 1 marks a changed item and bit 2 a pending first bind; -1 sets every bit until the
   * constructor replaces it with 2.
   */
  private long dirtyFlags = -1L;
  private final TextView mboundView1;
  private final TextView mboundView2;
  private final LinearLayout rootLayout;

  public ItemBinding(DataBindingComponent paramBindingComponent, View paramView)
  {
    // mapBindings yields 3 views, and their order fixes the casts below: root, title view, summary
    // view.
    this(paramBindingComponent, paramView, mapBindings(paramBindingComponent, paramView, 3, null, null));
  }

  private ItemBinding(DataBindingComponent paramBindingComponent, View paramView, Object[] paramArrayOfObject)
  {
    super(paramBindingComponent, paramView);
    this.rootLayout = ((LinearLayout)paramArrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.mboundView1 = ((TextView)paramArrayOfObject[1]);
    this.mboundView1.setTag(null);
    this.mboundView2 = ((TextView)paramArrayOfObject[2]);
    this.mboundView2.setTag(null);
    paramView.setTag(R.id.dataBinding, this);
    synchronized (this)
    {
      // Value 2 makes the first pass bind before any item is set, so a missing headline hides both
      // views.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L)
        return true;
      else
        return false;

    }
  }

  @Override
  public final boolean setVariable(int paramInt, Object paramObject)
  {
    // Only variable id 15 is accepted; any other id returns false and leaves the binding as it
    // was.
    if (15 == paramInt)
    {
      setColorItem((Headline)paramObject);
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public final void setColorItem(Headline paramHeadline)
  {
    this.item = paramHeadline;
    synchronized (this)
    {
      // ORs in bit 1 instead of replacing the field, so a pending first-bind bit survives; e.g. 2
      // becomes 3.
      this.dirtyFlags = (0x1 | this.dirtyFlags);
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      // Reads and clears the flags in one locked step, so changes made while binding are kept for
      // the next pass.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    Headline headline = this.item;
    // Mask 3 covers both the item bit and the first-bind bit; when neither is set, no view is
    // touched.
    long itemDirty = flags & 3L;
    String title = null;
    CharSequence summary = null;
    boolean titleVisible;
    boolean summaryVisible;
    if (itemDirty != 0L)
    {
      if (headline != null)
      {
        title = headline.title;
        summary = headline.summary;
      }
      // TextUtils.isEmpty treats null and zero length alike, so a null headline hides both views.
      boolean titleEmpty = TextUtils.isEmpty(title);
      boolean summaryEmpty = TextUtils.isEmpty(summary);
      titleVisible = !titleEmpty;
      summaryVisible = !summaryEmpty;
    }
    else
    {
      titleVisible = false;
      summaryVisible = false;
    }
    if (itemDirty != 0L)
    {
      // Empty texts hide their views.
      this.mboundView1.setVisibility(titleVisible ? 0 : 8);
      TextViewBindingAdapter.setText(this.mboundView1, title);
      this.mboundView2.setVisibility(summaryVisible ? 0 : 8);
      TextViewBindingAdapter.setText(this.mboundView2, summary);
    }
  }

  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    return false;
  }
}

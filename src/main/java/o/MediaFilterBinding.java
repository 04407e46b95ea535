/*
 * Data binding for a row of four toggle buttons (image, rank, link and video) plus a root layout
 * whose background comes from the theme. Setters and observable callbacks set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose inputs changed. Each toggle's label shows a count from a ViewStateFlags
 * ObservableInt, or a fixed label when the count is negative. Each toggle's checked state is bound
 * both ways to an ObservableBoolean, and the entry supplies the image toggle's long-click
 * handling.
 */
package o;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.PropertyChangeRegistry;

public final class MediaFilterBinding extends MediaFilterBindingBase {
  /**
   * Maps one view id from the layout to slot 5 of the bindings array, which holds the TextView
   * passed to the base class.
   */
  private static final SparseIntArray sViewIdsWithKeys;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewIdsWithKeys = sparseIntArray;
    sparseIntArray.put(2131362497, 5);
  }
  
  /**
   * Writes the image toggle's state back into viewModel.failed. The value is compared first, so a
   * setChecked call from executeBindings with the same value fires no change and the two-way
   * binding does not loop. Callbacks are read under the observable's lock but notified outside it,
   * and with no callbacks registered only the value is stored.
   */
  private FlagListener mImageListener = new FlagListener() {
      @Override
      public final void apply() {
        boolean bool = imageToggle.isChecked();
        ViewStateFlags viewStateFlags = viewModel;
        if (viewStateFlags != null) {
          ObservableBoolean observableBoolean = viewStateFlags.failed;
          if (observableBoolean != null && bool != observableBoolean.mValue) {
            observableBoolean.mValue = bool;
            PropertyChangeRegistry changeRegistry;
            synchronized (observableBoolean) {
              changeRegistry = observableBoolean.mCallbacks;
              if (changeRegistry == null)
                return; 
            } 
            changeRegistry.notifyChange(observableBoolean, 0);
          } 
        } 
      }
    };
  
  private LongClickHandler mLongClickHandler;
  
  /**
   * Uses the same write-back pattern as mImageListener, storing the link toggle's state into
   * viewModel.showing.
   */
  private FlagListener mLinkListener = new FlagListener() {
      @Override
      public final void apply() {
        boolean bool = mLinkToggle.isChecked();
        ViewStateFlags viewStateFlags = viewModel;
        if (viewStateFlags != null) {
          ObservableBoolean observableBoolean = viewStateFlags.showing;
          if (observableBoolean != null && bool != observableBoolean.mValue) {
            observableBoolean.mValue = bool;
            PropertyChangeRegistry changeRegistry;
            synchronized (observableBoolean) {
              changeRegistry = observableBoolean.mCallbacks;
              if (changeRegistry == null)
                return; 
            } 
            changeRegistry.notifyChange(observableBoolean, 0);
          } 
        } 
      }
    };
  
  /**
   * Bits are 0x1 maxIndex, 0x2 minIndex, 0x4 closed, 0x8 showing, 0x10 loading, 0x20 lastIndex,
   * 0x40 selectedIndex, 0x80 failed, 0x100 viewModel, 0x200 entry, 0x400 filter and 0x800 full
   * rebind. Bits from 0x1000 to 0x80000 are set only on the local copy in executeBindings, where
   * they record whether each count is negative.
   */
  private long mDirtyFlags;
  
  /**
   * Uses the same write-back pattern, storing the video toggle's state into viewModel.closed.
   */
  private FlagListener mVideoListener = new FlagListener() {
      @Override
      public final void apply() {
        boolean bool = mVideoToggle.isChecked();
        ViewStateFlags viewStateFlags = viewModel;
        if (viewStateFlags != null) {
          ObservableBoolean observableBoolean = viewStateFlags.closed;
          if (observableBoolean != null && bool != observableBoolean.mValue) {
            observableBoolean.mValue = bool;
            PropertyChangeRegistry changeRegistry;
            synchronized (observableBoolean) {
              changeRegistry = observableBoolean.mCallbacks;
              if (changeRegistry == null)
                return; 
            } 
            changeRegistry.notifyChange(observableBoolean, 0);
          } 
        } 
      }
    };
  
  /**
   * Uses the same write-back pattern, storing the rank toggle's state into viewModel.loading.
   */
  private FlagListener mRankListener = new FlagListener() {
      @Override
      public final void apply() {
        boolean bool = mRankToggle.isChecked();
        ViewStateFlags viewStateFlags = viewModel;
        if (viewStateFlags != null) {
          ObservableBoolean observableBoolean = viewStateFlags.loading;
          if (observableBoolean != null && bool != observableBoolean.mValue) {
            observableBoolean.mValue = bool;
            PropertyChangeRegistry changeRegistry;
            synchronized (observableBoolean) {
              changeRegistry = observableBoolean.mCallbacks;
              if (changeRegistry == null)
                return; 
            } 
            changeRegistry.notifyChange(observableBoolean, 0);
          } 
        } 
      }
    };
  
  private final LinearLayout mRootLayout;
  
  private final ToggleButton mRankToggle;
  
  private final ToggleButton mVideoToggle;
  
  private final ToggleButton mLinkToggle;
  
  /**
   * Maps variable ids 35, 21 and 43 to viewModel, entry and filter. Any other id returns false,
   * which tells the caller the variable was not handled here.
   */
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    if (35 == paramInt) {
      setViewModel((ViewStateFlags)paramObject);
    } else if (21 == paramInt) {
      setEntry((MediaEntry)paramObject);
    } else {
      if (43 != paramInt)
        return false; 
      setFilter((ThemeStyle)paramObject);
    } 
    return true;
  }
  
  private MediaFilterBinding(DataBindingComponent paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots come from mapBindings: 0 is the root layout, 1 rank, 2 link, 3 image, 4 video and 5
    // the TextView. Each view's tag is cleared once the view has been resolved.
    super(paramBindingComponent, paramView, (ToggleButton)paramArrayOfObject[3], (TextView)paramArrayOfObject[5]);
    this.mDirtyFlags = -1L;
    this.imageToggle.setTag(null);
    LinearLayout linearLayout = (LinearLayout)paramArrayOfObject[0];
    this.mRootLayout = linearLayout;
    linearLayout.setTag(null);
    ToggleButton toggleButton4 = (ToggleButton)paramArrayOfObject[1];
    this.mRankToggle = toggleButton4;
    toggleButton4.setTag(null);
    ToggleButton toggleButton1 = (ToggleButton)paramArrayOfObject[2];
    this.mLinkToggle = toggleButton1;
    toggleButton1.setTag(null);
    ToggleButton toggleButton3 = (ToggleButton)paramArrayOfObject[4];
    this.mVideoToggle = toggleButton3;
    toggleButton3.setTag(null);
    // Stores this binding on the root view under a view-tag id, so it can be found from the view
    // later.
    paramView.setTag(2131362051, this);
    // Marks every binding as dirty for the first rebind.
    synchronized (this) {
      this.mDirtyFlags = 2048L;
    } 
    requestRebind();
  }
  
  public MediaFilterBinding(DataBindingComponent paramBindingComponent, View paramView) {
    // Six slots are reserved, matching the indices 0 to 5 read in the private constructor.
    this(paramBindingComponent, paramView, mapBindings(paramBindingComponent, paramView, 6, null, sViewIdsWithKeys));
  }
  
  @Override
  public final void setViewModel(ViewStateFlags paramViewStateFlags) {
    // Each setter stores its value, ORs its own bit under the lock, notifies observers of the
    // variable id and schedules a rebind. The views themselves change only later, in
    // executeBindings.
    this.viewModel = paramViewStateFlags;
    synchronized (this) {
      this.mDirtyFlags |= 0x100L;
    } 
    notifyPropertyChanged(35);
    super.requestRebind();
  }
  
  @Override
  public final void setEntry(MediaEntry paramMediaEntry) {
    this.entry = paramMediaEntry;
    synchronized (this) {
      this.mDirtyFlags |= 0x200L;
    } 
    notifyPropertyChanged(21);
    super.requestRebind();
  }
  
  @Override
  public final void setFilter(ThemeStyle paramThemeStyle) {
    this.filter = paramThemeStyle;
    synchronized (this) {
      this.mDirtyFlags |= 0x400L;
    } 
    notifyPropertyChanged(43);
    super.requestRebind();
  }
  
  @Override
  public final void executeBindings() {
    long l1;
    // Takes and clears the dirty bits in one locked step. A change that arrives while the views
    // are being updated therefore sets fresh bits for the next pass instead of being lost.
    synchronized (this) {
      l1 = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    ViewStateFlags viewStateFlags = this.viewModel;
    MediaEntry mediaEntry = this.entry;
    ThemeStyle themeStyle = this.filter;
    boolean imageChecked;
    int linkCount;
    boolean hasLinkCount;
    int rankCount;
    boolean hasRankCount;
    int imageCount;
    int videoCount;
    boolean hasVideoCount;
    boolean hasImageCount;
    boolean videoChecked;
    boolean linkChecked;
    boolean rankChecked;
    // 0x9FF covers the eight observable bits, the viewModel bit and the full-rebind bit. When none
    // of them is set, every view-model value falls back to 0 or false.
    if ((l1 & 0x9FFL) != 0L) {
      // The rank label is recomputed when maxIndex, viewModel or everything has changed.
      long l2 = l1 & 0x901L;
      if (l2 != 0L) {
        ObservableInt observableInt;
        if (viewStateFlags != null) {
          observableInt = viewStateFlags.maxIndex;
        } else {
          observableInt = null;
        } 
        // Registers maxIndex under local field id 0, so its later changes come back through
        // onFieldChange with id 0.
        updateRegistration(0, observableInt);
        if (observableInt != null) {
          rankCount = observableInt.mValue;
        } else {
          rankCount = 0;
        } 
        // A count of zero or more selects the formatted label (bit 0x8000), and a negative count
        // selects the fixed one (bit 0x4000). For maxIndex 12 the rank toggle shows string
        // 2131886847 formatted with 12, while for -1 it shows the literal set below.
        hasRankCount = rankCount >= 0;
        if (l2 != 0L) {
          if (hasRankCount) {
            l1 |= 0x8000L;
          } else {
            l1 |= 0x4000L;
          } 
        } 
      } else {
        rankCount = 0;
        hasRankCount = false;
      } 
      // The image label comes from minIndex under field id 1, using bits 0x2000 and 0x1000.
      long l3 = l1 & 0x902L;
      if (l3 != 0L) {
        ObservableInt observableInt;
        if (viewStateFlags != null) {
          observableInt = viewStateFlags.minIndex;
        } else {
          observableInt = null;
        } 
        updateRegistration(1, observableInt);
        if (observableInt != null) {
          imageCount = observableInt.mValue;
        } else {
          imageCount = 0;
        } 
        hasImageCount = imageCount >= 0;
        if (l3 != 0L) {
          if (hasImageCount) {
            l1 |= 0x2000L;
          } else {
            l1 |= 0x1000L;
          } 
        } 
      } else {
        imageCount = 0;
        hasImageCount = false;
      } 
      // The video toggle's checked state comes from closed under field id 2.
      if ((l1 & 0x904L) != 0L) {
        ObservableBoolean observableBoolean;
        if (viewStateFlags != null) {
          observableBoolean = viewStateFlags.closed;
        } else {
          observableBoolean = null;
        } 
        updateRegistration(2, observableBoolean);
        if (observableBoolean != null) {
          videoChecked = observableBoolean.mValue;
        } else {
          videoChecked = false;
        } 
      } else {
        videoChecked = false;
      } 
      // The link toggle's checked state comes from showing under field id 3.
      if ((l1 & 0x908L) != 0L) {
        ObservableBoolean observableBoolean;
        if (viewStateFlags != null) {
          observableBoolean = viewStateFlags.showing;
        } else {
          observableBoolean = null;
        } 
        updateRegistration(3, observableBoolean);
        if (observableBoolean != null) {
          linkChecked = observableBoolean.mValue;
        } else {
          linkChecked = false;
        } 
      } else {
        linkChecked = false;
      } 
      // The rank toggle's checked state comes from loading under field id 4.
      if ((l1 & 0x910L) != 0L) {
        ObservableBoolean observableBoolean;
        if (viewStateFlags != null) {
          observableBoolean = viewStateFlags.loading;
        } else {
          observableBoolean = null;
        } 
        updateRegistration(4, observableBoolean);
        if (observableBoolean != null) {
          rankChecked = observableBoolean.mValue;
        } else {
          rankChecked = false;
        } 
      } else {
        rankChecked = false;
      } 
      // The video label comes from lastIndex under field id 5, using bits 0x80000 and 0x40000.
      long l4 = l1 & 0x920L;
      if (l4 != 0L) {
        ObservableInt observableInt;
        if (viewStateFlags != null) {
          observableInt = viewStateFlags.lastIndex;
        } else {
          observableInt = null;
        } 
        updateRegistration(5, observableInt);
        if (observableInt != null) {
          videoCount = observableInt.mValue;
        } else {
          videoCount = 0;
        } 
        hasVideoCount = videoCount >= 0;
        if (l4 != 0L) {
          if (hasVideoCount) {
            l1 |= 0x80000L;
          } else {
            l1 |= 0x40000L;
          } 
        } 
      } else {
        videoCount = 0;
        hasVideoCount = false;
      } 
      // The link label comes from selectedIndex under field id 6, using bits 0x20000 and 0x10000.
      long l5 = l1 & 0x940L;
      if (l5 != 0L) {
        ObservableInt observableInt;
        if (viewStateFlags != null) {
          observableInt = viewStateFlags.selectedIndex;
        } else {
          observableInt = null;
        } 
        updateRegistration(6, observableInt);
        if (observableInt != null) {
          linkCount = observableInt.mValue;
        } else {
          linkCount = 0;
        } 
        hasLinkCount = linkCount >= 0;
        if (l5 != 0L) {
          if (hasLinkCount) {
            l1 |= 0x20000L;
          } else {
            l1 |= 0x10000L;
          } 
        } 
      } else {
        linkCount = 0;
        hasLinkCount = false;
      } 
      // The image toggle's checked state comes from failed under field id 7.
      if ((l1 & 0x980L) != 0L) {
        ObservableBoolean observableBoolean;
        if (viewStateFlags != null) {
          observableBoolean = viewStateFlags.failed;
        } else {
          observableBoolean = null;
        } 
        updateRegistration(7, observableBoolean);
        if (observableBoolean != null) {
          imageChecked = observableBoolean.mValue;
        } else {
          imageChecked = false;
        } 
      } else {
        imageChecked = false;
      } 
    } else {
      imageChecked = false;
      linkCount = 0;
      hasLinkCount = false;
      rankCount = 0;
      hasRankCount = false;
      videoChecked = false;
      imageCount = 0;
      linkChecked = false;
      rankChecked = false;
      videoCount = 0;
      hasVideoCount = false;
      hasImageCount = false;
    } 
    // 0xA00 means the entry changed or everything did. The handler is created once and reused,
    // pointing at the current entry. A null entry leaves the listener null, which clears
    // long-click handling on the image toggle.
    long l6 = l1 & 0xA00L;
    LongClickHandler longClickHandler;
    if (l6 != 0L && mediaEntry != null) {
      longClickHandler = this.mLongClickHandler;
      if (longClickHandler == null) {
        longClickHandler = new LongClickHandler();
        this.mLongClickHandler = longClickHandler;
      } 
      longClickHandler.handler = mediaEntry;
      if (mediaEntry == null)
        longClickHandler = null; 
    } else {
      longClickHandler = null;
    } 
    // 0xC00 means the filter changed or everything did. With no filter, the root background is set
    // to null.
    long l7 = l1 & 0xC00L;
    Drawable drawable;
    if (l7 != 0L && themeStyle != null) {
      drawable = themeStyle.getListDrawable();
    } else {
      drawable = null;
    } 
    String str;
    // Formatted labels are built only for counts known to be zero or more, and the fallbacks below
    // fill in the negative cases.
    if ((l1 & 0x2000L) != 0L) {
      str = this.imageToggle.getResources().getString(2131886580, Integer.valueOf(imageCount));
    } else {
      str = null;
    } 
    String str1 = (l1 & 0x8000L) != 0L ? this.mRankToggle.getResources().getString(2131886847, Integer.valueOf(rankCount)) : null;
    String str2 = (l1 & 0x20000L) != 0L ? this.mLinkToggle.getResources().getString(2131886667, Integer.valueOf(linkCount)) : null;
    String str3 = (l1 & 0x80000L) != 0L ? this.mVideoToggle.getResources().getString(2131886708, Integer.valueOf(videoCount)) : null;
    // A negative count shows the plain label instead of the counted one.
    long l8 = l1 & 0x902L;
    if (l8 != 0L) {
      if (!hasImageCount) {
        this.imageToggle.getResources();
        str = "画像";
      } 
    } else {
      // When this label's inputs did not change, the string is dropped and the setText below is
      // skipped.
      str = null;
    } 
    long l9 = l1 & 0x901L;
    if (l9 != 0L) {
      if (!hasRankCount) {
        this.mRankToggle.getResources();
        str1 = "人気レス";
      } 
    } else {
      str1 = null;
    } 
    long l10 = l1 & 0x940L;
    if (l10 != 0L) {
      if (!hasLinkCount) {
        this.mLinkToggle.getResources();
        str2 = "リンク";
      } 
    } else {
      str2 = null;
    } 
    long l11 = l1 & 0x920L;
    if (l11 != 0L) {
      if (!hasVideoCount) {
        this.mVideoToggle.getResources();
        str3 = "動画";
      } 
    } else {
      str3 = null;
    } 
    // setChecked runs only when the state differs, so the toggle's change listener is not fired
    // with an unchanged value.
    if ((l1 & 0x980L) != 0L) {
      CompoundButton compoundButton = this.imageToggle;
      if (compoundButton.isChecked() != imageChecked)
        compoundButton.setChecked(imageChecked); 
    } 
    if (l8 != 0L)
      TextViewBindingAdapter.setText(this.imageToggle, str); 
    if (l6 != 0L)
      this.imageToggle.setOnLongClickListener(longClickHandler); 
    // Change listeners are attached only on the full rebind, the first pass after construction.
    // Each listener wraps a FlagListener in a CheckedListener.
    if ((l1 & 0x800L) != 0L) {
      CompoundButton compoundButton = this.imageToggle;
      FlagListener flagListener = this.mImageListener;
      if (flagListener == null) {
        compoundButton.setOnCheckedChangeListener(null);
      } else {
        compoundButton.setOnCheckedChangeListener(new CheckedListener(null, flagListener));
      } 
      CompoundButton compoundButton1 = this.mRankToggle;
      FlagListener flagListener1 = this.mRankListener;
      if (flagListener1 == null) {
        compoundButton1.setOnCheckedChangeListener(null);
      } else {
        compoundButton1.setOnCheckedChangeListener(new CheckedListener(null, flagListener1));
      } 
      CompoundButton compoundButton2 = this.mLinkToggle;
      FlagListener flagListener2 = this.mLinkListener;
      if (flagListener2 == null) {
        compoundButton2.setOnCheckedChangeListener(null);
      } else {
        compoundButton2.setOnCheckedChangeListener(new CheckedListener(null, flagListener2));
      } 
      CompoundButton compoundButton3 = this.mVideoToggle;
      FlagListener flagListener3 = this.mVideoListener;
      if (flagListener3 == null) {
        compoundButton3.setOnCheckedChangeListener(null);
      } else {
        compoundButton3.setOnCheckedChangeListener(new CheckedListener(null, flagListener3));
      } 
    } 
    // The root background follows the filter's list drawable.
    if (l7 != 0L)
      this.mRootLayout.setBackground(drawable); 
    if ((l1 & 0x910L) != 0L) {
      CompoundButton compoundButton = this.mRankToggle;
      if (compoundButton.isChecked() != rankChecked)
        compoundButton.setChecked(rankChecked); 
    } 
    if (l9 != 0L)
      TextViewBindingAdapter.setText(this.mRankToggle, str1); 
    if ((l1 & 0x908L) != 0L) {
      CompoundButton compoundButton = this.mLinkToggle;
      if (compoundButton.isChecked() != linkChecked)
        compoundButton.setChecked(linkChecked); 
    } 
    if (l10 != 0L)
      TextViewBindingAdapter.setText(this.mLinkToggle, str2); 
    if ((l1 & 0x904L) != 0L) {
      CompoundButton compoundButton = this.mVideoToggle;
      if (compoundButton.isChecked() != videoChecked)
        compoundButton.setChecked(videoChecked); 
    } 
    if (l11 != 0L)
      TextViewBindingAdapter.setText(this.mVideoToggle, str3); 
  }
  
  @Override
  public final boolean hasPendingBindings() {
    // Reports pending work while any dirty bit remains, including the construction bit before the
    // first executeBindings.
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // Local field ids match the updateRegistration calls: 0 maxIndex, 1 minIndex, 2 closed, 3
    // showing, 4 loading, 5 lastIndex, 6 selectedIndex, 7 failed. Unknown ids report no change.
    switch (paramInt1) {
      default:
        return false;
      case 7:
        return onChangeFailed(paramInt2);
      case 6:
        return onChangeSelectedIndex(paramInt2);
      case 5:
        return onChangeLastIndex(paramInt2);
      case 4:
        return onChangeLoading(paramInt2);
      case 3:
        return onChangeShowing(paramInt2);
      case 2:
        return onChangeClosed(paramInt2);
      case 1:
        return onChangeMinIndex(paramInt2);
      case 0:
        break;
    } 
    return onChangeMaxIndex(paramInt2);
  }
  
  /**
   * Only change id 0 sets the bit and returns true. Any other id returns false and requests no
   * rebind.
   */
  private boolean onChangeMaxIndex(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
  
  /**
   * Uses the same pattern as onChangeMaxIndex, setting bit 0x2 for minIndex.
   */
  private boolean onChangeMinIndex(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeClosed(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x4L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeShowing(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x8L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeLoading(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x10L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeLastIndex(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x20L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeSelectedIndex(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x40L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeFailed(int paramInt) {
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x80L;
        return true;
      } 
    } 
    return false;
  }
  
  /**
   * Long-click listener for the image toggle. It passes the clicked view to the entry's
   * isRegistered and returns that result as whether the press was consumed.
   */
  public static final class LongClickHandler implements View.OnLongClickListener {
    MediaEntry handler;
    
    @Override
    public final boolean onLongClick(View param1View) {
      return this.handler.isRegistered(param1View);
    }
  }
}

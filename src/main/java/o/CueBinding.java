/*
 * Data binding for a layout whose root is a LinearLayout with four tagged child views. It declares
 * no variables: setVariable accepts any id without storing anything, and executeBindings only
 * clears the dirty flags. The constructor marks the binding dirty and requests a rebind. After
 * that, hasPendingBindings reports true until executeBindings has run.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

public final class CueBinding extends CueLayoutBinding {
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each child view id to its slot in the bindings array. Slot 0 is the root container, so
    // the table starts at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action, 1);
    sViewsWithIds.put(R.id.badge_textview, 2);
    sViewsWithIds.put(R.id.launch, 3);
    sViewsWithIds.put(R.id.main_button, 4);
  }

  private final android.widget.LinearLayout container;
  private long dirtyFlags = -1;
  public CueBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 5-slot array from the root view. The private constructor then casts
    // slots 1 to 4 in the order 1, 3, 2, 4 for the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private CueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.TextView) bindings[1]
        , (o.BadgeView) bindings[3]
        , (o.ToolbarTextButton) bindings[2]
        , (o.ToolbarTextButton) bindings[4]
        );
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    // register this binding on the root view
    root.setTag(2131362051, this);
    // The flag is written under the same lock that hasPendingBindings and executeBindings use.
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Reports success for every variable id even though nothing is bound.
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}

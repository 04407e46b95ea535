/*
 * Abstract data-binding base for a list row that shows a title, a subtitle, selected and busy
 * flags and a RestoreFragment item; the concrete subclass implements the setters and fills the
 * protected fields.
 */
package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
    protected String title;

    protected String subtitle;

    protected RestoreFragment item;

    protected boolean selected;

    protected boolean busy;
    public final ChildBinding binding;

    /**
     * Passes 0 local fields to ViewDataBinding, so no observable fields are tracked; binding is
     * the included child layout's binding.
     */
    protected ItemRowBinding(Object ownerFragment, View root, ChildBinding binding) {
        super(ownerFragment, root, 0);
        this.binding = binding;
    }

    public abstract void setBusy(boolean busy);

    public abstract void setTitle(String paramString);

    public abstract void setSelected(boolean selected);

    public abstract void setSubtitle(String paramString);

    public abstract void setItem(RestoreFragment item);
}

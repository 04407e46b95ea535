/*
 * Abstract data binding base that exposes a confirm button and a StickyHeaderRecyclerView and
 * holds a BoardChooserDialog as its view model. Subclasses supply setViewModel.
 */
package o;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

public abstract class Objects extends ViewDataBinding {
    public final Button confirmButton;
    public final StickyHeaderRecyclerView dataHolder;
    protected BoardChooserDialog viewModel;

    protected Objects(Object object, View view, Button button, StickyHeaderRecyclerView recyclerView) {
        super(object, view, 0);
        this.confirmButton = button;
        this.dataHolder = recyclerView;
    }

    public abstract void setViewModel(BoardChooserDialog arg1);
}

package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.BoardSession;

/**
 * Base of the reader's one-line rows (footer, next thread, read mark): the text view and the
 * board session whose theme colours them; each row binds its own text and colours.
 */
public abstract class ResListTextRowBinding extends ViewDataBinding {
    public final TextView text;
    BoardSession session;
    boolean dirty = true;

    ResListTextRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.text = (TextView) root.findViewById(R.id.res_row_text);
        root.setTag(null);
        setRootTag(root);
    }

    public void setSession(BoardSession session) {
        this.session = session;
        dirty = true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

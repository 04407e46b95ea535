package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.BoardSession;
import o.ThemeStyle;

/**
 * The binding of layout/res_list_row_next, the row after the footer that leads to the
 * next thread, in the theme's footer colours.
 */
public class ResListRowNextBinding extends ViewDataBinding {
    public final TextView text;
    private BoardSession session;
    private boolean dirty = true;

    public ResListRowNextBinding(DataBindingComponent bindingComponent, View root) {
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

    @Override
    protected void executeBindings() {
        dirty = false;
        text.setText(R.string.res_list_next_thread);
        if (session != null) {
            ThemeStyle theme = session.prefs;
            getRoot().setBackgroundColor(theme.resFooterColor);
            text.setTextColor(theme.resFooterTextColor);
        }
    }
}

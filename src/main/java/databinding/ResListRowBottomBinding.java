package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.BoardSession;
import o.ThemeStyle;

/**
 * The binding of layout/res_list_row_bottom, the footer row after a thread's last post: the
 * theme's footer colours, and a notice while NG is off.
 */
public class ResListRowBottomBinding extends ViewDataBinding {
    public final TextView text;
    private BoardSession session;
    private Boolean ngDisabled;
    private boolean dirty = true;

    public ResListRowBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.text = (TextView) root.findViewById(R.id.res_row_text);
        root.setTag(null);
        setRootTag(root);
    }

    public void setSession(BoardSession session) {
        this.session = session;
        dirty = true;
    }

    public void setNgDisabled(Boolean ngDisabled) {
        this.ngDisabled = ngDisabled;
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
        if (session != null) {
            ThemeStyle theme = session.prefs;
            getRoot().setBackgroundColor(theme.resFooterColor);
            text.setTextColor(theme.resFooterTextColor);
        }
        boolean off = ngDisabled != null && ngDisabled;
        text.setText(off ? R.string.res_list_ng_disabled : 0);
        text.setVisibility(off ? View.VISIBLE : View.GONE);
    }
}

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ThemeStyle;

/**
 * The binding of layout/res_list_row_bottom, the footer row after a thread's last post: the
 * theme's footer colours, and a notice while NG is off.
 */
public class ResListRowBottomBinding extends ResListTextRowBinding {
    private Boolean ngDisabled;

    public ResListRowBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setNgDisabled(Boolean ngDisabled) {
        this.ngDisabled = ngDisabled;
        dirty = true;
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
        if (off) {
            text.setText(R.string.res_list_ng_disabled);
        }
        text.setVisibility(off ? View.VISIBLE : View.GONE);
    }
}

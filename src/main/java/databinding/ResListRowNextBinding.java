package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ThemeStyle;

/**
 * The binding of layout/res_list_row_next, the row after the footer that leads to the
 * next thread, in the theme's footer colours.
 */
public class ResListRowNextBinding extends ResListTextRowBinding {

    public ResListRowNextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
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

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ThemeStyle;

/**
 * The binding of layout/res_list_row_read_position, the mark between the read posts and
 * the new ones, in the theme's category colours.
 */
public class ResListRowReadPositionBinding extends ResListTextRowBinding {

    public ResListRowReadPositionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        text.setText(R.string.res_list_read_position);
        if (session != null) {
            ThemeStyle theme = session.prefs;
            getRoot().setBackgroundColor(theme.resHeaderBackgroundColor);
            text.setTextColor(theme.resCategoryTextColor);
        }
    }
}

package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import o.ThemeStyle;
import o.ThreadTitleSettings;

/**
 * The binding the app's mapper builds for layout/thread_list_row_group: the header row of the
 * threads ThreadListAdapter2 sets aside at the end of the list. It shows how many there are; the
 * row is activated while they are shown under it, and a tap (the adapter's click listener) shows
 * or hides them. Values are set first and drawn by updateViews.
 */
public class ThreadListRowGroupBinding extends ViewDataBinding {
    public final View rootView;
    public final TextView countView;
    private int count;
    private boolean expanded;
    private float textSize;

    public ThreadListRowGroupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ThreadListRowGroupBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        this.rootView = root;
        this.countView = (TextView) views[1];
        root.setTag(null);
        countView.setTag(null);
        setRootTag(root);
    }

    public void applyTheme(ThemeStyle theme) {
        countView.setTextColor(theme.textSecondaryColor);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    /** The row's text is three quarters of the thread titles' size, as the rows' second lines. */
    public void applyDisplaySettings(ThreadTitleSettings settings) {
        textSize = settings.scale * 3.0f / 4.0f;
    }

    public void updateViews() {
        countView.setText(String.valueOf(count));
        if (textSize > 0) {
            countView.setTextSize(textSize);
        }
        rootView.setActivated(expanded);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.ListViewModel;

/**
 * The binding the app's mapper builds for layout/thread_list (o.ThreadListFragment): the list
 * screen's views by id, and the status line bound to the list state's status (shown only when
 * there is one).
 */
public class ThreadListBinding extends ViewDataBinding {
    public final TextView statusView;
    private ListViewModel state;

    public ThreadListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.statusView = (TextView) root.findViewById(R.id.thread_status);
        root.setTag(null);
        setRootTag(root);
        requestRebind();
    }

    public void setState(ListViewModel state) {
        this.state = state;
        updateLiveDataRegistration(0, state != null ? state.status : null);
        requestRebind();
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
        // The only field is the state's status.
        return localFieldId == 0;
    }

    @Override
    protected void executeBindings() {
        String status = state != null ? state.status.getValue() : null;
        statusView.setText(status);
        statusView.setVisibility(status != null ? View.VISIBLE : View.GONE);
    }
}

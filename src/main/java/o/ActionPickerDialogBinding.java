/*
 * Binds the action picker dialog's views by id rather than through generated binding code. inflate
 * finds the title, list and progress views and gives the list a layout manager. setViewModel fills
 * the title, and setLifecycleOwner ties the progress view to the view model's loading flag, so
 * setViewModel must be called first.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.lorvavan.a2chMate.R;

/**
 * The action picker dialog (layout fragment_intent_chooser_dialog): its title, the list of target
 * activities and a progress shown while the view model is still loading them.
 */
public class ActionPickerDialogBinding extends ViewDataBinding {
    public final TextView title;
    public final RecyclerView recyclerView;
    public final View progress;
    /**
     * Read by setLifecycleOwner; while it is still null, no loading observer is added.
     */
    protected ShareTargetViewModel viewModel;

    protected ActionPickerDialogBinding(Object bindingComponent, View root, TextView title, RecyclerView recyclerView,
            View progress) {
        super(bindingComponent, root, 0);
        this.title = title;
        this.recyclerView = recyclerView;
        this.progress = progress;
    }

    public static ActionPickerDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_intent_chooser_dialog, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.intent_list);
        // A RecyclerView without a layout manager lays out no rows, so it is set here for every
        // caller.
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        return new ActionPickerDialogBinding(null, root, (TextView) root.findViewById(R.id.intent_title), list,
                root.findViewById(R.id.intent_progress));
    }

    public void setViewModel(ShareTargetViewModel viewModel) {
        this.viewModel = viewModel;
        // The title is read once here; later changes to viewModel.title do not reach the view.
        title.setText(viewModel.title);
    }

    /** The progress follows the view model's loading flag for as long as the owner lives. */
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        if (owner != null && viewModel != null) {
            // A null flag counts as not loading and hides the progress. Each call adds another
            // observer for the given owner.
            viewModel.loading.observe(owner, loading ->
                    progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused and executeBindings runs nothing, so the view model reaches
        // the views only through the setters above.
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

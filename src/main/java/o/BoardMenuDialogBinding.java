/*
 * Binds the BBS menu dialog's views to a BoardMenuViewModel. setViewModel or setVariable stores
 * the model and requests a rebind. executeBindings registers the model's three observable fields
 * and its updateInProgress LiveData, so a change in any of them marks the binding dirty through
 * onFieldChange. It then writes the name, switch state, status, count and progress visibility. The
 * switch's listener writes back to enabled, which closes the two-way loop.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The views of the BBS menu dialog (layout board_menu_dialog) bound to its BoardMenuViewModel: the
 * menu's name, the enable switch (two-way on enabled), the status text, the board count and a
 * progress bar while the menu is updated. BoardMenuDialog fills boardList and wires removeButton.
 */
public final class BoardMenuDialogBinding extends ViewDataBinding {
    public final TextView menuTitle;
    public final CompoundButton enableSwitch;
    public final TextView menuStatus;
    public final TextView menuBoardCount;
    public final ProgressBar menuProgress;
    public final LinearLayout boardList;
    public final Button removeButton;
    private BoardMenuViewModel viewModel;
    private boolean dirty = true;

    private BoardMenuDialogBinding(View root) {
        // The 4 is the number of local field ids registered in executeBindings, ids 0 to 3.
        super(null, root, 4);
        menuTitle = root.findViewById(R.id.menuTitle);
        enableSwitch = root.findViewById(R.id.enableSwitch);
        menuStatus = root.findViewById(R.id.menuStatus);
        menuBoardCount = root.findViewById(R.id.menuBoardCount);
        menuProgress = root.findViewById(R.id.menuProgress);
        boardList = root.findViewById(R.id.boardList);
        removeButton = root.findViewById(R.id.removeButton);
        // Set once here rather than in executeBindings. It reads viewModel at click time, so it
        // follows whichever model is set later and does nothing while none is set.
        enableSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (viewModel != null) {
                viewModel.enabled.set(checked);
            }
        });
    }

    public static BoardMenuDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return new BoardMenuDialogBinding(inflater.inflate(R.layout.board_menu_dialog, container, false));
    }

    public void setViewModel(BoardMenuViewModel viewModel) {
        this.viewModel = viewModel;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any variable id is accepted as long as the value is a BoardMenuViewModel; any other
        // value returns false.
        if (value instanceof BoardMenuViewModel) {
            setViewModel((BoardMenuViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change on any registered field or LiveData marks the binding dirty, and returning true
        // lets the base class schedule a rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        BoardMenuViewModel vm = viewModel;
        // Registrations are updated before the null check, so setting a null model drops the old
        // model's listeners.
        updateRegistration(0, vm != null ? vm.enabled : null);
        updateRegistration(1, vm != null ? vm.statusMessage : null);
        updateRegistration(2, vm != null ? vm.boardCount : null);
        updateLiveDataRegistration(3, vm != null ? vm.updateInProgress : null);
        if (vm == null) {
            return;
        }
        menuTitle.setText(vm.menu.name);
        // Compared first, so the switch's listener, which writes the value back to enabled, fires
        // only on a real change.
        if (enableSwitch.isChecked() != vm.enabled.get()) {
            enableSwitch.setChecked(vm.enabled.get());
        }
        menuStatus.setText(vm.statusMessage.get());
        // The count is formatted through the board_menu_count string resource, with the board
        // count as its argument.
        menuBoardCount.setText(getRoot().getContext().getString(R.string.board_menu_count, vm.boardCount.get()));
        // A null value, before any has been set, hides the bar just as false does.
        menuProgress.setVisibility(vm.updateInProgress.getValue() == Boolean.TRUE ? View.VISIBLE : View.GONE);
    }
}

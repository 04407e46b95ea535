/*
 * Shows a dialog about one board and deletes that board once the user confirms. newInstance
 * creates the dialog with the board id in its arguments and shows it. onCreate gets a
 * BoardViewModel. onViewCreated binds it and wires its progress relay and each of its click events
 * to a listener. A child fragment result listener under confirmDeleteBoard deletes the board from
 * the store, posts BOARD_DELETED and closes the dialog.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

public class BoardDeleteDialog extends ConstrainedDialogFragment {

    public static BoardDeleteDialog newInstance(FragmentManager fm, BBSUrlInfo.BoardID bid) {
        Bundle args = new Bundle();
        args.putParcelable("bid", bid);
        BoardDeleteDialog fragment = new BoardDeleteDialog();
        fragment.setArguments(args);
        // This factory shows the fragment itself under the tag dialog before returning it, so the
        // caller gets a dialog that is already shown.
        fragment.show(fm, "dialog");
        return fragment;
    }

    private BoardDeleteDialogBinding binding;
    BoardViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created in onCreate, before the view exists, so onViewCreated can bind
        // it at once. BoardViewModel reads bid through its SavedStateHandle, which the default
        // factory fills from the fragment arguments.
        viewModel = new ViewModelProvider(this).get(BoardViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (BoardDeleteDialogBinding) DataBindingUtil.inflate(inflater, R.layout.board_property_dialog_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Pending bindings run now, so the views hold the view model's values before the observers
        // start.
        binding.executePendingBindings();

        LifecycleOwner lo = getViewLifecycleOwner();
        // Every observer uses the view lifecycle owner, so each detaches when the view is
        // destroyed and is added again for the next view.
        viewModel.progressState.observe(lo, new SliderValueListener(this));
        viewModel.linkClickEvent.clicks.observe(lo, new LocalRuleOpenListener(this));
        viewModel.copyClickEvent.clicks.observe(lo, new CopyClickListener(this));
        viewModel.deleteConfirmEvent.clicks.observe(lo, new DeleteConfirmListener(this));
        viewModel.menuClickEvent.clicks.observe(lo, new MenuClickListener(this));
        viewModel.boardDeleteEvent.clicks.observe(lo, new BoardDeleteListener(this));

        BoardDeleteDialog dialog = this;
        // The listener sits on the child fragment manager, so it only gets results from a dialog
        // shown with that manager under confirmDeleteBoard. Any choice other than Positive leaves
        // both the board and the dialog as they are.
        getChildFragmentManager().setFragmentResultListener("confirmDeleteBoard", getViewLifecycleOwner(), new MessageDialog.ChoiceCallback() {
            @Override
            public void onChoice(MessageDialog.ChoiceResult which) {
                if (which == MessageDialog.ChoiceResult.Positive) {
                    DatabaseProvider.getStore().deleteBoard(dialog.viewModel.boardId);
                    AppEvents.BOARD_DELETED.post(dialog.viewModel.boardId);
                    dialog.dismiss();
                }
            }
        });
    }

}

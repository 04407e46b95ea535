/*
 * Shows the settings of one board menu. Each named link template gets a check box that turns its
 * category on or off, and each menu action gets a row. A remove button asks for confirmation and
 * then queues a background deletion job for the menu. The confirmation arrives through a child
 * fragment result listener keyed removeUnnecessaryBoards, the key that OpenDeleteConfirmListener
 * sets. Error messages from the view model are shown in a child message dialog and then cleared.
 */
package o;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.bbs.BBSMenuDeleteWork;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

public class BoardMenuDialog extends ConstrainedDialogFragment {

    public static BoardMenuDialog newInstance(String menuId) {
        Bundle args = new Bundle();
        args.putString("bbsMenuId", menuId);
        BoardMenuDialog fragment = new BoardMenuDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private BoardMenuDialogBinding binding;
    BoardMenuViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(BoardMenuViewModel.class);

        binding = BoardMenuDialogBinding.inflate(inflater, container);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // OpenDeleteConfirmListener shows the confirmation dialog, and the result listener
        // registered further down handles its answer.
        binding.removeButton.setOnClickListener(new OpenDeleteConfirmListener(this));

        BoardSite menu = viewModel.menu;
        LinearLayout boardTreeList = binding.boardList;
        Resources res = getResources();
        boardTreeList.removeAllViews();

        // Templates with empty text get no row. The label is the text up to its first space, so
        // "Sports news" shows as "Sports". When the full text contains http anywhere, even after
        // the cut, the cut label goes through board_menu_url_fmt instead.
        for (BoardSite.LinkTemplate bn : menu.templates.values()) {
            String text = bn.text;
            if (!TextUtils.isEmpty(text)) {
                int i = text.indexOf(' ');
                if (i != -1) {
                    text = text.substring(0, i);
                }

                CheckBox view = (CheckBox) inflater.inflate(R.layout.bbs_menu_dialog_category, boardTreeList, false);
                boardTreeList.addView(view);
                if (bn.text.contains("http")) {
                    view.setText(res.getString(R.string.board_menu_url_fmt, text));
                } else {
                    view.setText(text);
                }
                // The check box starts from the menu's stored state for the key. The key is kept
                // as the view's tag so BoardVisibilityListener can build the preference key on
                // click.
                view.setChecked(menu.isCategoryEnabled(bn.key));
                view.setTag(bn.key);
                view.setOnClickListener(new BoardVisibilityListener(this, menu));
            }
        }

        // Action rows are added for every action, whatever its text. Each click hands the action
        // this fragment's child manager.
        for (BoardSite.MenuAction bn : menu.actions) {
            TextView view = (TextView) inflater.inflate(R.layout.bbs_menu_dialog_action, boardTreeList, false);
            boardTreeList.addView(view);
            view.setText(bn.title);
            view.setOnClickListener(new BoardRowClickListener(this, bn));
        }

        // With no template shown and no action, the list is hidden rather than left empty.
        if (boardTreeList.getChildCount() == 0) {
            boardTreeList.setVisibility(View.GONE);
        }

        binding.executePendingBindings();
        BoardMenuDialog dialog = this;
        // Only a Positive choice queues work. The job gets the menu id as input data and is
        // enqueued as unique work named BBSMenuWorks with KEEP, so while such work is pending or
        // running a new request is dropped.
        getChildFragmentManager().setFragmentResultListener("removeUnnecessaryBoards", getViewLifecycleOwner(), new MessageDialog.ChoiceCallback() {
            @Override
            public void onChoice(MessageDialog.ChoiceResult which) {
                if (which == MessageDialog.ChoiceResult.Positive) {
                    BoardMenuViewModel vm = dialog.viewModel;
                    Application application = vm.application;
                    String menuId = vm.menu.id;

                    // Queue the delete work for this menu as unique work, tagged with the menu id
                    androidx.work.Data.Builder dataBuilder = new androidx.work.Data.Builder();
                    dataBuilder.putString("menuId", menuId);
                    androidx.work.Data data = dataBuilder.build();
                    androidx.work.OneTimeWorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(BBSMenuDeleteWork.class);
                    requestBuilder.setInputData(data);
                    androidx.work.OneTimeWorkRequest.Builder taggedBuilder = requestBuilder;
                    String tag = new StringBuilder("w:bbsmenu:").append(menuId == null ? "" : menuId).toString();
                    taggedBuilder.addTag(tag);
                    androidx.work.OneTimeWorkRequest request = taggedBuilder.build();
                    androidx.work.WorkManager.getInstance(application).enqueueUniqueWork("BBSMenuWorks", androidx.work.ExistingWorkPolicy.KEEP, Collections.singletonList(request));
                    UUID requestId = request.getId();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message is reset to null before the dialog is shown. Without the reset, LiveData
        // would deliver the last error again to the observer of a new view, and the same dialog
        // would appear twice. The later null delivery does nothing because of the null check.
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                String error = (String) value;
                if (error != null) {
                    viewModel.errorMessage.postValue(null);
                    MessageDialog.newMessageWithLayout(null, error, R.layout.layout_message_dialog_simple).show(getChildFragmentManager(), "error");
                }
            }
        });
    }
}

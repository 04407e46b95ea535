/*
 * Shows the board menu list. It binds BoardMenuViewModel2 to the layout, then routes the model's
 * click, long-click and intent streams to small observer classes that open boards, dialogs or
 * activities. Reloads run through handleAction, which is reached from the reload button, pull-down
 * and menu ids, and they enqueue a menu update whose id the view model keeps. Load progress from
 * the model drives the search results state and the reload button's icon, and errors surface once
 * as a dialog. Listeners on the board stats cache and app events are tied to the view lifecycle so
 * they end with the view.
 */
package o;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import androidx.databinding.DataBindingUtil;

public final class BoardListFragment extends ListFragmentBase{
    /**
     * Set in onCreateView and read by the stats-cache callback, which checks it for null.
     */
    BoardMenuBinding binding;

    public static BoardListFragment newInstance() {

        Bundle args = new Bundle();
        args.putString("boardGroupId", null);
        args.putString("boardCategory", null);

        BoardListFragment fragment = new BoardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.board_list2_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Inside TabletHomeActivity one item is hidden. findItem returns null when the item is
        // absent, so it is checked first.
        inflater.inflate(R.menu.board_list, menu);
        if (getActivity() instanceof TabletHomeActivity) {
            final MenuItem item = menu.findItem(R.id.id_7f0a0272);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BoardListFragment fragment = this;
        // The cast holds because createViewModel builds a BoardMenuViewModel2.
        BoardMenuViewModel2 viewModel = (BoardMenuViewModel2) getViewModel();
        binding.bind(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.executePendingBindings();
        // Runs after the binding's own categories observer, added just above, has refilled the
        // rows: the open search bar's words are searched again in them.
        viewModel.categories.observe(getViewLifecycleOwner(), items -> {
            SearchToolbar toolbar = views.searchBar;
            if (toolbar.micBar != null && toolbar.micBar.getVisibility() == View.VISIBLE) {
                toolbar.setFilter(toolbar.micBar.binding.searchText.getText());
            }
        });

        loadButtons("boardListToolbar");

        // All these observers use the view lifecycle owner, so they stop when the view is
        // destroyed and are added again with each new view.
        viewModel.itemClicks.observe(getViewLifecycleOwner(), new BoardOpenObserver(this));
        viewModel.boardClicks.observe(getViewLifecycleOwner(), new BoardCommandObserver(this));
        viewModel.intentClicks.observe(getViewLifecycleOwner(), new ActionIntentObserver(this));
        viewModel.itemLongClicks.observe(getViewLifecycleOwner(), new ShowBidDialogHandler(this));
        viewModel.boardLongClicks.observe(getViewLifecycleOwner(), new BoardMenuObserver(this));
        // A deleted or rated board makes the source reload, whatever the event's id.
        AppEvents.BOARD_DELETED.register(getViewLifecycleOwner(), id -> viewModel.source.reload());
        AppEvents.BOARD_RATED.register(getViewLifecycleOwner(), id -> viewModel.source.reload());
        // Redraws the list whenever the shared board stats cache changes, so per-board figures
        // update in place.
        androidx.databinding.Observable.OnPropertyChangedCallback cacheCallback = new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable cache, int propertyId) {
            if (binding != null && binding.listEntry != null && binding.listEntry.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) binding.listEntry.getAdapter()).notifyDataSetChanged();
            }
            }
        };
        BoardStatsCache.getInstance().cache.addOnPropertyChangedCallback(cacheCallback);
        // The cache is a singleton, so the callback is removed when the view is destroyed;
        // otherwise the cache would keep it, and through it this fragment, reachable.
        getViewLifecycleOwner().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                BoardStatsCache.getInstance().cache.removeOnPropertyChangedCallback(cacheCallback);
            }
        });
        // Receives link taps from the how-to-add-board dialog, which ActionIntentObserver shows
        // under this request key. The two named links map to fragment actions, and any other link
        // string is opened as a URI with ACTION_VIEW.
        getChildFragmentManager().setFragmentResultListener("howToAddBoard", getViewLifecycleOwner(), new MessageDialog.ChoiceCallback() {
            @Override
            public void onChoice(@NonNull MessageDialog.ChoiceResult choice) {
            }

            @Override
            public void onUrlClick(@NonNull String requestKey, @NonNull String result) {
                super.onUrlClick(requestKey, result);

                switch (result) {
                    case "openBbsSetting":
                        fragment.handleAction(R.id.board_list_settings, null);
                        break;
                    case "openUrl":
                        fragment.handleAction(R.id.board_list_open_url, null);
                        break;
                    default:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(result));
                        fragment.startActivity(intent);
                        break;
                }
            }
        });
        // Width carries the loaded count and height the total. Example: 3 of 10 sets progress 3
        // and max 10 and puts image level 1 on button 5, the reload button; at 10 of 10 the level
        // returns to 0.
        viewModel.loadState.observe(getViewLifecycleOwner(), groupSize -> {
            listState.progress = groupSize.width;
            listState.max = groupSize.height;
            fragment.getViewModel().searchResults.setValue(fragment.listState);
            SearchToolbar searchBar = fragment.views.searchBar;
            ButtonBarView buttonBar = searchBar != null ? searchBar.buttonBar : null;
            buttonBar.setButtonImageLevel(5, (groupSize.width < groupSize.height) ? 1 : 0);
        });
        viewModel.errors.observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                // Clearing the value before showing makes each error appear once, even when the
                // view is recreated; the null this posts is skipped by the check above.
                viewModel.errors.setValue(null);
                MessageDialog.newMessageWithLayout(null, errorMessage, R.layout.layout_message_dialog_simple)
                        .show(getChildFragmentManager(), "error");
            }
        });
    }

    @NonNull
    @Override
    public final ButtonList getDefaultButtons() {
        // Both layouts use the same four buttons. Inside TabletHomeActivity, button 7's last flag
        // is false instead of true, and the second ButtonList argument is 80 instead of 3.
        if (getActivity() instanceof TabletHomeActivity) {
                ButtonInfo[] buttons = new ButtonInfo[]{
                        new ButtonInfo(1, 0, 0, R.string.button_menu, true),
                        new ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true),
                        new ButtonInfo(5, R.drawable.ic_reload, R.string.button_reload, 0, true),
                        new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, false),

                };
                return new ButtonList(Gravity.BOTTOM, 80, buttons);
        }
            ButtonInfo[] buttons = new ButtonInfo[]{
                    new ButtonInfo(1, 0, 0, R.string.button_menu, true),
                    new ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true),
                    new ButtonInfo(5, R.drawable.ic_reload, R.string.button_reload, 0, true),
                    new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true),
            };
            return new ButtonList(Gravity.BOTTOM, 3, buttons);
    }

    @Override
    public final boolean onPullConfirmed(@NonNull PullRefreshLayout pull, @NonNull PullRefreshLayout.PullState direction) {
        switch (direction) {
            // Pulling down reloads the same way as the reload button; other directions fall back
            // to the superclass.
            case DOWN:

                handleAction(R.id.list_reload, null);
                return true;
        }
        return super.onPullConfirmed(pull, direction);
    }

    @Override
    public final boolean handleAction(int id, Object data) {
        // The action id and button id 5 both reload. The id of the enqueued menu update replaces
        // viewModel.requestId.
        if (id == R.id.list_reload || id == 5) {
            BoardMenuViewModel2 viewModel = (BoardMenuViewModel2) getViewModel();
            Application application = viewModel.application;
            viewModel.requestId = BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(application, viewModel.boardGroupId);
            return true;
        }
        if (id == R.id.board_list_settings) {
            new SettingActivity.LaunchContract();
            Intent intent = SettingActivity.LaunchContract.newIntent(requireContext(), 2132082697);
            startActivity(intent);
            return true;
        }
        // Any id not handled here goes to the superclass.
        return super.handleAction(id, data);
    }

    @Override
    protected final ListViewModel createViewModel() {
        // Scoped to this fragment, so the same model instance is returned after configuration
        // changes.
        ViewModelProvider provider = new ViewModelProvider(this);
        return provider.get(BoardMenuViewModel2.class);
    }
}

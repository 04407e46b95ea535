/*
 * Search screen that lists Headline results in a ColorGridAdapter, driven by SearchViewModel. Each
 * change to searchQuery that differs from the running condition reschedules searchRunnable 500 ms
 * later, so a burst of edits starts one search. The runnable cancels any running SearchTask,
 * clears counts and results, and, if a query exists, starts a new SearchTask whose
 * SearchResultListener feeds the view model. The results observer then copies each new list into
 * the adapter. Args carries the search options through a Parcel or JSON.
 */
package jp.lorvavan.a2chMate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;

import androidx.lifecycle.ViewModel;
import o.CancellableTask;
import o.Headline;
import o.ColorGridAdapter;
import com.fasterxml.jackson.core.JsonGenerator;
import o.JsonParser;
import androidx.lifecycle.LifecycleOwner;
import o.ListFragmentBase;
import o.ListViewModel;
import o.MateApplication;
import androidx.lifecycle.ViewModelProvider;
import o.NavEntry;
import o.SearchHistory;
import o.FormBinding;
import o.SearchResultListener;
import o.Coordinate;
import jp.lorvavan.a2chMate.task.SearchTask;
import o.SearchViewModel;
import androidx.lifecycle.Observer;

public class SearchFragment extends ListFragmentBase {

    private FormBinding binding;
    ColorGridAdapter adapter2;

    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            SearchViewModel vm = getViewModel2();
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

            // 実行中の検索を中止する
            CancellableTask task = vm.searchTask;
            // Cancellation both sets the task's cancelled flag and cancels its future with
            // interruption, then posts loading as false.
            if (task != null) {
                task.cancelled.set(true);
                task.future.cancel(true);
                vm.loading.postValue(Boolean.FALSE);
            }
            // Cleared before the null check, so when there is no query no earlier condition
            // remains.
            vm.searchCondition = null;
            vm.counts.setValue(new Coordinate());
            vm.results.setValue(new ArrayList());

            // A null query leaves the counts and result lists empty and starts nothing.
            SearchTask.SearchOptions query = vm.searchQuery.getValue();
            if (query != null) {
                // Recording the condition lets the searchQuery observer ignore a query equal to
                // the one already running.
                vm.searchCondition = query;
                vm.loading.postValue(Boolean.TRUE);
                vm.errorMessage.setValue("検索しています…");
                vm.searchTask = new SearchTask((MateApplication) vm.application, query, new SearchResultListener(vm));
                // Binds to the view's lifecycle owner, captured when the runnable runs.
                vm.searchTask.bindLifecycle(lifecycleOwner);
                vm.searchTask.start();
            }
        }
    };

    /**
     * Immutable search options. In the parcel the query is followed by four booleans, each written
     * as a byte, in the order ignoreCase, regexp, header, body.
     */
    public static class Args implements Parcelable, NavEntry.Writable {
        public final String query;
        public final boolean ignoreCase;
        public final boolean regexp;
        public final boolean header;
        public final boolean body;

        public Args(String query, boolean ignoreCase, boolean regexp, boolean header, boolean body) {
            this.query = query;
            this.ignoreCase = ignoreCase;
            this.regexp = regexp;
            this.header = header;
            this.body = body;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(query);
            dest.writeByte((byte) (ignoreCase ? 1 : 0));
            dest.writeByte((byte) (regexp ? 1 : 0));
            dest.writeByte((byte) (header ? 1 : 0));
            dest.writeByte((byte) (body ? 1 : 0));
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them.
         */
        protected Args(Parcel in) {
            query = in.readString();
            ignoreCase = in.readByte() != 0;
            regexp = in.readByte() != 0;
            header = in.readByte() != 0;
            body = in.readByte() != 0;
        }

        public static final Creator<Args> CREATOR = new Creator<Args>() {
            @Override
            public Args createFromParcel(Parcel in) {
                return new Args(in);
            }

            @Override
            public Args[] newArray(int size) {
                return new Args[size];
            }
        };

        /**
         * A null map gives the defaults: empty query, case-sensitive, no regular expression, and
         * search in both header and body. Any missing key falls back to the same default.
         */
        public Args(JsonParser.JsonObject map)
        {
            if (map == null) {
                query = "";
                ignoreCase = false;
                regexp = false;
                header = true;
                body = true;
            } else {
                query = map.getString("query", "");
                ignoreCase = map.getBoolean("ignoreCase", false);
                regexp = map.getBoolean("regexp", false);
                header = map.getBoolean("header", true);
                body = map.getBoolean("body", true);
            }
        }

        @Override
        public final void writeTo(JsonGenerator writer) throws IOException
        {
            writer.writeStartObject();
            // Key names here must stay in step with those read by the JsonObject constructor.
            writer.writeFieldName("query"); writer.writeString(query);
            writer.writeFieldName("ignoreCase"); writer.writeBoolean(ignoreCase);
            writer.writeFieldName("regexp"); writer.writeBoolean(regexp);
            writer.writeFieldName("header"); writer.writeBoolean(header);
            writer.writeFieldName("body"); writer.writeBoolean(body);
            writer.writeEndObject();
        }
    }

    /**
     * Stores args in the arguments bundle under "searchArgs".
     */
    public static SearchFragment newInstance2(Args args)
    {
        Bundle extra = new Bundle();
        extra.putParcelable("searchArgs", args);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * The cast relies on createViewModel returning a SearchViewModel.
     */
    public final SearchViewModel getViewModel2()
    {
        return (SearchViewModel)super.getViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewModel2().setEmptyMessage(R.string.searchEmpty);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding =  FormBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tying the binding to the view lifecycle stops its LiveData updates once the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setModel(getViewModel2());

        adapter2 = new ColorGridAdapter();
        listView.setAdapter(adapter2);

        binding.executePendingBindings();
        var fragment = this;
        // Records the keywords in the search history, hides the soft keyboard and returns true to
        // consume the action. The search itself starts through the searchQuery observer, not here.
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //  キーワードをRecent用に登録
                SearchHistory.Store.get(fragment.appContainer);
                SearchHistory.Store.add(fragment.getViewModel2().keywords.getValue());

                // ソフトキーボードを閉じる
                InputMethodManager imm =
                        (InputMethodManager)v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when the
                // manager exists.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        getViewModel2().searchQuery.observe(lifecycleOwner, new Observer() {

            @Override
            public void onChanged(Object options) {
                SearchTask.SearchOptions query = (SearchTask.SearchOptions)options;
                // Null queries and queries equal to the running condition schedule nothing, so an
                // unchanged query does not restart its search.
                if (query != null && !query.equals(getViewModel2().searchCondition)) {
                    applyToolbarGravity();
                }
            }
        });

        getViewModel2().results.observe(lifecycleOwner, new Observer() {

            @Override
            public void onChanged(Object listViewState) {
                // Replaces the adapter's contents wholesale with each new result list.
                ArrayList<Headline> results = (ArrayList<Headline>)listViewState;
                ColorGridAdapter headlineAdapter = adapter2;
                headlineAdapter.items.clear();
                headlineAdapter.items.addAll(results);
                headlineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Debounces the search: each call cancels the pending run and posts a new one 500 ms out.
     * Edits at 0, 200 and 400 ms produce a single run at about 900 ms.
     */
    final void applyToolbarGravity() {
        // 条件の変更が続く間は検索を遅らせる
        getHandler().removeCallbacks(searchRunnable);
        getHandler().postDelayed(searchRunnable, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending search so the runnable cannot run after the view is gone, when
        // getViewLifecycleOwner would no longer be valid.
        getHandler().removeCallbacks(searchRunnable);
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The adapter's item at the clicked position supplies the subtitle that openLink opens.
        Headline headline = adapter2.items.get(position);
        if (headline != null) {
            MateApplication.openLink(getActivity(), this, 90, headline.subtitle);
        }
    }

    @Override
    public final ListViewModel createViewModel()
    {
        // Scoping the provider to this fragment keeps the model across configuration changes, but
        // only for this fragment's lifetime.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        return viewModelProvider.get(SearchViewModel.class);
    }

}

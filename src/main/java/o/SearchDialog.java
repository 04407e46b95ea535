/*
 * Shows a dimmed search dialog with a text field and a list. With an empty field the list holds
 * recent search history; otherwise it holds history entries filtered by the typed query in a
 * background task. Each updateUi call sends a TEXT_CHANGED result, submitting through the keyboard
 * action or a list tap sends OK and records history, and any other dismissal sends CANCEL. Results
 * go to the parent fragment manager under the key from MateApplication.getRequestKey, and
 * ResultListener decodes each bundle back into typed callbacks. searchType selects plain-text (0)
 * or regular-expression (1) mode and drives both the hint and the pattern check.
 */
package o;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentResultListener;

public class SearchDialog extends BaseDialogFragment {
    /**
     * RECENT means the field is empty and history is listed; SEARCH_RESULT means the list shows
     * filter results for the current query.
     */
    enum SearchMode {
        RECENT,
        SEARCH_RESULT,
    }

    /**
     * The outcome stored under "resultType" in each result bundle; only CANCEL is sent without a
     * SearchQuery.
     */
    enum ResultType {
        TEXT_CHANGED,
        OK,
        CANCEL
    }
    public SearchDialogBinding binding;

    @Nullable
    FilterSearchTask searchTask;

    @Nullable
    SearchResultAdapter adapter;
    /**
     * Shows the bottom container only while the adapter has at least one item, so an empty history
     * or a search with no matches hides it.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (binding != null && adapter != null && binding.bottomContainer != null) {
                int n = adapter.getCount();
                binding.bottomContainer.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * newInstance stores a null hint, so the field is not pre-filled from this value for instances
     * it creates.
     */
    private String hint;

    /**
     * Starts as null so the first updateUi always counts as a mode change and loads the list.
     */
    private SearchMode searchMode = null;

    /**
     * The last trimmed query a search was started for; it is reset on each mode switch, so
     * re-entering SEARCH_RESULT always searches again.
     */
    @Nullable
    private String lastQuery;
    /**
     * Set before a deliberate dismiss after OK so onDismiss does not also send CANCEL; it also
     * prevents a second CANCEL if onDismiss runs again.
     */
    private boolean dismissed;

    // Query Mode
    public int searchType = 0;

    /**
     * Set on first creation or from the saved focus state, and checked in onResume to put focus
     * back on the text field.
     */
    private boolean restoreFocus;

    @Nullable
    private SearchQuery defaultItem;

    @Nullable
    private SearchHistory historyRepository;

    public static SearchDialog newInstance(SearchQuery defaultSearchItem) {
        Bundle args = new Bundle();
        args.putString("hint", null);
        args.putSerializable("defaultSearchItem", defaultSearchItem);
        SearchDialog instance = new SearchDialog();
        instance.setArguments(args);
        return instance;
    }

    public SearchDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hint = getArguments().getString("hint");

        defaultItem = (SearchQuery) getArguments().getSerializable("defaultSearchItem");
        if (defaultItem != null) {
            // The dialog starts in the mode of the query passed to newInstance, so the hint and
            // the regex check match it.
            searchType = defaultItem.mode;
        }
        historyRepository = SearchHistory.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_dialog, container, false);
        binding.bindViewModel(this);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getAppServices().styleRes);

        // The window uses the app style, has no title, a transparent background dimmed 0.4 behind
        // it, a visible keyboard with pan adjustment and its own animation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.getWindow().getAttributes().dimAmount = 0.4f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().setWindowAnimations(R.style.search_dialog_animation);
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports CANCEL only for the first dismissal that was not preceded by a submit.
        if (!dismissed) {
            dismissed = true;
            sendResult(ResultType.CANCEL, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ThemeStyle services = getAppServices();
        adapter = new SearchResultAdapter(getContext());
        adapter.registerDataSetObserver(dataObserver);

        if (binding != null) {
            binding.sectionList.setAdapter(adapter);
            // Consuming every touch on the container keeps taps from reaching the views behind the
            // dialog.
            binding.relativeContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            updateHintText();

            if (!TextUtils.isEmpty(hint)) {
                binding.editField.setText(hint);
            }

            binding.relativeContainer.setBackgroundDrawable(services.getDividerDrawable());
            binding.bottomContainer.setBackgroundDrawable(services.getDividerDrawable());

            binding.sectionList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch that starts on the list hides the keyboard, and returning false lets
                    // the list still scroll and handle item clicks.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            break;
                        }
                    }
                    return false;
                }
            });
            // The action id and key event are ignored, so any editor action submits. dismissed is
            // set before dismiss() so onDismiss skips CANCEL.
            binding.editField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    submit(true);
                    dismissed = true;
                    dismiss();
                    return true;
                }
            });
            binding.sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Object tag = adapter.getItem(position);
                    if (!(tag instanceof SearchQuery)) {
                        return;
                    }
                    if (binding == null) {
                        return;
                    }

                    SearchQuery item = (SearchQuery) tag;
                    // The entry's mode replaces searchType before the text changes, so the hint
                    // and the result use the picked entry's mode.
                    searchType = item.mode;
                    updateHintText();

                    EditText editText = binding.editField;

                    // Tapping the query text copies it with a trailing space for further editing,
                    // so "cat" becomes "cat " with the cursor at the end. Tapping elsewhere on the
                    // row fires an editor action, which runs the listener above and submits at
                    // once.
                    if (view.getId() == R.id.queryText) {
                        editText.setText(item.query + " ");
                        editText.setSelection(editText.length());
                        editText.requestFocus();

                    } else {
                        editText.setText(item.query);
                        editText.onEditorAction(EditorInfo.IME_NULL);
                    }
                }
            });
        }
        updateUi();
    }

    public final void submit(boolean filterCheckEnabled) {
        if (binding == null) {
            return;
        }
        // Surrounding whitespace is dropped, so "  foo " is sent as "foo".
        String query = binding.editField.getText().toString().trim();

        SearchQuery item = new SearchQuery(query, searchType);
        // History grows only on a final submit, when the saveSearchHistory preference is on and
        // the query is non-empty; an empty query is still sent as OK.
        if (filterCheckEnabled && Prefs.getBooleanPref(Prefs.saveSearchHistory) && !TextUtils.isEmpty(query)) {
            historyRepository.addEntry(item);
        }

        if (filterCheckEnabled) {
            sendResult(ResultType.OK, item);
        } else {
            sendResult(ResultType.TEXT_CHANGED, item);
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed before teardown so later adapter changes no longer touch this
        // fragment's views.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pre-filling happens only on first creation; after recreation the restored field text is
        // kept instead.
        if (savedInstanceState == null) {
            if (binding != null) {
                restoreFocus = true;
                binding.editField.setText(defaultItem.query);
                binding.editField.setSelection(binding.editField.length());
                searchType = defaultItem.mode;
                updateHintText();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            // Remembers whether the field had focus so onResume can restore it after recreation.
            restoreFocus = binding.editField.hasFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (restoreFocus) {
            if (binding != null) {
                binding.editField.requestFocus();
            }
        }
    }

    /**
     * With an empty field the mode is RECENT and history is shown. Typing "ab" switches to
     * SEARCH_RESULT, clears lastQuery and starts a search for "ab". Typing "ab " trims to the same
     * query, so no new search starts.
     */
    public final void updateUi() {
        if (binding != null) {
            boolean empty = (binding.editField.length() == 0);

            // The two text views swap visibility with the field's emptiness, so exactly one of
            // them is visible.
            binding.firstTextBinding.setVisibility(empty ? View.GONE : View.VISIBLE);
            binding.secondTextBinding.setVisibility(empty ? View.VISIBLE : View.GONE);

            SearchMode mode = (empty ? SearchMode.RECENT : SearchMode.SEARCH_RESULT);

            // A mode switch clears lastQuery and reloads the list, and for RECENT this also
            // cancels any running search.
            if (searchMode != mode) {
                searchMode = mode;
                lastQuery = null;

                refreshRecentItems();
            }

            if (searchMode == SearchMode.SEARCH_RESULT) {
                String query = binding.editField.getText().toString().trim();
                if (!TextUtils.equals(lastQuery, query)) {
                    lastQuery = query;
                    startSearch(query, historyRepository.getItems());
                }
            }

            // Any old error is cleared first, so an error stays only while the current text fails
            // to compile.
            binding.editField.setError(null);

            // In regex mode the untrimmed text is compiled only to check its syntax, and the
            // exception message becomes the field error; plain-text mode never shows an error.
            if (searchType == 1) {
                try {
                    Pattern.compile(binding.editField.getText().toString());
                } catch (PatternSyntaxException e) {
                    binding.editField.setError(getString(R.string.pattern_syntax) + ": " + e.getMessage());
                }
            }
        }
        // Runs even when the binding is gone, but submit then returns without sending anything.
        submit(false);
    }

    private void refreshRecentItems() {
        if (searchMode == null) {
            return;
        }

        // SEARCH_RESULT needs no work here because updateUi starts the search right after the mode
        // change.
        switch (searchMode) {
            case RECENT: {
                cancelSearch();
                if (adapter != null) {
                    adapter.items.clear();
                    // Notifying right after the clear refreshes the list and the bottom
                    // container's visibility for the cleared state before history is added.
                    adapter.notifyDataSetChanged();
                    adapter.addAll(historyRepository.getItems());
                }
                break;
            }
            case SEARCH_RESULT: {
                break;
            }
        }
    }

    private void cancelSearch() {
        if (searchTask != null) {
            // Sets the shared cancelled flag and cancels the future with interruption, then drops
            // the reference.
            searchTask.cancelled.set(true);
            searchTask.future.cancel(true);
            searchTask = null;
        }
    }

    private void startSearch(String query, List<SearchQuery> items) {
        // Any search still held in searchTask is cancelled before the new one is created.
        cancelSearch();

        searchTask = new FilterSearchTask(query.trim()
                , items
            , new TaskCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    searchTask = null;
                }

                @Override
                public void onResult(Object obj) {
                    // A null result or a missing adapter leaves the list unchanged; otherwise the
                    // adapter contents are replaced with the filtered entries.
                    List<SearchQuery> result = (List<SearchQuery>) obj;
                    if (result == null) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    adapter.addAll(result);
                }
            }
        );
        searchTask.attachTo(this);
        searchTask.startTask();
    }

    public final void updateHintText() {
        int hintResId = R.string.hint_search_text;

        // Any mode other than 1 keeps the plain-text hint.
        switch (searchType) {
            case 0: {
                hintResId = R.string.hint_search_text;
                break;
            }
            case 1: {
                hintResId = R.string.hint_search_regexp;
                break;
            }
        }

        if (binding != null) {
            binding.titleView.setText(hintResId);
        }
    }

    private void sendResult(ResultType resultType, SearchQuery result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultType", resultType);
        bundle.putSerializable("resultItem", result);
        // Results go through the parent fragment manager, so the listener must be registered there
        // under this dialog's request key; if there is no key, an IllegalStateException is thrown.
        FragmentManager parentFragmentManager = getParentFragmentManager();
        String requestKey = MateApplication.getRequestKey(this);
        if (requestKey == null) {
            throw new IllegalStateException("requestKey == null");
        }
        parentFragmentManager.setFragmentResult(requestKey, bundle);
    }

    /**
     * The speech recognition launcher is registered as a field so it exists before the fragment
     * starts; only the first recognized candidate is used.
     */
    public ActivityResultLauncher<SpeechContracts.RecognizeSpeech.Request> searchLauncher = registerForActivityResult(
        new SpeechContracts.RecognizeSpeech(),
        new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object obj) {
                List<CharSequence> result = (List<CharSequence>) obj;
                if (result == null || result.size() <= 0) {
                    return;
                }
                SpannableStringBuilder s = new SpannableStringBuilder();
                s.append(result.get(0));
                binding.editField.setText(s);
                binding.editField.setSelection(binding.editField.length());

                // Firing the search action runs the editor listener, which submits the recognized
                // text as OK and dismisses the dialog.
                binding.editField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
    );

    /**
     * Decodes a result bundle and dispatches it to exactly one callback; the method is final, so
     * subclasses handle only the typed callbacks.
     */
    public static abstract class ResultListener implements FragmentResultListener {
        @Override
        public final void onFragmentResult(String requestKey, Bundle bundle) {
            ResultType resultType = (ResultType) bundle.getSerializable("resultType");
            if (resultType == null) {
                throw new IllegalStateException("resultType == null");
            }
            SearchQuery item = (SearchQuery) bundle.getSerializable("resultItem");
            switch (resultType) {
                case TEXT_CHANGED: {
                    // TEXT_CHANGED and OK are always sent with a SearchQuery by submit, so a
                    // bundle without an item throws.
                    if (item == null) {
                        throw new IllegalStateException("item == null");
                    }
                    onTextChanged(item);
                    break;
                }
                case OK: {
                    if (item == null) {
                        throw new IllegalStateException("item == null");
                    }
                    onItemSelected(item);
                    break;
                }
                // CANCEL is sent with a null item, so no item is read.
                case CANCEL: {
                    onCancelled();
                    break;
                }
            }
        }
        public abstract void onTextChanged(SearchQuery item);
        public abstract void onItemSelected(SearchQuery item);
        public abstract void onCancelled();
    }
}

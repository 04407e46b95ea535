/*
 * Implements a search bar as an autocomplete text field with close, microphone and clear buttons,
 * whose suggestions come from the stored search history. ButterKnife wires the field's click,
 * editor action and text-change events to this class. Submitting the field, or picking a
 * suggestion, records the text in history. Speech results are written into the field and submitted
 * the same way. A custom selection action-mode callback scrolls the activity content down so the
 * selection bar does not cover the field.
 */
package jp.lorvavan.a2chMate.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.speech.RecognizerIntent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.lorvavan.a2chMate.R;

import android.view.inputmethod.InputMethodManager;
import o.SearchHistory;
import o.MateApplication;
import o.BaseActivity2;

public class SearchBar extends LinearLayout {
    final MateApplication settings;
    final AutoCompleteTextView editText;
    final View closeButton;
    final View micButton;
    final View clearButton;
    /**
     * Created lazily by loadHistory and attached to the field once; later loads only refill it.
     */
    ArrayAdapter<String> historyAdapter;
    /**
     * Holds the full list from the last successful speech result; only the first entry is put in
     * the field.
     */
    List<String> speechResults;

    @SuppressLint("NewApi")
    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        settings = MateApplication.from(context);
        inflate(context, R.layout.search_bar, this);
        // Binding before the fields are set is fine because the generated binding only looks up
        // views and attaches listeners.
        ButterKnife.bind(this);

        editText = (AutoCompleteTextView) findViewById(R.id.search_bar_edit);
        closeButton = findViewById(R.id.search_bar_close_btn);
        micButton = findViewById(R.id.search_bar_mic_btn);
        clearButton = findViewById(R.id.search_bar_clear_btn);

        // The mic stays disabled, and so hidden by updateButtons, until setOnMicClickListener
        // receives a non-null listener.
        micButton.setEnabled(false);

        editText.setCustomSelectionActionModeCallback(new SelectionCallback(this));

        // Picking a suggestion moves it into history and reloads the adapter so the list reflects
        // the new entry.
        editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                if (obj instanceof String) {
                    SearchHistory.Store.get(getContext()).add((String)obj);
                    loadHistory();
                }
            }
        });

        updateButtons();
    }

    @OnClick(R.id.search_bar_edit)
    void onClickSearchBarEdit() {
        showHistory();
    }

    @OnEditorAction(R.id.search_bar_edit)
    boolean onSearchBarEditAction(TextView editText, int actionId, KeyEvent event) {
        Log.d("SearchBar", "onSearchBarEditAction");

        // Returning false leaves the action unconsumed, so the field's default handling for the
        // action still runs after history is updated.
        hideKeyboard();

        SearchHistory.Store.get(getContext()).add(editText.getText().toString());

        if (this.editText.isPopupShowing()) {
            this.editText.dismissDropDown();
        }

        return false;
    }

    @OnClick(R.id.search_bar_clear_btn)
    void onClickClear() {
        editText.getText().clear();
    }

    @OnTextChanged(R.id.search_bar_edit)
    void onSearchBarEditTextChanged() {
        updateButtons();
    }

    /**
     * On the first action mode, and again on later ones while the computed offset is still 0, it
     * measures how far the bar sits below the activity content and scrolls that content down just
     * enough to leave 48 dp above the bar.
     */
    static class SelectionCallback implements ActionMode.Callback{
        View anchorView;
        View contentView;
        /**
         * Cached after the first non-zero computation; contentView is only assigned in the same
         * branch.
         */
        int scrollOffset;

        public SelectionCallback(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (scrollOffset == 0) {
                Resources resources = anchorView.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Rect anchorRect = new Rect();
                anchorView.getGlobalVisibleRect(anchorRect);

                contentView = findContentView(anchorView);
                Rect contentRect = new Rect();
                contentView.getGlobalVisibleRect(contentRect);
                int offsetY = anchorRect.top - contentRect.top;
                // With density 2.0 the target is 96 px: a bar 30 px below the content top gives an
                // offset of 66, so the content is scrolled to y = -66; a bar 96 px or more below
                // gives 0.
                scrollOffset = Math.max(0, (int)(48 * dm.density) - offsetY);
            }

            contentView.scrollTo(0, -scrollOffset);

            return true;
        }

        /**
         * Walks up the parent chain to the view with android.R.id.content, returning null if the
         * top is reached without finding it.
         */
        View findContentView(View view) {
            for (;;){
                if (view.getId() == android.R.id.content) {
                    return view;
                }
                if (view.getParent() == null) {
                    return null;
                }
                view = (View) view.getParent();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Restores the content scroll; the null check covers an action mode that ended before
            // contentView was found.
            if (contentView != null) {
                contentView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Refreshes the history and opens the suggestion drop-down only when the field is empty and at
     * least one entry exists.
     */
    public void showHistory() {
        loadHistory();

        if (editText.getText().length() == 0 && historyAdapter.getCount() > 0) {
            // Deferred until the bar is attached to a window
            editText.post(new Runnable() {
                @Override
                public void run() {
                    if (SearchBar.this.getWindowToken() != null) {
                        editText.showDropDown();
                    }
                }
            });
        }
    }

    void loadHistory() {
        // The anonymous adapter styles each new ListView parent once, using the activity's theme
        // when the context is a BaseActivity2, and remembers it through a WeakReference so it does
        // not keep the drop-down list alive.
        if (historyAdapter == null) {
            historyAdapter = new ArrayAdapter<String>(getContext(), R.layout.dropdown_item) {
                WeakReference<ListView> listRef;

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if ((listRef == null || listRef.get() != parent) && parent instanceof ListView) {
                        listRef = new WeakReference<>((ListView) parent);
                        Context context = getContext();
                        if (context instanceof BaseActivity2) {
                            ((BaseActivity2) context).appTheme.applyListStyle((ListView)parent, null);
                        }
                    }

                    return super.getView(position, convertView, parent);
                }
            };
            editText.setAdapter(historyAdapter);
        }

        // Cleared before refilling so repeated calls do not duplicate entries; empty history
        // strings are skipped.
        historyAdapter.clear();
        for (String s: SearchHistory.Store.get(getContext()).getAll()) {
            if (!TextUtils.isEmpty(s)) {
                historyAdapter.add(s);
            }
        }
    }

    /**
     * Exactly one of clear and mic is visible: the mic only when it is enabled and the field is
     * empty, otherwise the clear button.
     */
    void updateButtons() {
        boolean showMic = micButton.isEnabled()
                && editText.getText().length() == 0;
        clearButton.setVisibility(showMic ? View.GONE : View.VISIBLE);
        micButton.setVisibility(showMic ? View.VISIBLE : View.GONE);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public AutoCompleteTextView getEditText() {
        return editText;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * A null listener disables the mic, which makes updateButtons hide it and show the clear
     * button instead.
     */
    public void setOnMicClickListener(View.OnClickListener listener) {
        micButton.setOnClickListener(listener);
        micButton.setEnabled(listener != null);
        updateButtons();
    }

    /**
     * Ignores cancelled results and empty lists; data must be non-null when resultCode is
     * RESULT_OK.
     */
    public void onSpeechResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                speechResults = results;
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(results.get(0));

                editText.setText(sb);

                // Firing the search action sends the text through the same editor-action path as
                // typing, so it is recorded in history and the keyboard is hidden.
                editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
    }
}

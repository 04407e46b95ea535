/*
 * Edits one keyword filter entry held in a fragment-scoped view model and sends the edited entry
 * to the parent fragment manager as a fragment result. The view model is bound to the inflated
 * layout, and its click events are observed once the view exists. A keyboard editor action and the
 * keyword click both call submit, which copies the text and switches into a new entry.
 * returnResult wraps that entry under "keyword", and the nested ResultListener unpacks the same
 * key on the receiving side.
 */
package app;

import o.BaseDialogFragment;
import o.KeywordEntry;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import o.KeywordFilterViewModel;
import o.KeywordFilterBinding;
import o.MateApplication;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentResultListener;

public class KeywordEditDialogFragment extends BaseDialogFragment {
    private KeywordFilterBinding binding;
    KeywordFilterViewModel viewModel;

    public static KeywordEditDialogFragment newInstance(String title, KeywordEntry entry) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("keyword", entry);

        KeywordEditDialogFragment f = new KeywordEditDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same view model instance survives configuration changes
        // of this dialog.
        ViewModelProvider p = new ViewModelProvider(this);
        viewModel = p.get(KeywordFilterViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = KeywordFilterBinding.inflate(inflater, container);
        binding.setViewModel(viewModel);

        // Any editor action submits, whatever its action id or key event; returning true consumes
        // it.
        binding.idEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                submit();
                return true;
            }
        });

        // Only an entry whose id is 0 gets initial focus on the text field.
        if (viewModel.keywordEntry.id == 0) {
            binding.idEditText.requestFocus();
        }

        binding.executePendingBindings();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers tied to the view lifecycle are removed when the view is destroyed, so a
        // recreated view does not collect duplicate observers.
        LifecycleOwner owner = getViewLifecycleOwner();

        // A title click closes without sending any result.
        viewModel.titleEvent.clicks.observe(owner, v -> dismiss());
        viewModel.keywordEvent.clicks.observe(owner, v -> submit());
        viewModel.closeEvent.clicks.observe(owner, new ClearKeywordClickListener(this));
    }

    final void submit() {
        KeywordEntry entry = new KeywordEntry();
        entry.id = viewModel.keywordEntry.id;
        entry.keyword = viewModel.keywordText.mValue.trim();
        // Flags start from a fresh entry's defaults, and each switch sets or clears only its own
        // bit; for example, regex and invert on with the rest off turns 0 into 0x9.
        if (viewModel.regexEnabled.mValue) {
            entry.flags |= 0x1;
        } else {
            entry.flags &= ~0x1;
        }
        if (viewModel.wholeWord.mValue) {
            entry.flags |= 0x4;
        } else {
            entry.flags &= ~0x4;
        }
        if (viewModel.caseSensitive.mValue) {
            entry.flags |= 0x2;
        } else {
            entry.flags &= ~0x2;
        }
        if (viewModel.invertMatch.mValue) {
            entry.flags |= 0x8;
        } else {
            entry.flags &= ~0x8;
        }
        if (viewModel.ignoreSpace.mValue) {
            entry.flags |= 0x10;
        } else {
            entry.flags &= ~0x10;
        }
        returnResult(entry);
        dismiss();
    }

    /**
     * Throws IllegalStateException when no request key is found rather than posting under a null
     * key; the receiver must register under the same key with the parent fragment manager.
     */
    final void returnResult(KeywordEntry keywordEntry) {
        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("keyword", keywordEntry);

        FragmentManager parentFragmentManager = getParentFragmentManager();
        String requestKey = MateApplication.getRequestKey(this);
        if (requestKey == null) {
            throw new IllegalStateException("requestKey == null");
        }
        parentFragmentManager.setFragmentResult(requestKey, resultBundle);
    }

    public static abstract class ResultListener implements FragmentResultListener {
        public abstract void onKeywordResult(KeywordEntry keywordEntry);

        @Override
        public final void onFragmentResult(String requestKey, Bundle result) {
            // A missing entry throws, so onKeywordResult never receives null.
            KeywordEntry entry = (KeywordEntry) result.getSerializable("keyword");
            if (entry == null) {
                throw new IllegalStateException("keyword == null");
            }
            onKeywordResult(entry);
        }
    }
}

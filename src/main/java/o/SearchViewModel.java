/*
 * Holds the search screen's inputs as LiveData and turns them into SearchTask.SearchOptions. The
 * constructor seeds the inputs from SearchFragment.Args in the saved state and wires every input
 * into the searchQuery mediator. It also attaches validators that post a pattern error for each
 * text field while regex mode is on. buildCondition reads the current values and, when inputs are
 * incomplete, posts a message to errorMessage and returns null. Otherwise it combines three
 * matchers into one CompositeMatcher. Unset Boolean inputs count as false throughout.
 */
package o;

import android.app.Application;
import android.text.TextUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvavan.a2chMate.fragment.SearchFragment;
import jp.lorvavan.a2chMate.task.SearchTask;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

public class SearchViewModel extends AppViewModel {
    public SearchTask.SearchOptions searchCondition;
    public SearchTask search;
    public SearchTask searchTask;
    /**
     * keywordRegex and nameRegex start with no value, and buildCondition passes that null on to
     * the matcher factories.
     */
    public final MutableLiveData<String> keywordRegex = new MutableLiveData<>();
    public final MutableLiveData<String> nameRegex = new MutableLiveData<>();
    /**
     * Each error field holds the compile message for its pattern, or null when the pattern
     * compiles, is null, or regex mode is off.
     */
    public final MutableLiveData<String> keywordsError = new MutableLiveData<>();
    public final MutableLiveData<String> keywordError = new MutableLiveData<>();
    public final MutableLiveData<String> nameError = new MutableLiveData<>();
    public final BooleanValue loading;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Coordinate> counts;
    public final BooleanValue filterEnabled;
    public final MediatorLiveData<SearchTask.SearchOptions> searchQuery;
    /**
     * Filled by SearchResultListener, which appends each batch to this list.
     */
    public final MutableLiveData<ArrayList<Headline>> results;
    public final MutableLiveData<String> keywords;
    public final BooleanValue searchInTitle;
    public final BooleanValue searchInBody;
    public final BooleanValue useRegex;
    public final BooleanValue ignoreCase;
    public final MutableLiveData<Boolean> searchLocalDat;
    public final MutableLiveData<Boolean> searchArchive;

    public SearchViewModel(Application application, SavedStateHandle state) {
        super(application, state);
        this.loading = new BooleanValue(false);
        this.errorMessage = new MutableLiveData<>();
        this.counts = new MutableLiveData<>();
        this.filterEnabled = new BooleanValue(false);
        this.searchQuery = new MediatorLiveData<>();
        this.results = new MutableLiveData<>();
        // The fragment must have stored its arguments under "searchArgs"; without them
        // construction fails.
        SearchFragment.Args args = (SearchFragment.Args) state.get("searchArgs");
        if (args == null) {
            throw new IllegalStateException("args == null");
        }
        // A null query becomes an empty string, so the keyword text starts out non-null.
        if (args.query != null) {
            this.keywords = new MutableLiveData<>(args.query);
        } else {
            this.keywords = new MutableLiveData<>("");
        }
        this.searchInTitle = new BooleanValue(args.header);
        this.searchInBody = new BooleanValue(args.body);
        this.useRegex = new BooleanValue(args.regexp);
        this.ignoreCase = new BooleanValue(args.ignoreCase);
        Boolean bool = Boolean.TRUE;
        Intrinsics.checkNotNullParameter((Object) "searchLocalDat", "");
        // Both target flags come from the SavedStateHandle under their own keys, default to true,
        // and keep their values across process recreation.
        this.searchLocalDat = state.getLiveData("searchLocalDat", bool);
        Boolean bool2 = Boolean.TRUE;
        Intrinsics.checkNotNullParameter((Object) "searchArchive", "");
        this.searchArchive = state.getLiveData("searchArchive", bool2);
        // Any change to these inputs recomputes searchQuery through its own
        // SearchConditionObserver.
        MutableLiveData[] sources = {this.keywords, this.keywordRegex, this.nameRegex, this.searchLocalDat, this.searchArchive, this.searchInTitle, this.searchInBody, this.ignoreCase, this.useRegex};
        // Nine matches the length of sources, and each source gets its own observer instance.
        for (int i = 0; i < 9; i++) {
            this.searchQuery.addSource(sources[i], new SearchConditionObserver(this));
        }
        // each check reports the pattern error of its text while regex mode is on
        final MutableLiveData<String> keywordsSource = this.keywords;
        final MutableLiveData<String> keywordsErrorTarget = this.keywordsError;
        final SearchViewModel self = this;
        // Reads the text and the regex flag at call time rather than using the delivered value, so
        // the same observer can serve both useRegex and keywords.
        Observer<Object> keywordsCheck = new Observer<Object>() {
            @Override
            public final void onChanged(Object value) {
                SearchViewModel viewModel = self;
                String pattern = keywordsSource.getValue();
                MutableLiveData error = keywordsErrorTarget;
                Boolean regex = viewModel.useRegex.getValue();
                if (regex != null && regex.booleanValue()) {
                    try {
                        // A null pattern counts as valid and clears the error.
                        if (pattern != null) {
                            Pattern.compile(pattern);
                        }
                        error.postValue((Object) null);
                    } catch (PatternSyntaxException e) {
                        // A failed compile posts the exception message as the field's error.
                        error.postValue(e.getMessage());
                    }
                } else {
                    // Turning regex mode off clears any earlier error.
                    error.postValue((Object) null);
                }
            }
        };
        final MutableLiveData<String> keywordRegexSource = this.keywordRegex;
        final MutableLiveData<String> keywordErrorTarget = this.keywordError;
        // Same check as keywordsCheck, for keywordRegex into keywordError.
        Observer<Object> keywordRegexCheck = new Observer<Object>() {
            @Override
            public final void onChanged(Object value) {
                SearchViewModel viewModel = self;
                String pattern = keywordRegexSource.getValue();
                MutableLiveData error = keywordErrorTarget;
                Boolean regex = viewModel.useRegex.getValue();
                if (regex != null && regex.booleanValue()) {
                    try {
                        if (pattern != null) {
                            Pattern.compile(pattern);
                        }
                        error.postValue((Object) null);
                    } catch (PatternSyntaxException e) {
                        error.postValue(e.getMessage());
                    }
                } else {
                    error.postValue((Object) null);
                }
            }
        };
        final MutableLiveData<String> nameRegexSource = this.nameRegex;
        final MutableLiveData<String> nameErrorTarget = this.nameError;
        // Same check again, for nameRegex into nameError.
        Observer<Object> nameRegexCheck = new Observer<Object>() {
            @Override
            public final void onChanged(Object value) {
                SearchViewModel viewModel = self;
                String pattern = nameRegexSource.getValue();
                MutableLiveData error = nameErrorTarget;
                Boolean regex = viewModel.useRegex.getValue();
                if (regex != null && regex.booleanValue()) {
                    try {
                        if (pattern != null) {
                            Pattern.compile(pattern);
                        }
                        error.postValue((Object) null);
                    } catch (PatternSyntaxException e) {
                        error.postValue(e.getMessage());
                    }
                } else {
                    error.postValue((Object) null);
                }
            }
        };
        // Each validator watches useRegex as well as its own text, so toggling regex mode rechecks
        // all three fields. observeForever also calls an observer at once when its LiveData
        // already holds a value.
        this.useRegex.observeForever(keywordsCheck);
        this.useRegex.observeForever(keywordRegexCheck);
        this.useRegex.observeForever(nameRegexCheck);
        this.keywords.observeForever(keywordsCheck);
        this.keywordRegex.observeForever(keywordRegexCheck);
        this.nameRegex.observeForever(nameRegexCheck);
    }

    /**
     * Posts a message and returns null when neither keyword field has text, or when no flag in
     * either target pair is on. In regex mode it returns null without a message when a pattern
     * fails to compile; the validators post that error instead.
     */
    final SearchTask.SearchOptions buildCondition() {
        // TextUtils.isEmpty treats null and the empty string alike, so unset fields count as
        // empty.
        if (TextUtils.isEmpty(this.keywords.getValue()) && TextUtils.isEmpty(this.keywordRegex.getValue())) {
            MutableLiveData<String> message = this.errorMessage;
            Intrinsics.checkNotNullExpressionValue(this.application, "");
            message.postValue("検索キーワードを入力してください");
            return null;
        }
        // At least one of searchLocalDat and searchArchive must be on, and a null flag counts as
        // off.
        Boolean localDat = this.searchLocalDat.getValue();
        if (localDat == null || !localDat.booleanValue()) {
            Boolean archive = this.searchArchive.getValue();
            if (archive == null || !archive.booleanValue()) {
                MutableLiveData<String> message = this.errorMessage;
                Intrinsics.checkNotNullExpressionValue(this.application, "");
                message.postValue("検索対象を指定してください");
                return null;
            }
        }
        // Likewise at least one of title and body must be on, with the same message as the target
        // check above.
        Boolean title = this.searchInTitle.getValue();
        if (title == null || !title.booleanValue()) {
            Boolean body = this.searchInBody.getValue();
            if (body == null || !body.booleanValue()) {
                MutableLiveData<String> message = this.errorMessage;
                Intrinsics.checkNotNullExpressionValue(this.application, "");
                message.postValue("検索対象を指定してください");
                return null;
            }
        }
        Boolean ignoreCaseValue = this.ignoreCase.getValue();
        // Case folding defaults to off when ignoreCase has no value.
        boolean caseInsensitive = ignoreCaseValue != null ? ignoreCaseValue.booleanValue() : false;
        Boolean regex = this.useRegex.getValue();
        CompositeMatcher filter;
        if (regex != null && regex.booleanValue()) {
            try {
                // The last argument is true for both keyword fields and false for the name
                // pattern.
                TextMatcher keywordsMatcher = TextMatcher.createRegexFilter(this.keywords.getValue(), caseInsensitive, true);
                TextMatcher keywordRegexMatcher = TextMatcher.createRegexFilter(this.keywordRegex.getValue(), caseInsensitive, true);
                TextMatcher nameMatcher = TextMatcher.createRegexFilter(this.nameRegex.getValue(), caseInsensitive, false);
                filter = new CompositeMatcher(keywordsMatcher, keywordRegexMatcher, nameMatcher);
            } catch (PatternSyntaxException e) {
                return null;
            }
        } else {
            // Plain mode splits the keyword text; with no words the keyword part becomes
            // ConstantMatcher(true), otherwise an AllKeywordMatcher over all the words.
            AbstractCollection keywordList = TextMatcher.parseKeywords(this.keywords.getValue());
            TextMatcher keywordsMatcher;
            if (keywordList.size() == 0) {
                keywordsMatcher = new ConstantMatcher(true);
            } else {
                String[] words = (String[]) keywordList.toArray(new String[0]);
                keywordsMatcher = new AllKeywordMatcher(words, caseInsensitive);
            }
            // Here the two pattern fields use the keyword filter factory instead of the regex one,
            // with the same last-argument split as in regex mode.
            TextMatcher keywordRegexMatcher = TextMatcher.createKeywordFilter(this.keywordRegex.getValue(), caseInsensitive, true);
            TextMatcher nameMatcher = TextMatcher.createKeywordFilter(this.nameRegex.getValue(), caseInsensitive, false);
            filter = new CompositeMatcher(keywordsMatcher, keywordRegexMatcher, nameMatcher);
        }
        // The flags are read again for the result, each null mapping to false.
        Boolean localDatValue = this.searchLocalDat.getValue();
        boolean inLocalDat = localDatValue != null ? localDatValue.booleanValue() : false;
        Boolean archiveValue = this.searchArchive.getValue();
        boolean inArchive = archiveValue != null ? archiveValue.booleanValue() : false;
        Boolean titleValue = this.searchInTitle.getValue();
        boolean inTitle = titleValue != null ? titleValue.booleanValue() : false;
        Boolean bodyValue = this.searchInBody.getValue();
        boolean inBody = bodyValue != null ? bodyValue.booleanValue() : false;
        return new SearchTask.SearchOptions(filter, inLocalDat, inArchive, inTitle, inBody);
    }
}

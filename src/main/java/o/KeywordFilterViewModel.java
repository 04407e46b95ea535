/*
 * Edits one KeywordEntry read from the saved state under "keyword", with a "title" beside it: each
 * flag bit becomes an ObservableBoolean and the text an ObservableField, and only changes to the
 * text or the regex switch rerun updateValidity, which sets valid and errorMessage for the bound
 * views.
 */
package o;

import androidx.databinding.ObservableField;
import android.app.Application;

import androidx.databinding.ObservableBoolean;

import java.util.regex.Pattern;
import androidx.lifecycle.SavedStateHandle;

public class KeywordFilterViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ObservableField<String> errorMessage = new ObservableField<>("");
    public final ObservableBoolean valid = new ObservableBoolean();
    public final String title;
    public final KeywordEntry keywordEntry;
    public final ObservableField<String> keywordText;
    public final ObservableBoolean regexEnabled;
    public final ObservableBoolean wholeWord;
    public final ObservableBoolean caseSensitive;
    public final ObservableBoolean invertMatch;
    public final ObservableBoolean ignoreSpace;

    public final DebouncedClickListener titleEvent = new DebouncedClickListener();
    public final DebouncedClickListener keywordEvent = new DebouncedClickListener();
    public final DebouncedClickListener closeEvent = new DebouncedClickListener();

    public KeywordFilterViewModel(Application application, SavedStateHandle handle) {
        super(application);

        title = (String) handle.get("title");
        // The handle must hold a KeywordEntry under "keyword"; without one the reads below throw a
        // NullPointerException.
        keywordEntry = (KeywordEntry) handle.get("keyword");

        String kw = keywordEntry.keyword;
        if (kw == null) kw = "";

        keywordText = new ObservableField<>(kw);

        // Bit mapping: 1 regexEnabled, 2 caseSensitive, 4 wholeWord, 8 invertMatch, 0x10
        // ignoreSpace; flags 5 turn on regexEnabled and wholeWord only.
        regexEnabled = new ObservableBoolean((keywordEntry.flags & 1) != 0);
        wholeWord = new ObservableBoolean((keywordEntry.flags & 4) != 0);
        caseSensitive = new ObservableBoolean((keywordEntry.flags & 2) != 0);
        invertMatch = new ObservableBoolean((keywordEntry.flags & 8) != 0);
        ignoreSpace = new ObservableBoolean((keywordEntry.flags & 0x10) != 0);

        regexEnabled.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                updateValidity();
            }
        });
        keywordText.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                updateValidity();
            }
        });
        // Run once so valid and errorMessage match the loaded entry; errorMessage starts as "", so
        // this first pass clears it to null and notifies unless the regex fails to compile.
        updateValidity();
    }

    /**
     * Text is trimmed before every check, so "  " counts as empty; each observable is written
     * directly and its callbacks run only when the value changes.
     */
    void updateValidity() {
        String text = keywordText.mValue;
        if (text == null) text = "";
        text = text.trim();

        boolean valid = true;
        if (regexEnabled.mValue) {
            try {
                Pattern.compile(text);
                // An empty pattern compiles, so emptiness is checked apart; a pattern that
                // compiles also clears any old error.
                if (text.length() <= 0) {
                    valid = false;
                }
                if (errorMessage.mValue != null) {
                    errorMessage.mValue = null;
                    errorMessage.notifyChange();
                }
            } catch (Exception e) {
                valid = false;
                String message = e.getMessage();
                // same identity check as the observable's own setter
                if (message != errorMessage.mValue) {
                    errorMessage.mValue = message;
                    androidx.databinding.PropertyChangeRegistry callbacks;
                    synchronized (errorMessage) {
                        callbacks = errorMessage.mCallbacks;
                    }
                    if (callbacks != null) {
                        callbacks.notifyChange(errorMessage, 0);
                    }
                }
            }
        } else {
            if (errorMessage.mValue != null) {
                errorMessage.mValue = null;
                androidx.databinding.PropertyChangeRegistry callbacks;
                synchronized (errorMessage) {
                    callbacks = errorMessage.mCallbacks;
                }
                if (callbacks != null) {
                    callbacks.notifyChange(errorMessage, 0);
                }
            }
            // Outside regex mode any non-empty trimmed text is valid, with no error shown.
            valid = text.length() > 0;
        }
        // valid notifies only when it flips, for example from false to true when "abc" is typed
        // into an empty field.
        if (valid != this.valid.mValue) {
            this.valid.mValue = valid;
            androidx.databinding.PropertyChangeRegistry callbacks;
            synchronized (this.valid) {
                callbacks = this.valid.mCallbacks;
            }
            if (callbacks != null) {
                callbacks.notifyChange(this.valid, 0);
            }
        }
    }
}

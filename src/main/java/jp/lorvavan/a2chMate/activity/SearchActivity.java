package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.lorvavan.a2chMate.feature.logsearch.SearchFragment;

/**
 * Searches the threads kept on the device (log search). The extras "query", "ignoreCase",
 * "regexp", "header" (match the name/mail/date line) and "body" (match the text) are the
 * search's first settings; the search runs at once when the query is not empty.
 */
public class SearchActivity extends AppCompatActivity {

    /** The app's package: the intents are explicit without a Context. */
    private static final String PACKAGE = "jp.co.torvovo.android.a2chMate";

    public static Intent createIntent(String query, boolean ignoreCase, boolean regexp) {
        return newIntent(query, ignoreCase, regexp, true, true);
    }

    public static Intent newIntent(String query, boolean ignoreCase, boolean regexp, boolean header, boolean body) {
        Intent intent = new Intent();
        intent.setClassName(PACKAGE, SearchActivity.class.getName());
        intent.putExtra("query", query);
        intent.putExtra("ignoreCase", ignoreCase);
        intent.putExtra("regexp", regexp);
        intent.putExtra("header", header);
        intent.putExtra("body", body);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "main")
                    .commit();
        }
    }
}

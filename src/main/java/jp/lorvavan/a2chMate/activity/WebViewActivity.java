package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import o.WebViewFragment;

/**
 * The in-app web view: the intent's data is the page's URL; WebViewFragment shows it.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The fragment's arguments are the intent's extras with its data under "_data", as a
            // tab of the tablet home gets them.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putString("_data", getIntent().getDataString());
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}

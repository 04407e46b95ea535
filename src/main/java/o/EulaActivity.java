/*
 * Shows the end-user licence agreement from a bundled HTML asset inside a single fragment.
 * createIntent marks the launching intent with type "1", and onCreate shows the fragment only for
 * that marker. A missing type finishes the activity, and any other number exits the process. Back
 * presses go to the fragment tagged "main", the tag MenuDispatch.showMainFragment gives it.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.R;

public class EulaActivity extends BaseActivity2 {

    public static class EulaFragment extends BaseFragment {
        private EulaBinding binding;

        public static EulaFragment newInstance() {
            Bundle args = new Bundle();
            EulaFragment fragment = new EulaFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // setHost binds the layout to this fragment, and executeBindings applies the binding
            // at once instead of on the next frame.
            binding = DataBindingUtil.inflate(inflater, R.layout.eula, container, false);
            binding.webView.loadUrl("file:///android_asset/EULA.html");
            binding.setHost(this);
            binding.executeBindings();
            return binding.getRoot();
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, EulaActivity.class);
        // The type field carries the marker that onCreate checks, and "1" is the only value it
        // accepts.
        intent.setType("1");
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the fragment manager recreates the fragment itself, so the checks and the
        // add run only on first creation.
        if (savedInstanceState == null) {
            String type = getIntent().getType();
            if (type == null) {
                finish();
                return;
            }
            // A type that is not a number makes parseInt throw NumberFormatException here.
            if (Integer.parseInt(type) != 1) {
                System.exit(0);
                return;
            }
            MenuDispatch.showMainFragment(this, EulaFragment.newInstance());
        }
    }

    @Override
    public final boolean finishOnBack() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("main");
        if (fragment instanceof BackPressHandler) {
            // The fragment's answer is final here: false does not fall back to the superclass,
            // unlike in BaseActivity.
            return ((BackPressHandler) fragment).onBackPressed();
        }
        return super.finishOnBack();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

/*
 * Shows a WebView in which the user passes a Cloudflare challenge, and reports success through the
 * ChallengeResult view model. onCreate gets the view model, onCreateView inflates the binding and
 * wires it to this fragment and the model, and onViewCreated loads the challenge's key as the URL
 * with its value as the user agent. Each of these steps throws IllegalStateException if the one
 * before it did not run. After every finished page load the cookies for that URL are checked; once
 * a non-empty cf_clearance is present while the fragment is resumed, cookies are flushed and
 * succeeded is set to true.
 */
package o;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Lifecycle;

public class CloudflareChallengeFragment extends BaseFragment {
    private ChallengeBinding binding;
    ChallengeResult viewModel;

    /**
     * The parameter travels in the arguments bundle under "challengeParam", so it is kept when the
     * system re-creates the fragment.
     */
    public static CloudflareChallengeFragment newInstance(ChallengeParam challengeParam) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("challengeParam", challengeParam);
        CloudflareChallengeFragment fragment = new CloudflareChallengeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the same ChallengeResult instance is returned across
        // configuration changes.
        this.viewModel = new ViewModelProvider(this).get(ChallengeResult.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.viewModel != null) {
            this.binding = (ChallengeBinding) DataBindingUtil.inflate(layoutInflater, R.layout.cloudflare_challenge, viewGroup, false);
            this.binding.setPlaybackState(this);
            this.binding.setChallengeResult(this.viewModel);
            // Uses the view's lifecycle rather than the fragment's, so bound LiveData stops
            // updating once the view is destroyed.
            this.binding.setLifecycleOwner(getViewLifecycleOwner());
            return this.binding.getRoot();
        }
        throw new IllegalStateException("mViewModel == null");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final CloudflareChallengeFragment fragment = this;
        if (this.binding == null) {
            throw new IllegalStateException("mBinding == null");
        } else if (this.viewModel != null) {
            final ChallengeResult model = this.viewModel;
            WebSettings settings = this.binding.webView.getSettings();
            settings.setUserAgentString(model.challenge.value);
            // JavaScript is switched on because the challenge page runs scripts.
            settings.setJavaScriptEnabled(true);
            final CookieManager cookieManager = CookieManager.getInstance();
            this.binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public final void onPageFinished(WebView webView, String str) {
                    super.onPageFinished(webView, str);
                    // getCookie returns null when no cookie is stored for the URL, and the null
                    // test below handles that case.
                    String cookie = cookieManager.getCookie(model.challenge.key);
                    DebugLog.d("onPageFinished cookie:%s", cookie);
                    // the clearance cookie shows the challenge was passed
                    if (cookie != null && !TextUtils.isEmpty(CookieParser.parse(cookie).get("cf_clearance")) && fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        DebugLog.d("取得完了");
                        // Reached only while the fragment is at least RESUMED, so a page that
                        // finishes in the background reports nothing. Flushing writes the cookies
                        // to persistent storage, so the clearance outlives this page.
                        cookieManager.flush();
                        // onPageFinished runs on the UI thread, which is why setValue can be used
                        // here instead of postValue.
                        fragment.viewModel.succeeded.setValue(Boolean.TRUE);
                    }
                }
            });
            this.binding.messageView.setText(getString(R.string.cloudflare_auth, new Object[]{model.challenge.key}));
            // The page is loaded only after the client is set, so onPageFinished is already
            // observed for the first page.
            this.binding.webView.loadUrl(model.challenge.key);
        } else {
            throw new IllegalStateException("mViewModel == null");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard makes a repeated call harmless. Clearing the field lets the null check in
        // onViewCreated catch any use after the view is gone.
        if (this.binding != null) {
            this.binding.unbind();
            this.binding = null;
        }
    }

    /**
     * The close button of the binding: closes the ChallengeDialog this page is shown in.
     */
    public void dismiss() {
        ((androidx.fragment.app.DialogFragment) requireParentFragment()).dismiss();
    }
}

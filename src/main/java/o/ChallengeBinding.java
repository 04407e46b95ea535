/*
 * Abstract data binding for the challenge screen. A subclass passes in the four views, and these
 * fields hold them for callers. The two protected fields hold the bound variables that the
 * subclass's setters fill.
 */
package o;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the cloudflare_challenge layout (ChallengeBindingImpl does the binding): its views, the
 * hosting fragment and the challenge view model.
 */
public abstract class ChallengeBinding extends ViewDataBinding {
    public final Button closeButton;
    public final Button faqButton;
    public final TextView messageView;
    public final WebView webView;
    protected CloudflareChallengeFragment playbackState;
    protected ChallengeResult challengeResult;

    protected ChallengeBinding(DataBindingComponent component, View root, Button closeButton, Button faqButton,
            TextView messageView, WebView webView) {
        // The 1 is the local field count, the number of observed fields ViewDataBinding tracks for
        // this binding.
        super(component, root, 1);
        this.closeButton = closeButton;
        this.faqButton = faqButton;
        this.messageView = messageView;
        this.webView = webView;
    }

    /**
     * Takes the hosting CloudflareChallengeFragment; the matching field is playbackState.
     */
    public abstract void setPlaybackState(CloudflareChallengeFragment fragment);

    public abstract void setChallengeResult(ChallengeResult challengeResult);
}

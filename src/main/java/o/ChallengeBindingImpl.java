/*
 * Data binding for the challenge screen, with change tracking kept in dirtyFlags. Setters and
 * LiveData callbacks set bits and request a rebind. executeBindings takes and clears the bits
 * under a lock, then re-subscribes to the result's succeeded LiveData. It shows the status text on
 * success and the web view otherwise, and attaches the click listeners once. Clicks are routed
 * back through onItemClick, which acts on the stored fragment.
 */
package o;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import jp.lorvavan.a2chMate.R;

/**
 * Binds the challenge layout to a CloudflareChallengeFragment and a ChallengeResult. Clicks arrive through
 * IndexedClickListener ids 1 (faqButton) and 2 (closeButton, which dismisses).
 */
public final class ChallengeBindingImpl extends ChallengeBinding implements app.IndexedClickListener.ItemClickHandler {
    /**
     * Bit 1: succeeded LiveData changed; 2: fragment set; 4: result set; 8: initial bind. A value
     * of 0 means nothing is pending.
     */
    private long dirtyFlags;
    private final View.OnClickListener faqListener;
    private final LinearLayout rootLayout;
    private final View.OnClickListener retryListener;
    private final TextView statusText;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The one view found by id goes into slot 5 of the six view slots filled by mapBindings.
        viewIdMap.put(R.id.id_7f0a02c1, 5);
    }

    public ChallengeBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 6, null, viewIdMap));
    }

    private ChallengeBindingImpl(DataBindingComponent component, View view, Object[] object) {
        // Slots 4 and 3 are the close and FAQ buttons, 5 a text view and 1 the web view; slot 0 is
        // the root and 2 the status text.
        super(component, view, (Button)object[4], (Button)object[3], (TextView)object[5], (WebView)object[1]);
        this.dirtyFlags = -1L;
        this.closeButton.setTag(null);
        this.faqButton.setTag(null);
        this.rootLayout = (LinearLayout)object[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView)object[2];
        this.statusText.setTag(null);
        this.webView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.retryListener = new app.IndexedClickListener(this, 2);
        this.faqListener = new app.IndexedClickListener(this, 1);
        synchronized (this) {
            // Only bit 8 is pending at first, and mask 13 includes it, so the first pass both
            // attaches listeners and evaluates the result.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int n, Object object) {
        // Variable id 10 sets the fragment and 51 the result; any other id returns false.
        if (10 == n) {
            this.setPlaybackState((CloudflareChallengeFragment)object);
        } else {
            if (51 != n) {
                return false;
            }
            this.setChallengeResult((ChallengeResult)object);
        }
        return true;
    }

    @Override
    public final void setPlaybackState(CloudflareChallengeFragment playbackState) {
        this.playbackState = playbackState;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setChallengeResult(ChallengeResult challengeResult) {
        this.challengeResult = challengeResult;
        synchronized (this) {
            // Bit 4 is in mask 13, so the next pass re-subscribes to the new result's LiveData and
            // refreshes visibility.
            this.dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the succeeded LiveData registered in executeBindings, is handled;
        // case 0 falls out of the switch.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: 
        }
        LiveData<?> succeededData = (LiveData<?>)object;
        return this.markLoaded(fieldId);
    }

    private boolean markLoaded(int fieldId) {
        // fieldId is the change id handed on from handleFieldChange. Only 0 sets bit 1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and resetting under the lock means a change that arrives during binding sets
            // fresh bits for a later pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CloudflareChallengeFragment playbackState = this.playbackState;
        ChallengeResult challengeResult = this.challengeResult;
        // 13 covers bits 1, 4 and 8: a LiveData change, a new result, or the first bind.
        long resultDirty = flags & 13L;
        boolean succeeded = false;
        boolean showWebView = false;
        if (resultDirty != 0L) {
            LiveData<Boolean> succeededData = null;
            if (challengeResult != null) {
                succeededData = challengeResult.succeeded;
            }
            // Registration slot 0 ties the LiveData to onFieldChange local id 0; a null result
            // drops the previous subscription.
            this.updateLiveDataRegistration(0, succeededData);
            Boolean value = null;
            if (succeededData != null) {
                value = succeededData.getValue();
            }
            // A missing result or null value counts as not succeeded. The status text is then
            // hidden and the web view shown.
            succeeded = value != null && value;
            showWebView = !succeeded;
        }
        if ((flags & 8L) != 0L) {
            this.closeButton.setOnClickListener(this.retryListener);
            this.faqButton.setOnClickListener(this.faqListener);
        }
        if (resultDirty != 0L) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.statusText.setVisibility(succeeded ? 0 : 8);
            this.webView.setVisibility(showWebView ? 0 : 8);
        }
    }

    @Override
    public final void onItemClick(int n, View view) {
        // Both actions need the fragment and do nothing while none is set. Id 1 opens the help
        // page through an ACTION_VIEW intent started from the fragment.
        if (n != 1) {
            if (n == 2) {
                CloudflareChallengeFragment playbackState = this.playbackState;
                if (playbackState != null) {
                    playbackState.dismiss();
                }
            }
        } else {
            Fragment fragment = this.playbackState;
            if (fragment != null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://help.example/docs/faq/#%e3%81%b8%e3%81%ae%e3%82%a2%e3%82%af%e3%82%bb%e3%82%b9%e3%81%ab%e3%81%af%e7%a2%ba%e8%aa%8d%e3%81%ab%e3%81%8c%e5%bf%85%e8%a6%81%e3%81%a7%e3%81%99%e7%94%bb%e9%9d%a2%e3%81%ab%e3%81%a4%e3%81%84%e3%81%a6"));
                fragment.startActivity(intent);
            }
        }
    }
}

/*
 * Adapts a platform View.AccessibilityDelegate so that its callbacks pass through overridable
 * wrapper methods. The nested BridgeDelegate, returned by getBridge, receives each framework call
 * and forwards it to the wrapper. The wrapper's methods in turn forward to the wrapped delegate by
 * default. Node info setup adds relations from ViewRelations, clickable spans and custom actions
 * kept in a view tag. Performing an action tries that tag's action list first, then the wrapped
 * delegate, then a clickable-span fallback.
 */
package o;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateWrapper
{
    /**
     * Created once per wrapper with a back reference to it; the wrapper is not itself a
     * View.AccessibilityDelegate, so this is the instance the platform can call.
     */
    private final View.AccessibilityDelegate bridge;
    /**
     * Receives every forwarded call; the methods here only delegate to it unless a subclass
     * overrides them.
     */
    private final View.AccessibilityDelegate originalDelegate;
    /**
     * One plain platform delegate, shared by all wrappers built with the no-argument constructor,
     * giving the framework's default behaviour.
     */
    private static final View.AccessibilityDelegate DEFAULT_DELEGATE;
    
    public AccessibilityDelegateWrapper(final View.AccessibilityDelegate originalDelegate) {
        this.originalDelegate = originalDelegate;
        this.bridge = new BridgeDelegate(this);
    }
    
    public AccessibilityDelegateWrapper() {
        this(AccessibilityDelegateWrapper.DEFAULT_DELEGATE);
    }
    
    public void dispatchSendAccessibilityEvent(final View view, final int n) {
        this.originalDelegate.sendAccessibilityEvent(view, n);
    }
    
    public void dispatchSendAccessibilityEventUnchecked(final View view, final AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
    
    public boolean dispatchPopulateAccessibilityEvent2(final View view, final AccessibilityEvent accessibilityEvent) {
        return this.originalDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }
    
    public void populateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }
    
    public void initializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }
    
    public void initializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoWrapper.unwrap());
    }
    
    public boolean requestSendAccessibilityEvent(final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
        return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
    
    /**
     * Returns null when the wrapped delegate supplies no provider, which lets the bridge hand null
     * back to the framework.
     */
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider2(final View view) {
        final AccessibilityNodeProvider accessibilityNodeProvider = this.originalDelegate.getAccessibilityNodeProvider(view);
        if (accessibilityNodeProvider != null) {
            return new AccessibilityNodeProviderCompat(accessibilityNodeProvider);
        }
        return null;
    }
    
    /**
     * Example: if the action tag holds actions with ids 5 and 7 and n is 7, only the second one
     * runs. If it returns false, the wrapped delegate is asked, and only if that also fails is the
     * clickable-span path tried. The search stops at the first matching id, so a later duplicate
     * id is never reached.
     */
    public boolean performAccessibilityAction2(final View view, final int n, final Bundle bundle) {
        boolean b = false;
        final List<AccessibilityNodeInfoWrapper.Action> actions = getActionList(view);
        for (int i = 0; i < actions.size(); ++i) {
            final AccessibilityNodeInfoWrapper.Action action = actions.get(i);
            if (action.getId() == n) {
                b = action.performAction(view, bundle);
                break;
            }
        }
        if (!b) {
            b = this.originalDelegate.performAccessibilityAction(view, n, bundle);
        }
        // unhandled click-span action: click the span stored under the given id
        if (!b && n == 2131361801 && bundle != null) {
            // A missing span id key falls back to -1, which is looked up like any other key and
            // clicks nothing unless an entry is stored under it.
            b = this.performClickableSpan(bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1), view);
        }
        return b;
    }
    
    private boolean performClickableSpan(final int n, final View view) {
        // The span table maps span ids to weak references, so an entry can outlive its span; a
        // cleared reference yields null and the click is refused.
        final SparseArray sparseArray = (SparseArray)view.getTag(2131362467);
        if (sparseArray != null) {
            final WeakReference weakReference = (WeakReference)sparseArray.get(n);
            if (weakReference != null) {
                final ClickableSpan clickableSpan = (ClickableSpan)weakReference.get();
                // The span is clicked only while it is still among the spans of the view's current
                // node text, so an id left over from older text does nothing.
                if (this.isClickableSpanOf(clickableSpan, view)) {
                    clickableSpan.onClick(view);
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean isClickableSpanOf(final ClickableSpan clickableSpan, final View view) {
        if (clickableSpan != null) {
            // Builds a fresh node info to read the current text; a null span array counts as no
            // spans, and matching uses equals.
            final ClickableSpan[] clickableSpans = AccessibilityNodeInfoWrapper.getClickableSpans(view.createAccessibilityNodeInfo().getText());
            for (int i = 0; clickableSpans != null && i < clickableSpans.length; ++i) {
                if (clickableSpan.equals(clickableSpans[i])) {
                    return true;
                }
            }
        }
        return false;
    }
    
    View.AccessibilityDelegate getBridge() {
        return this.bridge;
    }
    
    static List<AccessibilityNodeInfoWrapper.Action> getActionList(final View view) {
        // The tag must hold a list of Action objects; the cast is unchecked, so anything else
        // fails only when an element is used.
        final List list = (List)view.getTag(2131362466);
        if (list == null) {
            // An absent tag gives an immutable empty list, so callers can loop without a null
            // check; when the tag is present, the stored list itself is returned.
            return Collections.emptyList();
        }
        return list;
    }
    
    static {
        DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    }
    
    /**
     * Final overrides route each platform callback to the matching wrapper method, so behaviour is
     * changed by overriding the wrapper, not this class.
     */
    static final class BridgeDelegate extends View.AccessibilityDelegate
    {
        final AccessibilityDelegateWrapper wrapper;
        
        BridgeDelegate(final AccessibilityDelegateWrapper wrapper) {
            this.wrapper = wrapper;
        }
        
        @Override
        public final boolean dispatchPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
            return this.wrapper.dispatchPopulateAccessibilityEvent2(view, accessibilityEvent);
        }
        
        @Override
        public final void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
            this.wrapper.initializeAccessibilityEvent(view, accessibilityEvent);
        }
        
        @Override
        public final void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfo accessibilityNodeInfo) {
            // Wraps the platform node so the relation setters can run on it; labeledBy is then set
            // on the raw node directly.
            final AccessibilityNodeInfoWrapper wrap = AccessibilityNodeInfoWrapper.obtain(accessibilityNodeInfo);
            wrap.setParent(ViewRelations.getAccessibilityParent(view));
            wrap.setSource(ViewRelations.getAccessibilityPaneTitle(view));
            wrap.setLabelFor(ViewRelations.getLabelFor(view));
            accessibilityNodeInfo.setLabeledBy(ViewRelations.getLabeledBy(view));
            // The wrapper hook runs after the relations are set and before spans and actions are
            // added. An override therefore sees the relations, and the tag's actions are appended
            // after its changes.
            this.wrapper.initializeAccessibilityNodeInfo(view, wrap);
            // Spans are read from the node text as it stands after the hook, so text set by the
            // wrapped delegate or an override is the source.
            wrap.setClickableSpans(accessibilityNodeInfo.getText(), view);
            final List<AccessibilityNodeInfoWrapper.Action> actionList = AccessibilityDelegateWrapper.getActionList(view);
            for (int i = 0; i < actionList.size(); ++i) {
                wrap.addAction(actionList.get(i));
            }
        }
        
        @Override
        public final void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
            this.wrapper.populateAccessibilityEvent(view, accessibilityEvent);
        }
        
        @Override
        public final boolean onRequestSendAccessibilityEvent(final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
            return this.wrapper.requestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
        
        @Override
        public final void sendAccessibilityEvent(final View view, final int n) {
            this.wrapper.dispatchSendAccessibilityEvent(view, n);
        }
        
        @Override
        public final void sendAccessibilityEventUnchecked(final View view, final AccessibilityEvent accessibilityEvent) {
            this.wrapper.dispatchSendAccessibilityEventUnchecked(view, accessibilityEvent);
        }
        
        @Override
        public final AccessibilityNodeProvider getAccessibilityNodeProvider(final View view) {
            // Unwraps the compat provider back to a platform one; null tells the framework the
            // view supplies no provider of its own.
            final AccessibilityNodeProviderCompat accessibilityNodeProvider2 = this.wrapper.getAccessibilityNodeProvider2(view);
            AccessibilityNodeProvider accessibilityNodeProvider;
            if (accessibilityNodeProvider2 != null) {
                accessibilityNodeProvider = (AccessibilityNodeProvider)accessibilityNodeProvider2.getProvider();
            }
            else {
                accessibilityNodeProvider = null;
            }
            return accessibilityNodeProvider;
        }
        
        @Override
        public final boolean performAccessibilityAction(final View view, final int n, final Bundle bundle) {
            return this.wrapper.performAccessibilityAction2(view, n, bundle);
        }
    }
}

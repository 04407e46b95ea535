/*
 * Binds the about screen's views and routes its three button clicks to the attached fragment. The
 * constructor pulls the views out of the inflated layout, sets a dirty flag and asks for a rebind.
 * executeBindings then fills in the version and date texts and gives each button a click listener.
 * Each listener carries an id that onItemClick turns into a chooser opened from the fragment.
 * dirtyFlags is shared between setFragment and executeBindings and is read and written only under
 * synchronized(this).
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.BindingClickListener;
import jp.lorvavan.a2chMate.R;

public final class AboutBinding extends AboutBindingBase implements BindingClickListener.Listener {
    // region Class fields
    // region Data binding declarations
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    // endregion

    static {
        // mapBindings puts each of these views in the array slot given here. Slots 0 to 5 are read
        // in the constructor as the root ScrollView, the two text views and the three buttons.
        viewIdToIndex.put(R.id.about_content, 6);
        viewIdToIndex.put(R.id.about_icon, 7);
        viewIdToIndex.put(R.id.about_text, 8);
        viewIdToIndex.put(R.id.about_web_view, 9);
    }
    // endregion

    // region View fields
    private final TextView versionText;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;
    private final TextView dateText;
    // endregion

    // region Data binding fields
    private long dirtyFlags = -1L;
    // endregion

    // region View click listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener thirdClickListener;
    // endregion

    public AboutBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots cover indices 0 through 9, the highest index used being 9 for the web view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, viewIdToIndex));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast must match the slot index in viewIdToIndex. A view in the wrong slot fails
        // here with a ClassCastException.
        super(bindingComponent, view, (TextView) bindings[8], (ImageView) bindings[7], (LinearLayout) bindings[6], (ScrollView) bindings[0], (WebView) bindings[9]);

        // Clears the tag the binding layout used to locate this view, so the view no longer
        // carries it.
        this.textView.setTag(null);

        this.versionText = (TextView) bindings[1];
        this.versionText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        this.firstButton = (Button) bindings[3];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[4];
        this.secondButton.setTag(null);
        this.thirdButton = (Button) bindings[5];
        this.thirdButton.setTag(null);

        // Storing the binding on the root view under R.id.dataBinding lets code that holds only
        // the view find this binding.
        view.setTag(R.id.dataBinding, this);

        // The number given to each BindingClickListener is the id that onItemClick receives when
        // its button is pressed.
        this.firstClickListener = new BindingClickListener(this, 3);
        this.secondClickListener = new BindingClickListener(this, 1);
        this.thirdClickListener = new BindingClickListener(this, 2);

        // Mark all bindings dirty and schedule the first binding pass
        synchronized (this) {
            // Flag 0x2 is the only one executeBindings acts on, so the first pass sets the texts
            // and the click listeners.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    // region Data binding related methods and classes
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean hasBinding = true;

        // Variable id 10 is the fragment. Any other id returns false so the caller knows this
        // binding has no such variable.
        if (10 == variableId) {
            setFragment((AboutFragment) variable);
        } else {
            hasBinding = false;
        }

        return hasBinding;
    }

    @Override
    public final void setFragment(AboutFragment fragment) {
        this.fragment = fragment;

        synchronized (this) {
            // Flag 0x1 alone causes no view writes in executeBindings, because the fragment is
            // read only when a button is clicked.
            dirtyFlags |= 0x1L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @SuppressWarnings("MagicNumber")
    @Override
    public final void executeBindings() {
        long dirtyFlags;

        // Copying and clearing the flags under the lock means a flag set by a concurrent
        // setFragment is not lost; it stays set and shows as pending.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AboutFragment fragment = this.fragment;

        // After setFragment alone dirtyFlags is 0x1, and 0x1 & 0x2 is 0, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, "Version 0.8.10.187 dev");
            TextViewBindingAdapter.setText(this.dateText, "2024-07-23");

            // Listener 1 (share app) goes on the first button, 2 (send feedback) on the second and
            // 3 (show licenses) on the third.
            this.firstButton.setOnClickListener(this.secondClickListener);
            this.secondButton.setOnClickListener(this.thirdClickListener);
            this.thirdButton.setOnClickListener(this.firstClickListener);
        }
    }

    @SuppressWarnings({"MagicNumber", "SwitchIntDef"})
    @Override
    public final void onItemClick(int id, View view) {
        Fragment fragment;

        switch (id) {
            case 1:
                fragment = this.fragment;

                // A click that arrives before setFragment, or after the fragment is cleared, does
                // nothing.
                if (fragment != null) {
                    MateApplication.startChooserDefault(fragment.getActivity(), 0, fragment.getString(R.string.about_share_app));
                }
                break;
            case 2:
                fragment = this.fragment;

                if (fragment != null) {
                    MateApplication.startChooserDefault(fragment.getActivity(), 0, fragment.getString(R.string.about_send_feedback));
                }
                break;
            case 3:
                fragment = this.fragment;

                if (fragment != null) {
                    MateApplication.startChooserDefault(fragment.getActivity(), 0, fragment.getString(R.string.about_show_licenses));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int propertyId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }
    // endregion
}

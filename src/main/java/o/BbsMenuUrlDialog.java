/*
 * Dialog for editing a board-menu URL preference. It keeps the URL being edited in a
 * fragment-scoped BbsMenuUrlState, binds that state and the preference to an inflated layout, and
 * offers the default menu URLs as suggestions. newInstance passes the preference key as the "key"
 * argument, and the base class uses that key to find the preference.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl.BbsMenuUrlPreference;
import androidx.lifecycle.ViewModelProvider;

public class BbsMenuUrlDialog extends PreferenceKeyDialogFragment<BbsMenuUrlPreference> {
    BbsMenuUrlState state;

    public static BbsMenuUrlDialog newInstance(String key) {
        BbsMenuUrlDialog bbsMenuUrlDialog = new BbsMenuUrlDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bbsMenuUrlDialog.setArguments(bundle);
        return bbsMenuUrlDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final BbsMenuUrlDialog bbsMenuUrlDialog = this;
        this.state = new ViewModelProvider(this).get(BbsMenuUrlState.class);
        // Seeds the edit field from the stored preference only on first creation. After
        // recreation, the value restored from saved state is kept.
        if (bundle == null) {
            this.state.url.setValue(getPreference().getText());
        }
        BbsMenuUrlBase inflate = BbsMenuUrlBase.inflate(layoutInflater, viewGroup);
        // Binding to the view's lifecycle lets LiveData-bound views update only while the view
        // exists.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        inflate.setPreference(getPreference());
        inflate.setViewModel(this.state);
        inflate.urlInput.setAdapter(BbsMenuUrlState.createDefaultMenuAdapter(requireContext()));
        inflate.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Writes the edited URL back to the preference, then closes.
                bbsMenuUrlDialog.getPreference().setText(bbsMenuUrlDialog.state.url.getValue());
                bbsMenuUrlDialog.dismiss();
            }
        });
        inflate.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes without writing the URL to the preference.
                bbsMenuUrlDialog.dismiss();
            }
        });
        return inflate.getRoot();
    }
}

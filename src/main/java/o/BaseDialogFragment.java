/*
 * Serves as a DialogFragment base: on attach it looks up the application container and theme from
 * the context, and it exposes them through getters that return null before onAttach. On create it
 * obtains a DialogViewModel scoped to this fragment.
 */
package o;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

public class BaseDialogFragment extends DialogFragment {
    private ThemeStyle appServices;
    private MateApplication appContainer;
    private DialogViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance is
        // returned after a configuration change.
        if (this.viewModel == null) {
            ViewModelProvider ofNoStore = new ViewModelProvider(this);
            this.viewModel = ofNoStore.get(DialogViewModel.class);
        }
        this.viewModel = this.viewModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContainer = MateApplication.from(context);
        this.appServices = ThemeStyle.from(context);
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        // If the fragment manager throws IllegalStateException, the exception is swallowed and the
        // dialog is simply not shown.
        try {
            super.show(fragmentManager, str);
        } catch (IllegalStateException e) {
        }
    }

    protected MateApplication getAppContainer() {
        return this.appContainer;
    }

    public ThemeStyle getAppServices() {
        return this.appServices;
    }
}

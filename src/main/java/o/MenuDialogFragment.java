/*
 * Shows a menu resource as a list inside a dialog and reports the selected item back through the
 * parent fragment manager. newInstance stores the menu resource id in the arguments, onCreate
 * reads it, onCreateView inflates and keeps the binding, and onViewCreated inflates the menu into
 * a fresh menu object and wraps it in an adapter for the list. notifySelection sends the item id
 * and long-click flag under the fragment's request key, and ResultListener unpacks them.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentResultListener;

public final class MenuDialogFragment extends ConstrainedDialogFragment {
    public r8lambdakOZFxNkj1TxQ9N4ZWjSPZI0utbA menuAdapter;
    private int menuId;

    private ListViewHolder binding;

    public static MenuDialogFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        // The menu resource to inflate when the dialog is shown.
        args.putInt("menuId", menuId);

        MenuDialogFragment fragment = new MenuDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when the fragment was created without arguments; newInstance always supplies
        // them.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        menuId = getArguments().getInt("menuId");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // binding is set here and checked in onViewCreated, so this must run first.
        binding = (ListViewHolder) DataBindingUtil.inflate(inflater, 2131558609, container, false);
        binding.c(this);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.executePendingBindings();
        
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (binding == null) {
            throw new IllegalStateException("mBinding == null");
        }

        final Context context = getContext();
        
        r8lambdaXywnhNFiQNrwhWNC7b1ZIyUgUPo menu = new r8lambdaXywnhNFiQNrwhWNC7b1ZIyUgUPo(context);
        requireActivity().getMenuInflater().inflate(menuId, menu);

        menuAdapter = new r8lambdakOZFxNkj1TxQ9N4ZWjSPZI0utbA(context, 2131558607, menu);
        binding.list.setAdapter(menuAdapter);
    }

    public final void notifySelection(int menuId, boolean longClick) {
        final String requestKey = MateApplication.getRequestKey(this);
        // Without a request key the selection is dropped and nothing is sent.
        if (requestKey != null) {
            Bundle args = new Bundle();
            args.putInt("menuId", menuId);
            args.putBoolean("longClick", longClick);
            getParentFragmentManager().vR_(requestKey, args);
        }
    }

    public abstract static class ResultListener implements FragmentResultListener {
        @Override
        public final void onFragmentResult(String s, Bundle args) {
            // Keys must match those written in notifySelection; a missing key reads as 0 or false.
            onMenuItemSelected(args.getInt("menuId"),
                    args.getBoolean("longClick"));
        }

        public abstract void onMenuItemSelected(int menuId, boolean longClick);
    }
}

/*
 * Builds the about screen from its data binding and returns the root scroll view. It sets the
 * icon, keeps the content layout's minimum height in step with the text view on every layout pass,
 * and loads a bundled HTML asset into the web view. Then it attaches itself to the binding so
 * button clicks can reach it.
 */
package o;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import jp.lorvavan.a2chMate.R;

public class AboutFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AboutBindingBase binding = AboutBindingBase.inflate(inflater, container);

        Resources resources = getResources();
        ImageView image = binding.iconView;

        // Asks for the extra-extra-extra-high-density variant so the icon is drawn from the
        // largest source. The null argument means no theme is applied.
        image.setImageDrawable(ResourcesCompat.getDrawableForDensity(
                resources,
                R.mipmap.icon, DisplayMetrics.DENSITY_XXXHIGH,
                null
        ));

        (binding.scrollView.getViewTreeObserver()).addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        // This runs on every layout pass, keeping the content layout at least as
                        // tall as textView even after its height changes; an unchanged height asks
                        // for no new layout (each set does), so the passes end.
                        if (binding.contentLayout.getMinimumHeight() != binding.textView.getHeight()) {
                            binding.contentLayout.setMinimumHeight(
                                    binding.textView.getHeight()
                            );
                        }
                    }
                }
        );

        binding.webView.loadUrl("file:///android_asset/oss.html");
        // The fragment must be set before the bindings run; otherwise clicks on the buttons do
        // nothing.
        binding.setFragment(this);
        // Runs the pending first pass now, so the texts and click listeners are in place before
        // the view is returned rather than on a later frame.
        binding.executePendingBindings();

        return LifecycleViewHelper.attachView(getViewLifecycleOwner(), binding.scrollView);
    }
}

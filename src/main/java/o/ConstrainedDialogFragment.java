/*
 * Provides a dialog base that shows a DialogHelper.ContentDialog and sizes its content view to the
 * screen width minus 32dp, capped at 400dp. It keeps its own copies of the container and theme and
 * overrides both getters to return them.
 */
package o;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import jp.lorvavan.a2chMate.R;

public class ConstrainedDialogFragment extends BaseDialogFragment {
    public MateApplication appContainer2;
    private ThemeStyle appServices2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContainer2 = MateApplication.from(context);
        this.appServices2 = ThemeStyle.from(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new DialogHelper.ContentDialog(getActivity(), true);
    }

    @Override
    public final MateApplication getAppContainer() {
        return this.appContainer2;
    }

    @Override
    public final ThemeStyle getAppServices() {
        return this.appServices2;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View content = view.findViewById(R.id.id_7f0a0116);
        // If the layout has no view with this id, the sizing step is skipped.
        if (content != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Example: a screen 720px wide at density 2 gives 720 - 64 = 656, below the 800 cap,
            // so the width is 656. A 1600px screen gives 1536, which is capped to 800. The height
            // of -2 is WRAP_CONTENT.
            int width = (int) (((float) displayMetrics.widthPixels) - (32.0f * displayMetrics.density));
            int maxWidth = (int) (400.0f * displayMetrics.density);
            if (width > maxWidth) {
                width = maxWidth;
            }
            content.setLayoutParams(new FrameLayout.LayoutParams(width, -2));
        }
    }
}

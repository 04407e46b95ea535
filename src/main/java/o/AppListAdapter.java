/*
 * Supplies list rows for a ButtonList, one row per ButtonInfo, with each row's item id taken from
 * that button's buttonId. getView binds the button to a recycled or newly inflated row binding. It
 * then fills the title, description and icon from the activity the button's intent names. When
 * that lookup yields no icon, it uses the button's own string resources and drawable instead.
 * Theme colors come from a ThemeStyle read once in the constructor.
 */
package o;

import jp.lorvavan.a2chMate.R;
import app.BindingUtils;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class AppListAdapter extends BaseAdapter {
    private final Context context;
    public final ButtonList items;
    /**
     * Read only at construction, so a theme change made after the adapter exists is not reflected
     * in its rows.
     */
    private ThemeStyle prefs;

    public AppListAdapter(Context context, ButtonList items) {
        this.items = items;
        this.context = context;
        this.prefs = ThemeStyle.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return items.get(position).buttonId;
    }

    @Override
    public final View getView(int position, View reusableView, ViewGroup parent) {
        SettingItemBinding binding;
        if (reusableView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = (SettingItemBinding) BindingUtils.inflate(inflater, R.layout.toolbar_customize_row, parent, false);
            // Text colors are applied only when a row is inflated; recycled rows keep the colors
            // they were given then.
            binding.settingView.setTextColors(this.prefs.colorStateList3.get());
        } else {
            binding = (SettingItemBinding) BindingUtils.getBinding(reusableView);
        }

        // Either branch above can leave the binding null, and no row can be filled without one, so
        // this stops here with an exception.
        if (binding == null) {
            throw new IllegalStateException("binding == null");
        }

        ButtonInfo button = items.get(position);
        binding.setItem(button);

        Drawable appIcon = null;
        CharSequence appLabel = null;
        String description = null;

        // Only an explicit component can be looked up. On success the title is the activity's
        // label and the description stays null.
        if (button.intent != null && button.intent.getComponent() != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageItemInfo packageItemInfo = packageManager.getActivityInfo(button.intent.getComponent(), PackageManager.GET_META_DATA);
                appIcon = packageManager.getActivityIcon(button.intent.getComponent());
                appLabel = packageItemInfo.loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException ignored) {
                // Falls back to the button's own label and icon below
            }
        }

        // Reached when the intent names no component or the lookup threw. A resource id of 0 gives
        // an empty string rather than a failed lookup.
        if (appIcon == null) {
            appLabel = button.summaryRes != 0 ? context.getString(button.summaryRes) : "";
            description = button.textRes != 0 ? context.getString(button.textRes) : "";

            appIcon = button.getDrawable(binding.settingView.getContext(), 0);
            if (appIcon != null) {
                // mutate() keeps the color filter below from reaching other drawables that share
                // this one's constant state.
                appIcon.mutate();
                if (prefs.isLightTheme) {
                    // SRC_IN keeps the icon's alpha shape and replaces its color with the fixed
                    // value. Only light themes are tinted.
                    appIcon.setColorFilter(-1724697805, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        binding.titleView.setText(appLabel);
        binding.settingView.setText(description);
        binding.settingView.setImageDrawable(appIcon);
        // Applies the newly set item at once, so the view returned below already shows it.
        binding.executePendingBindings();

        return binding.getRoot();
    }
}

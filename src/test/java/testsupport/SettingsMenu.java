package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import o.SettingsFragment;
import o.SettingsHeaderFragment;
import o.SettingsSearchFragment;

/**
 * The settings menu (o.SettingsHeaderFragment) as SettingActivity hosts it past its check, in a
 * plain activity; a page opens by a click on its header, as a user opens it.
 */
public final class SettingsMenu {
    private SettingsMenu() {
    }

    public static SettingsHeaderFragment open(FragmentActivity activity) {
        SettingsHeaderFragment menu = new SettingsHeaderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    public static SettingsSearchFragment headers(SettingsHeaderFragment menu) {
        return (SettingsSearchFragment) menu.getChildFragmentManager().findFragmentById(androidx.preference.R.id.preferences_header);
    }

    /** The page that the menu's other pane shows. */
    public static SettingsFragment page(SettingsHeaderFragment menu) {
        return (SettingsFragment) menu.getChildFragmentManager().findFragmentById(androidx.preference.R.id.preferences_detail);
    }

    /** Opens the menu and clicks the header titled {@code title}. */
    public static SettingsFragment openPage(FragmentActivity activity, String title) {
        SettingsHeaderFragment menu = open(activity);
        PreferenceScreen screen = headers(menu).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference header = screen.getPreference(i);
            if (title.contentEquals(header.getTitle())) {
                header.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page(menu);
    }
}

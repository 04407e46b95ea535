package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import org.robolectric.Robolectric;

import o.BoardMenuDialog;
import o.SettingsFragment;

/** The BBS settings page hosted in a plain activity, and the menu dialog of one of its sites. */
public final class BbsSettingsPage {
    private BbsSettingsPage() {
    }

    public static SettingsFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(2132082697);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Opens the page, taps the site titled title and returns the menu dialog it opened (null if none). */
    public static BoardMenuDialog openSiteMenu(String title) {
        SettingsFragment page = open();
        PreferenceCategory sites = page.findPreference("bbs");
        for (int i = 0; i < sites.getPreferenceCount(); i++) {
            Preference site = sites.getPreference(i);
            if (title.contentEquals(site.getTitle())) {
                site.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (BoardMenuDialog) page.getChildFragmentManager().findFragmentByTag("dialog");
    }

    /** The first view under view of the given type whose text is text (any text when null). */
    public static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

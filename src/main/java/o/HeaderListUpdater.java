/*
 * Rebuilds the settings search screen whenever the search results change. A null value ends search
 * mode and restores the normal preferences. A non-null value switches to search mode and replaces
 * the screen with one header per match, each naming SettingsFragment as its target along with the
 * matching page's layout id. The fragment's searching flag records which mode the screen is in.
 */
package o;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.PreferenceGroup;

import java.util.List;

import jp.lorvavan.a2chMate.ui.setting.preference.header.HeaderPreference;
import androidx.lifecycle.Observer;

public final class HeaderListUpdater implements Observer {
    private SettingsSearchFragment host;

    public HeaderListUpdater(SettingsSearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        SettingsSearchFragment fragment = this.host;
        if (((List) obj) == null) {
            // Restores only when leaving search mode, so repeated nulls do nothing.
            if (fragment.searching) {
                fragment.searching = false;
                fragment.getPreferenceScreen().removeAll();
                fragment.restorePreferences();
                return;
            }
            return;
        }
        fragment.searching = true;
        fragment.getPreferenceScreen().removeAll();
        Context context = fragment.requireContext();
        PreferenceGroup existingScreen = fragment.getPreferenceScreen();
        MateApplication.from(context).getActiveBackend();
        // The rows are built from the view model's filtered items, not from the observed value
        // itself.
        List<PreferenceXmlParser.Match> matches = fragment.viewModel.filteredItems.getValue();
        if (matches != null) {
            for (PreferenceXmlParser.Match match : matches) {
                HeaderPreference headerPreference = new HeaderPreference(fragment.requireContext(), null);
                int layoutId = match.root.source.xmlResId;
                headerPreference.setFragment(SettingsFragment.class.getName());
                // The page's XML resource id tells SettingsFragment which layout to show.
                headerPreference.getExtras().putInt("layoutId", layoutId);
                headerPreference.setTitle(match.node.text);
                headerPreference.headerTitle = match.node.key;
                PreferenceXmlParser.Entry node = match.node;
                // The summary starts as the page title. For example, page "Display" with category
                // "Fonts" becomes "Display > Fonts", while a category labelled the same as the
                // page leaves just "Display".
                String summary = context.getString(node.owner.source.titleResId);
                PreferenceXmlParser.Entry parent = node.parent;
                // A category's label is its text, or its hint when the text is empty.
                if (parent != null && !TextUtils.equals(!TextUtils.isEmpty(parent.text) ? parent.text : parent.hint, summary)) {
                    // Show the enclosing category after the page title
                    StringBuilder sb = new StringBuilder().append(summary).append(" > ");
                    summary = sb.append(!TextUtils.isEmpty(parent.text) ? parent.text : parent.hint).toString();
                }
                headerPreference.setSummary(summary);
                existingScreen.addPreference(headerPreference);
            }
        }
    }
}

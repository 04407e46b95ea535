package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Arrays;
import java.util.List;

import app.SettingSearchBinding;
import app.SettingSearchBindingImpl;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import jp.lorvavan.a2chMate.ui.setting.preference.header.HeaderPreference;

/**
 * The header pane of the settings menu (o.SettingsHeaderFragment): one header a settings page,
 * under a search field. With a query, o.HeaderListUpdater lists the settings whose title, summary
 * or key match (read from every page's xml by PreferenceXmlParser) in the headers' place; a header
 * or a match opens its page in the menu's other pane.
 */
public class SettingsSearchFragment extends PreferenceFragmentCompat {

    /** One settings page: its preference xml and its title in the menu. */
    public static final class Page {
        public final int xmlResId;
        public final int titleResId;

        Page(int xmlResId, int titleResId) {
            this.xmlResId = xmlResId;
            this.titleResId = titleResId;
        }
    }

    public static final List<Page> pages = Arrays.asList(
            new Page(R.xml.prefs_screen, R.string.settings_page_screen),
            new Page(R.xml.prefs_thread, R.string.settings_page_thread),
            new Page(R.xml.prefs_auto_reload, R.string.settings_page_auto_reload),
            new Page(R.xml.prefs_image, R.string.settings_page_image),
            new Page(R.xml.prefs_post, R.string.settings_page_post),
            new Page(R.xml.prefs_ng, R.string.settings_page_ng),
            new Page(R.xml.prefs_favorite, R.string.settings_page_favorite),
            new Page(R.xml.prefs_check, R.string.settings_page_check),
            new Page(R.xml.prefs_bbs, R.string.settings_page_bbs),
            new Page(R.xml.prefs_tab, R.string.settings_page_tab),
            new Page(R.xml.prefs_account, R.string.settings_page_account),
            new Page(R.xml.prefs_gesture, R.string.settings_page_gesture),
            new Page(R.xml.prefs_mng, R.string.settings_page_mng),
            new Page(R.xml.prefs_pay, R.string.settings_page_pay),
            new Page(R.xml.prefs_dev, R.string.settings_page_dev));

    public TowPaneSettingFragmentViewModel viewModel;
    /** Whether the list shows search matches rather than the page headers. */
    public boolean searching;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        viewModel = new ViewModelProvider(requireActivity()).get(TowPaneSettingFragmentViewModel.class);
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(requireContext()));
        restorePreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingSearchBinding binding = new SettingSearchBindingImpl(DataBindingUtil.getDefaultComponent(),
                inflater.inflate(R.layout.setting_search, container, false));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.content.addView(super.onCreateView(inflater, binding.content, savedInstanceState));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each change of the query schedules a search (debounced); its result is the match list,
        // or null for an empty query, which brings the page headers back.
        viewModel.queryText.observe(getViewLifecycleOwner(), new SearchTextListener(viewModel));
        viewModel.filteredItems.observe(getViewLifecycleOwner(), new HeaderListUpdater(this));
    }

    /** Adds one header a settings page. */
    public void restorePreferences() {
        for (Page page : pages) {
            HeaderPreference header = new HeaderPreference(requireContext(), null);
            header.setFragment(SettingsFragment.class.getName());
            header.getExtras().putInt("layoutId", page.xmlResId);
            header.setTitle(page.titleResId);
            getPreferenceScreen().addPreference(header);
        }
    }

    /** The title of the settings page with this preference xml, or 0 for another xml. */
    public static int titleResFor(int xmlResId) {
        for (Page page : pages) {
            if (page.xmlResId == xmlResId) {
                return page.titleResId;
            }
        }
        return 0;
    }

    /** SettingActivity's title for a page: its menu title, or null for an xml the menu doesn't list. */
    public static CharSequence titleOf(Context context, int xmlResId) {
        int titleRes = titleResFor(xmlResId);
        return titleRes != 0 ? context.getText(titleRes) : null;
    }
}

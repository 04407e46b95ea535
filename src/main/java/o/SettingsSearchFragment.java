package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.SettingSearchBinding;
import app.SettingSearchBindingImpl;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;

/**
 * The settings menu (SettingActivity without a "preferenceXml" page): the list of settings pages
 * and a search field. With a query it lists the settings whose title, summary or key match, read
 * from every page's xml by PreferenceXmlParser. A page or a match opens that page in place; a
 * match also hands its key to the page (selectedName), which scrolls to it.
 */
public class SettingsSearchFragment extends Fragment {

    /** One settings page: its preference xml and its title in the menu. */
    public static final class Page {
        public final int xmlResId;
        public final String title;

        Page(int xmlResId, String title) {
            this.xmlResId = xmlResId;
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    public static final List<Page> pages = Arrays.asList(
            new Page(R.xml.prefs_screen, "画面"),
            new Page(R.xml.prefs_thread, "スレッド"),
            new Page(R.xml.prefs_auto_reload, "自動更新"),
            new Page(R.xml.prefs_image, "画像"),
            new Page(R.xml.prefs_post, "書き込み"),
            new Page(R.xml.prefs_ng, "NG"),
            new Page(R.xml.prefs_favorite, "お気に入り"),
            new Page(R.xml.prefs_check, "新着チェック"),
            new Page(R.xml.prefs_bbs, "板一覧"),
            new Page(R.xml.prefs_tab, "タブ"),
            new Page(R.xml.prefs_account, "アカウント"),
            new Page(R.xml.prefs_gesture, "ジェスチャー"),
            new Page(R.xml.prefs_mng, "管理"),
            new Page(R.xml.prefs_pay, "購入"),
            new Page(R.xml.prefs_dev, "開発者向け"));

    /** A search hit as the list shows it: the setting's title, then its page. */
    static final class Hit {
        final PreferenceXmlParser.Match match;

        Hit(PreferenceXmlParser.Match match) {
            this.match = match;
        }

        @Override
        public String toString() {
            PreferenceXmlParser.Entry node = match.node;
            String text = node.text != null ? node.text : node.hint;
            StringBuilder where = new StringBuilder(match.root.source.title);
            if (node.parent != null && node.parent.text != null) {
                where.append(" › ").append(node.parent.text);
            }
            return text + "\n" + where;
        }
    }

    private TowPaneSettingFragmentViewModel viewModel;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(TowPaneSettingFragmentViewModel.class);
        SettingSearchBinding binding = new SettingSearchBindingImpl(DataBindingUtil.getDefaultComponent(),
                inflater.inflate(R.layout.setting_search, container, false));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        listView = new ListView(inflater.getContext());
        binding.content.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Page) {
                    openPage((Page) item, null);
                } else if (item instanceof Hit) {
                    PreferenceXmlParser.Match match = ((Hit) item).match;
                    openPage(match.root.source, match.node.key);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each change of the query schedules a search (debounced); its result is the match list,
        // or null for an empty query, which shows the pages again.
        viewModel.queryText.observe(getViewLifecycleOwner(), new SearchTextListener(viewModel));
        viewModel.filteredItems.observe(getViewLifecycleOwner(), matches -> showItems(matches));
        showItems(viewModel.filteredItems.getValue());
    }

    private void showItems(List<PreferenceXmlParser.Match> matches) {
        List<Object> items = new ArrayList<>();
        if (matches == null) {
            items.addAll(pages);
        } else {
            for (PreferenceXmlParser.Match match : matches) {
                items.add(new Hit(match));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items));
    }

    private void openPage(Page page, String key) {
        viewModel.selectedName = key;
        getParentFragmentManager().beginTransaction()
                .replace(getId(), SettingsFragment.newInstance(page.xmlResId))
                .addToBackStack(null)
                .commit();
        requireActivity().setTitle(page.title);
    }

    /** The menu title of the settings page with this preference xml, or null for another xml. */
    public static String titleOf(int xmlResId) {
        for (Page page : pages) {
            if (page.xmlResId == xmlResId) {
                return page.title;
            }
        }
        return null;
    }
}

/*
 * Two-pane settings screen built on the preference header fragment, with a header list on one side
 * and a detail page on the other, sharing an activity-scoped view model. Opening a page records
 * its title, summary and display title in activeHeader. Pane slides update showAll, layout changes
 * update useHeader, and titleText is observed to show the title. Each listener added in
 * onViewCreated is also handed to a lifecycle observer on the view lifecycle.
 */
package o;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.ViewTreeOnBackPressedDispatcherOwner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceHeaderFragmentCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import jp.lorvavan.a2chMate.ui.setting.preference.header.HeaderPreference;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

public class SettingsHeaderFragment extends PreferenceHeaderFragmentCompat {
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so it is shared with other
     * fragments of the same activity. It is ready before onCreateInitialDetailFragment and
     * onViewCreated read it.
     */
    TowPaneSettingFragmentViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(TowPaneSettingFragmentViewModel.class);
    }

    @Override
    public PreferenceFragmentCompat onCreatePreferenceHeader() {
        return new SettingsSearchFragment();
    }

    @Override
    public Fragment onCreateInitialDetailFragment() {
        // The first entry of pages is the initial detail page. activeHeader is set from its title,
        // with no summary, before the detail fragment is created.
        SettingsSearchFragment.Page head = SettingsSearchFragment.pages.get(0);
        viewModel.activeHeader.setValue(new TowPaneSettingFragmentViewModel.ActiveHeader(getString(head.titleResId), null, getString(head.titleResId)));
        return SettingsFragment.newInstance(head.xmlResId);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat header, androidx.preference.Preference preference) {
        CharSequence title = preference.getTitle();
        // A title mapped from the header's layout id takes precedence over the preference title
        int titleRes = SettingsSearchFragment.titleResFor(preference.getExtras().getInt("layoutId"));
        if (titleRes != 0) {
            title = getString(titleRes);
        }

        // Stores the preference's own title and summary, each null when missing, along with the
        // possibly remapped display title.
        viewModel.activeHeader.setValue(new TowPaneSettingFragmentViewModel.ActiveHeader(preference.getTitle() != null ? preference.getTitle().toString() : null, preference.getSummary() != null ? preference.getSummary().toString() : null, String.valueOf(title)));
        // A search hit hands its setting's key to the page, which scrolls to it.
        if (preference instanceof HeaderPreference) {
            viewModel.selectedName = ((HeaderPreference) preference).headerTitle;
        }
        // The view model is updated before the superclass opens the chosen page.
        return super.onPreferenceStartFragment(header, preference);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SettingsHeaderFragment fragment = this;
        // Gives the view an owner that forwards to the activity's back dispatcher and to the view
        // lifecycle. This is done before super.onViewCreated is called.
        ViewTreeOnBackPressedDispatcherOwner.set(view, new OnBackPressedDispatcherOwner() {


            @Override
            public OnBackPressedDispatcher getOnBackPressedDispatcher() {
                return fragment.requireActivity().getOnBackPressedDispatcher();
            }

            @Override
            public Lifecycle getLifecycle() {
                return fragment.getViewLifecycleOwner().getLifecycle();
            }

        });
        super.onViewCreated(view, savedInstanceState);

        // LiveData delivers titleText changes to FragmentTitleListener only while the view
        // lifecycle is at least started.
        viewModel.titleText.observe(getViewLifecycleOwner(), new FragmentTitleListener(this));
        ThemeStyle theme = MateApplication.from(requireActivity()).getActiveBackend();
        // The sliding pane's left shadow is drawn in the active theme's list divider color.
        getSlidingPaneLayout().setShadowDrawableLeft(new SquareImageDrawable(theme, theme.listDividerColor));

        {
            SlidingPaneLayout layout = getSlidingPaneLayout();
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            // Mirrors the pane position into showAll, where more than half open counts as true.
            // For example, offset 0.6 sets true and 0.4 sets false.
            SlidingPaneLayout.PanelSlideListener listener = new SlidingPaneLayout.SimplePanelSlideListener() {
                private View focusedView;

                @Override
                public final void onPanelSlide(View panel, float slideOffset) {
                    boolean showAll = slideOffset > 0.5f;
                    // setValue is skipped when the stored value already matches, so observers are
                    // not notified on every slide frame. The reference comparison relies on
                    // Boolean.valueOf returning the shared TRUE or FALSE.
                    if (fragment.viewModel.showAll.getValue() != Boolean.valueOf(showAll)) {
                        fragment.viewModel.showAll.setValue(Boolean.valueOf(showAll));
                    }
                }

                @Override
                public final void onPanelOpened(View panel) {
                    super.onPanelOpened(panel);
                    // Focus inside the first child is saved on open and restored on close. Nothing is
                    // restored if it had no focus.
                    focusedView = fragment.getSlidingPaneLayout().getChildAt(0).findFocus();
                }

                @Override
                public final void onPanelClosed(View panel) {
                    super.onPanelClosed(panel);
                    View fv = focusedView;
                    if (fv != null) {
                        fv.requestFocus();
                    }
                }
            };
            layout.addPanelSlideListener(listener);
            // The observer receives the layout and listener, tying them to the view lifecycle.
            lifecycleOwner.getLifecycle().addObserver(new PaneLifecycleObserver(layout, listener));
        }

        {
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // This is recomputed on every layout change because the layout's slideable flag can
                    // change with size. useHeader is its inverse.
                    boolean useHeader = !fragment.getSlidingPaneLayout().isSlideable();
                    // Uses the same comparison as onPanelSlide, so useHeader is set only when
                    // slideability flips.
                    if (fragment.viewModel.useHeader.getValue() != Boolean.valueOf(useHeader)) {
                        fragment.viewModel.useHeader.setValue(Boolean.valueOf(useHeader));
                    }
                }
            };
            view.addOnLayoutChangeListener(listener);
            // Like the pane listener, this listener is handed to an observer on the view
            // lifecycle.
            lifecycleOwner.getLifecycle().addObserver(new LayoutLifecycleObserver(view, listener));
        }
    }


}

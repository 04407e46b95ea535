/*
 * Resolves data-binding objects for inflated layouts. getDataBinder turns a layout resource id
 * into a small positive index through layoutIdToIndex, checks that the root view's tag names the
 * expected layout, and constructs the matching binding class. getLayoutId runs the reverse lookup,
 * from tag string to layout id, through InnerLayoutIdLookup. Both static tables are filled once,
 * when their class is first initialized, and are only read afterwards. The single-view and
 * view-array overloads share the index table, but the array form handles only two layouts, and
 * collectDependencies gives the data binding library one more mapper to consult.
 */
package jp.co.torvovo.android.a2chMate;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.About2Binding;
import databinding.ArchiveListFragmentBinding;
import databinding.ArchiveListRowBinding;
import databinding.BackupPreviewFragmentBinding;
import databinding.BbsMenuDialogBinding;
import databinding.Billing2ActivityBinding;
import databinding.BlankFragmentBinding;
import o.BoardListBinding;
import o.BoardDeleteDialogBinding;
import o.ChooserDialogBinding;
import o.NodeItemBinding;
import o.ColorPickerDialogBinding;
import databinding.DisposeDialogBinding;
import databinding.DonguriAccountSettingDialogBinding;
import o.KeywordFilterBindingImpl;
import o.FontItemBinding;
import o.InputDialogBindingImpl;
import databinding.FragmentFloatSeekBarPreferenceDialogBinding;
import databinding.FragmentFontSelectPreferenceDialogBinding;
import databinding.FragmentGesturePreferenceDialogBinding;
import databinding.FragmentHeaderBinding;
import databinding.FragmentIntListPreferenceDialogBinding;
import databinding.FragmentIntentChooserDialogBinding;
import databinding.HomeFragmentBinding;
import databinding.HomeRowBinding;
import o.ImagesViewerBindingImpl;
import databinding.KeywordListDialogBinding;
import databinding.KeywordListRowBinding;
import o.SettingsBindingImpl;
import o.TextBoxBindingImpl;
import databinding.NgEditorFragmentBinding;
import app.NgWordDialogBinding;
import app.DrawingBindingImpl;
import o.OekakiListBinding;
import databinding.OekakiListRowBinding;
import databinding.OpenUrlDialogFragmentBinding;
import databinding.PaletteViewBinding;
import databinding.RecentImageItemBinding;
import databinding.RecyclerviewIntentChooserItemBinding;
import databinding.ResEditCommonBinding;
import databinding.ResFilterBinding;
import databinding.ResListAowBinding;
import databinding.ResListBinding;
import databinding.ResListRowBottomBinding;
import databinding.ResListRowNextBinding;
import databinding.ResListRowReadPositionBinding;
import databinding.S2mSettingActivityBinding;
import databinding.SearchBarAdapterRowBinding;
import databinding.SearchBarBinding;
import databinding.SearchDialogFragmentBinding;
import o.FormBindingImpl;
import databinding.SearchNavBinding;
import o.ItemBinding;
import databinding.SearchRowBinding;
import databinding.SettingMenuPanelBinding;
import databinding.ShortcutDialogFragmentBinding;
import databinding.SimpleDialogFooterOkCancelBinding;
import o.ListDialogBinding;
import databinding.SliderDialogBinding;
import databinding.TalkSettingDialogBinding;
import databinding.TermsOfUseFragmentBinding;
import databinding.ThemeListDialogBinding;
import o.ThreadListBinding;
import databinding.ThreadListRowGroupBinding;
import databinding.ThreadPropertyDialogFragmentBinding;
import o.ToolbarSettingsBinding;
import databinding.ToolbarCustomizeRowBinding;
import databinding.UploadListFragmentBinding;
import databinding.UploadListRowBinding;
import databinding.WebSsDialogFragmentBinding;
import databinding.WebViewFragmentBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Extends the data binding library's DataBinderMapper, so the library creates and queries it
 * through the overridden methods. It holds no instance fields; every lookup reads only the two
 * static tables, so any number of instances give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps layout resource ids to the index used by the binding switches below.
    private static final SparseIntArray layoutIdToIndex = new SparseIntArray(81);

    static {
        // Indices run from 1 to 88 with no gaps, and each key is a layout id. Index 0 is never
        // assigned because SparseIntArray.get returns 0 for an absent key, and getDataBinder
        // treats 0 as a layout this mapper does not know. Some keys are written as integer
        // literals and others as R.layout fields. Both are plain int ids and are matched in the
        // same way.
        layoutIdToIndex.put(2131558428, 1);
        layoutIdToIndex.put(2131558447, 2);
        layoutIdToIndex.put(2131558448, 3);
        // R.layout here resolves against this package's R class, while the entries from index 82
        // onward use the fully qualified R of jp.lorvavan.a2chMate. If two puts share a key, the
        // later put replaces the earlier index, and the earlier case can then no longer be
        // reached.
        layoutIdToIndex.put(R.layout.backup_fragment, 4);
        layoutIdToIndex.put(2131558451, 5);
        layoutIdToIndex.put(2131558452, 6);
        layoutIdToIndex.put(2131558455, 7);
        // Example: getDataBinder(component, view, R.layout.blank_fragment) finds 8 here. Case 8
        // then accepts only the tag "layout/blank_fragment_0" and returns a BlankFragmentBinding
        // built over that view.
        layoutIdToIndex.put(R.layout.blank_fragment, 8);
        // Index 9 leads to a BoardListBinding, not a class named after board_list2_fragment. To
        // find which binding a layout produces, follow its index to its case rather than matching
        // names.
        layoutIdToIndex.put(R.layout.board_list2_fragment, 9);
        layoutIdToIndex.put(R.layout.board_property_dialog_fragment, 10);
        layoutIdToIndex.put(R.layout.choose_board_dialog, 11);
        layoutIdToIndex.put(R.layout.choose_board_tree_item, 12);
        layoutIdToIndex.put(R.layout.choose_material_theme_color_dialog, 13);
        // Index 14 selects case 14, which builds o.ChallengeBindingImpl. Several bindings are
        // written fully qualified inside the switch instead of imported, so the import list does
        // not show every class this mapper can return.
        layoutIdToIndex.put(R.layout.cloudflare_challenge, 14);
        layoutIdToIndex.put(2131558473, 15);
        layoutIdToIndex.put(2131558474, 16);
        // Indices 17 and 18 lead to o.ThreadAcornBinding and o.SettingsItemBindingImpl. Here, too,
        // the binding class names do not repeat the layout names.
        layoutIdToIndex.put(R.layout.donguri_bar, 17);
        layoutIdToIndex.put(R.layout.donguri_panel, 18);
        layoutIdToIndex.put(R.layout.edit_keyword_dialog, 19);
        layoutIdToIndex.put(R.layout.font_select_row2, 20);
        layoutIdToIndex.put(R.layout.fragment_bbs_menu_url_preference_dialog, 21);
        layoutIdToIndex.put(R.layout.fragment_edit_text_preference_dialog, 22);
        layoutIdToIndex.put(R.layout.fragment_float_seek_bar_preference_dialog, 23);
        layoutIdToIndex.put(R.layout.fragment_font_select_preference_dialog, 24);
        layoutIdToIndex.put(2131558485, 25);
        layoutIdToIndex.put(2131558486, 26);
        layoutIdToIndex.put(2131558487, 27);
        layoutIdToIndex.put(2131558488, 28);
        layoutIdToIndex.put(2131558489, 29);
        layoutIdToIndex.put(2131558490, 30);
        layoutIdToIndex.put(R.layout.image_upload_setting_dialog, 31);
        // Index 32 pairs images_viewer2 with ImagesViewerBindingImpl. The number must stay equal
        // to the case label below, or the layout would reach a case expecting a different tag and
        // throw.
        layoutIdToIndex.put(R.layout.images_viewer2, 32);
        layoutIdToIndex.put(2131558498, 33);
        layoutIdToIndex.put(2131558499, 34);
        layoutIdToIndex.put(2131558528, 35);
        layoutIdToIndex.put(2131558530, 36);
        layoutIdToIndex.put(R.layout.ng_item_dialog, 37);
        layoutIdToIndex.put(R.layout.oekaki_fragment, 38);
        layoutIdToIndex.put(R.layout.oekaki_list_fragment, 39);
        layoutIdToIndex.put(R.layout.oekaki_list_row, 40);
        layoutIdToIndex.put(R.layout.open_url_dialog_fragment, 41);
        // Index 42 is one of only two indices also handled by the View[] overload of
        // getDataBinder. The same number must appear in both switches for palette_view to bind
        // either way.
        layoutIdToIndex.put(R.layout.palette_view, 42);
        layoutIdToIndex.put(2131558564, 43);
        // Index 44 is keyed by R.layout.dialog_loading, and case 44 accepts the tag
        // "layout/recyclerview_intent_chooser_item_0". InnerLayoutIdLookup maps that same tag back
        // to R.layout.dialog_loading, so both directions of the lookup agree on this pairing.
        layoutIdToIndex.put(R.layout.dialog_loading, 44);
        layoutIdToIndex.put(2131558567, 45);
        layoutIdToIndex.put(R.layout.res_filter, 46);
        layoutIdToIndex.put(2131558570, 47);
        layoutIdToIndex.put(2131558571, 48);
        layoutIdToIndex.put(R.layout.res_list_row_bottom, 49);
        layoutIdToIndex.put(R.layout.res_list_row_next, 50);
        layoutIdToIndex.put(R.layout.res_list_row_read_position, 51);
        layoutIdToIndex.put(R.layout.res_list_setting_dialog, 52);
        layoutIdToIndex.put(R.layout.res_popup_window, 53);
        layoutIdToIndex.put(2131558583, 54);
        layoutIdToIndex.put(R.layout.save_image_dialog, 55);
        // Index 56 is the second layout also handled by the View[] overload. Like 42, its case in
        // the single-view switch wraps the one view in an array before constructing the binding.
        layoutIdToIndex.put(R.layout.search_bar, 56);
        layoutIdToIndex.put(2131558587, 57);
        layoutIdToIndex.put(2131558588, 58);
        layoutIdToIndex.put(2131558589, 59);
        layoutIdToIndex.put(R.layout.search_nav, 60);
        layoutIdToIndex.put(R.layout.search_result_item, 61);
        layoutIdToIndex.put(2131558592, 62);
        layoutIdToIndex.put(R.layout.setting_menu_panel, 63);
        layoutIdToIndex.put(R.layout.shortcut_dialog_fragment, 64);
        layoutIdToIndex.put(R.layout.simple_dialog_footer_ok_cancel, 65);
        layoutIdToIndex.put(R.layout.simple_list_dialog, 66);
        layoutIdToIndex.put(R.layout.simple_menu_dialog, 67);
        layoutIdToIndex.put(2131558610, 68);
        layoutIdToIndex.put(2131558613, 69);
        layoutIdToIndex.put(2131558614, 70);
        layoutIdToIndex.put(R.layout.theme_list_dialog, 71);
        // Index 72 leads to ThreadListBinding, while the neighbouring 74 leads to
        // SettingsBindingImpl. Each index is tied to exactly one tag string and one constructor
        // call.
        layoutIdToIndex.put(R.layout.thread_list, 72);
        layoutIdToIndex.put(R.layout.thread_list_row_group, 73);
        layoutIdToIndex.put(R.layout.thread_list_setting_dialog, 74);
        layoutIdToIndex.put(2131558623, 75);
        layoutIdToIndex.put(R.layout.toolbar_customize_dialog, 76);
        layoutIdToIndex.put(R.layout.toolbar_customize_row, 77);
        layoutIdToIndex.put(2131558628, 78);
        layoutIdToIndex.put(2131558629, 79);
        layoutIdToIndex.put(2131558630, 80);
        // Index 81 ends the first run of entries. The SparseIntArray was created with room for 81,
        // but it grows as the seven further entries below are added, so that size is only a
        // starting capacity.
        layoutIdToIndex.put(R.layout.web_view_fragment, 81);
        // the terms screen's layout (o.EulaBinding), which the table above lacks
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.eula, 82);
        // the thread menu's layout (o.ThreadMenuBindingImpl)
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.thread_menu, 83);
        // the history and search rows of o.ThreadListAdapter (o.CheckableItemBindingImpl), which the table lacks
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.thread_list_row_content, 84);
        // the keyword list and its rows (o.KeywordListFragment), which the table above lacks
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.fragment_keyword_list, 85);
        // Index 86 leads to o.KeywordItemBindingImpl in the switch, and index 85 on the line above
        // leads to o.KeywordListBindingImpl.
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.item_keyword, 86);
        // the reader's search dialog (o.SearchDialogBinding) and its list rows (o.SearchItemBinding)
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.search_dialog, 87);
        // Index 88 is the highest in use, so a newly added layout would take 89. It needs a put
        // here, a matching case in getDataBinder and a tag entry in InnerLayoutIdLookup.
        layoutIdToIndex.put(jp.lorvavan.a2chMate.R.layout.item_search_search, 88);
    }

    /**
     * Given the root view of an inflated layout and its layout id, returns the binding for that
     * layout. Null means the id is absent from layoutIdToIndex. A known id whose view has a
     * missing or different tag throws instead of returning null, so a mismatch between the id and
     * the view surfaces at once.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not listed in the static block comes back as 0 from SparseIntArray.get, so
        // no separate containsKey check is needed. Despite its name, the local holds the switch
        // index, not a layout id.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Only positive indices enter the block. Every value from 1 to 88 has a case below, and
        // each case returns or throws, so the final null is reached only for unknown ids.
        if (localizedLayoutId > 0) {
            // The tag is read once and compared against string literals with String.equals. A tag
            // that is not a String therefore never matches and ends in the case's
            // IllegalArgumentException, not a ClassCastException.
            final Object tag = view.getTag();
            if (tag == null) {
                // The null check runs before the switch, so even a listed layout id fails here
                // when the view carries no tag at all. This is reported as a plain
                // RuntimeException, separate from the wrong-tag case.
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape: compare the tag with the single literal for that
            // layout, then either return a new binding over this view or throw
            // IllegalArgumentException naming the layout and the tag received. Because each case
            // ends in return or throw, none falls through into the next.
            switch (localizedLayoutId) {
                case  1: {
                    // Example: layout id 2131558428 maps to index 1, and a view tagged
                    // "layout/about2_0" yields an About2Binding. A view with the same id but
                    // tagged "layout/about2_1" reaches the throw on the line after the if, and the
                    // message includes that received tag.
                    if ("layout/about2_0".equals(tag)) {
                        return new About2Binding(component, view);
                    }
                    // The message names the layout and echoes the tag actually found, which shows
                    // what was on the view when the two do not match.
                    throw new IllegalArgumentException("The tag for about2 is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/archive_list_fragment_0".equals(tag)) {
                        return new ArchiveListFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for archive_list_fragment is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/archive_list_row_0".equals(tag)) {
                        return new ArchiveListRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for archive_list_row is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/backup_fragment_0".equals(tag)) {
                        return new databinding.UnbuiltLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for backup_fragment is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/backup_preview_fragment_0".equals(tag)) {
                        return new BackupPreviewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for backup_preview_fragment is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/bbs_menu_dialog_0".equals(tag)) {
                        return new BbsMenuDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bbs_menu_dialog is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/billing2_activity_0".equals(tag)) {
                        return new Billing2ActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for billing2_activity is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/blank_fragment_0".equals(tag)) {
                        return new BlankFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for blank_fragment is invalid. Received: " + tag);
                }
                // Case 9 is an example of a binding class whose name differs from its layout. When
                // a binding class is renamed or replaced, only the constructor call inside the
                // matching case has to change.
                case  9: {
                    if ("layout/board_list2_fragment_0".equals(tag)) {
                        return new BoardListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for board_list2_fragment is invalid. Received: " + tag);
                }
                // Case 10 pairs board_property_dialog_fragment with BoardDeleteDialogBinding. The
                // tag literal, not the class name, decides which layout a case accepts.
                case  10: {
                    if ("layout/board_property_dialog_fragment_0".equals(tag)) {
                        return new BoardDeleteDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for board_property_dialog_fragment is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/choose_board_dialog_0".equals(tag)) {
                        return new ChooserDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for choose_board_dialog is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/choose_board_tree_item_0".equals(tag)) {
                        return new NodeItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for choose_board_tree_item is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/choose_material_theme_color_dialog_0".equals(tag)) {
                        return new ColorPickerDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for choose_material_theme_color_dialog is invalid. Received: " + tag);
                }
                // o.ChallengeBindingImpl is named with its package here because it is not among
                // the imports. Either form compiles to the same constructor call.
                case  14: {
                    if ("layout/cloudflare_challenge_0".equals(tag)) {
                        return new o.ChallengeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cloudflare_challenge is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/dispose_dialog_0".equals(tag)) {
                        return new DisposeDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dispose_dialog is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/donguri_account_setting_dialog_0".equals(tag)) {
                        return new DonguriAccountSettingDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for donguri_account_setting_dialog is invalid. Received: " + tag);
                }
                // Case 17 builds o.ThreadAcornBinding for donguri_bar, again fully qualified.
                // Cases 18, 21, 31, 53, 55 and 82 to 88 follow the same pattern.
                case  17: {
                    if ("layout/donguri_bar_0".equals(tag)) {
                        return new o.ThreadAcornBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for donguri_bar is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/donguri_panel_0".equals(tag)) {
                        return new o.SettingsItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for donguri_panel is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/edit_keyword_dialog_0".equals(tag)) {
                        return new KeywordFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_keyword_dialog is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/font_select_row2_0".equals(tag)) {
                        return new FontItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for font_select_row2 is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/fragment_bbs_menu_url_preference_dialog_0".equals(tag)) {
                        return new o.BbsMenuUrlBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bbs_menu_url_preference_dialog is invalid. Received: " + tag);
                }
                // Case 22 builds InputDialogBindingImpl for the edit-text preference dialog
                // layout. Its index 22 and its tag both come from the same layout,
                // fragment_edit_text_preference_dialog.
                case  22: {
                    if ("layout/fragment_edit_text_preference_dialog_0".equals(tag)) {
                        return new InputDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_text_preference_dialog is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/fragment_float_seek_bar_preference_dialog_0".equals(tag)) {
                        return new FragmentFloatSeekBarPreferenceDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_float_seek_bar_preference_dialog is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/fragment_font_select_preference_dialog_0".equals(tag)) {
                        return new FragmentFontSelectPreferenceDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_font_select_preference_dialog is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/fragment_gesture_preference_dialog_0".equals(tag)) {
                        return new FragmentGesturePreferenceDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_gesture_preference_dialog is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/fragment_header_0".equals(tag)) {
                        return new FragmentHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_header is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/fragment_int_list_preference_dialog_0".equals(tag)) {
                        return new FragmentIntListPreferenceDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_int_list_preference_dialog is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/fragment_intent_chooser_dialog_0".equals(tag)) {
                        return new FragmentIntentChooserDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_intent_chooser_dialog is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/home_fragment_0".equals(tag)) {
                        return new HomeFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
                }
                case  30: {
                    if ("layout/home_row_0".equals(tag)) {
                        return new HomeRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_row is invalid. Received: " + tag);
                }
                case  31: {
                    if ("layout/image_upload_setting_dialog_0".equals(tag)) {
                        return new o.ImagePreviewDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for image_upload_setting_dialog is invalid. Received: " + tag);
                }
                // Case 32 returns ImagesViewerBindingImpl. Only the tag "layout/images_viewer2_0"
                // is accepted; any other tag on this layout id throws.
                case  32: {
                    if ("layout/images_viewer2_0".equals(tag)) {
                        return new ImagesViewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for images_viewer2 is invalid. Received: " + tag);
                }
                case  33: {
                    if ("layout/keyword_list_dialog_0".equals(tag)) {
                        return new KeywordListDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for keyword_list_dialog is invalid. Received: " + tag);
                }
                case  34: {
                    if ("layout/keyword_list_row_0".equals(tag)) {
                        return new KeywordListRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for keyword_list_row is invalid. Received: " + tag);
                }
                // Case 35 accepts "layout/mona_web_dialog_0" and returns TextBoxBindingImpl. The
                // layout id behind index 35 is the literal 2131558528, which InnerLayoutIdLookup
                // maps back to from the same tag.
                case  35: {
                    if ("layout/mona_web_dialog_0".equals(tag)) {
                        return new TextBoxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mona_web_dialog is invalid. Received: " + tag);
                }
                case  36: {
                    if ("layout/ng_editor_fragment_0".equals(tag)) {
                        return new NgEditorFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ng_editor_fragment is invalid. Received: " + tag);
                }
                case  37: {
                    if ("layout/ng_item_dialog_0".equals(tag)) {
                        return new NgWordDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ng_item_dialog is invalid. Received: " + tag);
                }
                case  38: {
                    if ("layout/oekaki_fragment_0".equals(tag)) {
                        return new DrawingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for oekaki_fragment is invalid. Received: " + tag);
                }
                case  39: {
                    if ("layout/oekaki_list_fragment_0".equals(tag)) {
                        return new OekakiListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for oekaki_list_fragment is invalid. Received: " + tag);
                }
                case  40: {
                    if ("layout/oekaki_list_row_0".equals(tag)) {
                        return new OekakiListRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for oekaki_list_row is invalid. Received: " + tag);
                }
                case  41: {
                    if ("layout/open_url_dialog_fragment_0".equals(tag)) {
                        return new OpenUrlDialogFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for open_url_dialog_fragment is invalid. Received: " + tag);
                }
                // The single-view path still serves palette_view by wrapping the one root view in
                // a one-element array. That matches the View[] constructor the array overload
                // calls for the same layout.
                case  42: {
                    if ("layout/palette_view_0".equals(tag)) {
                        // Passing new View[]{view} makes this call equal to the array overload
                        // invoked with a single view, so both paths build the binding in the same
                        // way.
                        return new PaletteViewBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for palette_view is invalid. Received: " + tag);
                }
                case  43: {
                    if ("layout/recent_image_item_0".equals(tag)) {
                        return new RecentImageItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recent_image_item is invalid. Received: " + tag);
                }
                case  44: {
                    if ("layout/recyclerview_intent_chooser_item_0".equals(tag)) {
                        return new RecyclerviewIntentChooserItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recyclerview_intent_chooser_item is invalid. Received: " + tag);
                }
                case  45: {
                    if ("layout/res_edit_common_0".equals(tag)) {
                        return new ResEditCommonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_edit_common is invalid. Received: " + tag);
                }
                case  46: {
                    if ("layout/res_filter_0".equals(tag)) {
                        return new ResFilterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_filter is invalid. Received: " + tag);
                }
                case  47: {
                    if ("layout/res_list_0".equals(tag)) {
                        return new ResListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list is invalid. Received: " + tag);
                }
                case  48: {
                    if ("layout/res_list_aow_0".equals(tag)) {
                        return new ResListAowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list_aow is invalid. Received: " + tag);
                }
                case  49: {
                    if ("layout/res_list_row_bottom_0".equals(tag)) {
                        return new ResListRowBottomBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list_row_bottom is invalid. Received: " + tag);
                }
                case  50: {
                    if ("layout/res_list_row_next_0".equals(tag)) {
                        return new ResListRowNextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list_row_next is invalid. Received: " + tag);
                }
                case  51: {
                    if ("layout/res_list_row_read_position_0".equals(tag)) {
                        return new ResListRowReadPositionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list_row_read_position is invalid. Received: " + tag);
                }
                case  52: {
                    if ("layout/res_list_setting_dialog_0".equals(tag)) {
                        return new app.TextSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_list_setting_dialog is invalid. Received: " + tag);
                }
                case  53: {
                    if ("layout/res_popup_window_0".equals(tag)) {
                        return new o.ShortcutListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for res_popup_window is invalid. Received: " + tag);
                }
                case  54: {
                    if ("layout/s2m_setting_activity_0".equals(tag)) {
                        return new S2mSettingActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for s2m_setting_activity is invalid. Received: " + tag);
                }
                case  55: {
                    if ("layout/save_image_dialog_0".equals(tag)) {
                        return new o.SaveDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for save_image_dialog is invalid. Received: " + tag);
                }
                // Case 56 mirrors case 42: search_bar's binding is built from a View array, here
                // holding just the one view passed in.
                case  56: {
                    if ("layout/search_bar_0".equals(tag)) {
                        // The one-element array lets the single-view and multi-view calls share
                        // the SearchBarBinding constructor.
                        return new SearchBarBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for search_bar is invalid. Received: " + tag);
                }
                case  57: {
                    if ("layout/search_bar_adapter_row_0".equals(tag)) {
                        return new SearchBarAdapterRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_bar_adapter_row is invalid. Received: " + tag);
                }
                case  58: {
                    if ("layout/search_dialog_fragment_0".equals(tag)) {
                        return new SearchDialogFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_dialog_fragment is invalid. Received: " + tag);
                }
                // Case 59 accepts "layout/search_fragment_0" and returns FormBindingImpl. The
                // layout id behind index 59 is the literal 2131558589.
                case  59: {
                    if ("layout/search_fragment_0".equals(tag)) {
                        return new FormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
                }
                case  60: {
                    if ("layout/search_nav_0".equals(tag)) {
                        return new SearchNavBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_nav is invalid. Received: " + tag);
                }
                // Case 61 returns ItemBinding for search_result_item. Index 61 is keyed by
                // R.layout.search_result_item in the static block.
                case  61: {
                    if ("layout/search_result_item_0".equals(tag)) {
                        return new ItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_result_item is invalid. Received: " + tag);
                }
                case  62: {
                    if ("layout/search_row_0".equals(tag)) {
                        return new SearchRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_row is invalid. Received: " + tag);
                }
                case  63: {
                    if ("layout/setting_menu_panel_0".equals(tag)) {
                        return new SettingMenuPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_menu_panel is invalid. Received: " + tag);
                }
                case  64: {
                    if ("layout/shortcut_dialog_fragment_0".equals(tag)) {
                        return new ShortcutDialogFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for shortcut_dialog_fragment is invalid. Received: " + tag);
                }
                case  65: {
                    if ("layout/simple_dialog_footer_ok_cancel_0".equals(tag)) {
                        return new SimpleDialogFooterOkCancelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for simple_dialog_footer_ok_cancel is invalid. Received: " + tag);
                }
                // Case 66 returns ListDialogBinding for simple_list_dialog, keyed by
                // R.layout.simple_list_dialog at index 66.
                case  66: {
                    if ("layout/simple_list_dialog_0".equals(tag)) {
                        return new ListDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for simple_list_dialog is invalid. Received: " + tag);
                }
                case  67: {
                    if ("layout/simple_menu_dialog_0".equals(tag)) {
                        return new databinding.UnbuiltLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for simple_menu_dialog is invalid. Received: " + tag);
                }
                case  68: {
                    if ("layout/slider_dialog_0".equals(tag)) {
                        return new SliderDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for slider_dialog is invalid. Received: " + tag);
                }
                case  69: {
                    if ("layout/talk_setting_dialog_0".equals(tag)) {
                        return new TalkSettingDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for talk_setting_dialog is invalid. Received: " + tag);
                }
                case  70: {
                    if ("layout/terms_of_use_fragment_0".equals(tag)) {
                        return new TermsOfUseFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for terms_of_use_fragment is invalid. Received: " + tag);
                }
                case  71: {
                    if ("layout/theme_list_dialog_0".equals(tag)) {
                        return new ThemeListDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_list_dialog is invalid. Received: " + tag);
                }
                // Case 72 returns ThreadListBinding, imported from the o package, for the
                // thread_list layout.
                case  72: {
                    if ("layout/thread_list_0".equals(tag)) {
                        return new ThreadListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_list is invalid. Received: " + tag);
                }
                case  73: {
                    if ("layout/thread_list_row_group_0".equals(tag)) {
                        return new ThreadListRowGroupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_list_row_group is invalid. Received: " + tag);
                }
                // Case 74 returns SettingsBindingImpl for thread_list_setting_dialog, the layout
                // at index 74.
                case  74: {
                    if ("layout/thread_list_setting_dialog_0".equals(tag)) {
                        return new SettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_list_setting_dialog is invalid. Received: " + tag);
                }
                case  75: {
                    if ("layout/thread_property_dialog_fragment_0".equals(tag)) {
                        return new ThreadPropertyDialogFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_property_dialog_fragment is invalid. Received: " + tag);
                }
                case  76: {
                    if ("layout/toolbar_customize_dialog_0".equals(tag)) {
                        return new ToolbarSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_customize_dialog is invalid. Received: " + tag);
                }
                case  77: {
                    if ("layout/toolbar_customize_row_0".equals(tag)) {
                        return new ToolbarCustomizeRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_customize_row is invalid. Received: " + tag);
                }
                case  78: {
                    if ("layout/upload_list_fragment_0".equals(tag)) {
                        return new UploadListFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for upload_list_fragment is invalid. Received: " + tag);
                }
                case  79: {
                    if ("layout/upload_list_row_0".equals(tag)) {
                        return new UploadListRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for upload_list_row is invalid. Received: " + tag);
                }
                case  80: {
                    if ("layout/web_ss_dialog_fragment_0".equals(tag)) {
                        return new WebSsDialogFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_ss_dialog_fragment is invalid. Received: " + tag);
                }
                // Case 81 is the last of the first run; the cases below it serve the entries from
                // 82 onward, which use jp.lorvavan.a2chMate.R.
                case  81: {
                    if ("layout/web_view_fragment_0".equals(tag)) {
                        return new WebViewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_view_fragment is invalid. Received: " + tag);
                }
                // Case 82 accepts only "layout/eula_0". Its index comes from R.layout.eula of
                // jp.lorvavan.a2chMate.
                case  82: {
                    if ("layout/eula_0".equals(tag)) {
                        return new o.EulaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for eula is invalid. Received: " + tag);
                }
                // Cases 85 and 86 are written before 83 and 84. A switch selects by value, so this
                // order has no effect on which case runs.
                case  85: {
                    if ("layout/fragment_keyword_list_0".equals(tag)) {
                        return new o.KeywordListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_keyword_list is invalid. Received: " + tag);
                }
                case  86: {
                    if ("layout/item_keyword_0".equals(tag)) {
                        return new o.KeywordItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_keyword is invalid. Received: " + tag);
                }
                // Case 83 serves the thread_menu layout. Its tag must equal the key
                // "layout/thread_menu_0" in InnerLayoutIdLookup for the round trip through
                // getLayoutId to work.
                case  83: {
                    if ("layout/thread_menu_0".equals(tag)) {
                        return new o.ThreadMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_menu is invalid. Received: " + tag);
                }
                // Case 84 returns o.CheckableItemBindingImpl for thread_list_row_content.
                case  84: {
                    if ("layout/thread_list_row_content_0".equals(tag)) {
                        return new o.CheckableItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for thread_list_row_content is invalid. Received: " + tag);
                }
                // Case 87 returns o.SearchDialogBinding. Its tag, "layout/search_dialog_0", is
                // distinct from "layout/search_dialog_fragment_0" in case 58, so the two layouts
                // never match each other's case.
                case  87: {
                    if ("layout/search_dialog_0".equals(tag)) {
                        return new o.SearchDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_dialog is invalid. Received: " + tag);
                }
                // Case 88 is the highest index handled. A new layout needs a case here with its
                // own tag literal and constructor.
                case  88: {
                    if ("layout/item_search_search_0".equals(tag)) {
                        return new o.SearchItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_search is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the index is 0, that is, when the layout id is absent from
        // layoutIdToIndex. Every known id returns or throws inside the switch.
        return null;
    }

    /**
     * Variant for layouts whose binding spans several root views. Of the known indices, only 42
     * and 56 have a case here. Any other known id leaves the switch and returns null instead of
     * throwing.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same index table as the single-view overload, so index 42 and index 56 mean the
        // same layouts in both methods.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. The remaining views are passed to the binding
            // constructor without their tags being read.
            final Object tag = views[0].getTag();
            // As in the single-view overload, a first view without a tag throws before the layout
            // is matched, even for ids this overload would otherwise answer with null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: R.layout.search_bar maps to 56, and an array whose first view is tagged
            // "layout/search_bar_0" yields a SearchBarBinding over all the views.
            // R.layout.blank_fragment maps to 8, which has no case here, so the method returns
            // null.
            switch (localizedLayoutId) {
                case  42: {
                    // Here the whole array goes to PaletteViewBinding, where the single-view
                    // overload passes a one-element array.
                    if ("layout/palette_view_0".equals(tag)) {
                        return new PaletteViewBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for palette_view is invalid. Received: " + tag);
                }
                case  56: {
                    // Same tag rule as case 56 of the single-view overload, and the same
                    // SearchBarBinding constructor taking the whole array.
                    if ("layout/search_bar_0".equals(tag)) {
                        return new SearchBarBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for search_bar is invalid. Received: " + tag);
                }
            }
        }
        // Also reached for known ids other than 42 and 56, after the tag check above has passed.
        return null;
    }

    /**
     * Reverse of the tag check in getDataBinder: turns a tag such as "layout/res_list_0" back into
     * its layout id, 2131558570 in that case. Both a null tag and a tag absent from sKeys give 0,
     * the same value layoutIdToIndex uses for an unknown entry.
     */
    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0 without touching the map. The map path would give the same result,
        // since no null key is ever stored.
        if (tag == null) {
            return 0;
        }
        // Reading InnerLayoutIdLookup.sKeys here is what first initializes the nested class and
        // runs its static block. The tag table is therefore built only when a tag is first looked
        // up, not when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing happens only for a non-null Integer, so an unknown tag yields 0 rather than a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting later calls. It
     * holds one mapper from the data binding library's base adapters package for the library to
     * consult alongside this one.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A fresh instance is created on each call. No mapper object is kept or shared by this
        // class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    // Maps layout tags to their layout resource ids.
    static final class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings that getDataBinder compares against, and values are
         * layout ids. For every entry, the id's index in layoutIdToIndex selects the case that
         * accepts that same tag. A layout added to one table must therefore also go into the other
         * table and into the switch.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

        static {
            // Example of the round trip: getLayoutId("layout/about2_0") returns 2131558428.
            // layoutIdToIndex maps that id to 1, and case 1 accepts "layout/about2_0".
            sKeys.put("layout/about2_0", 2131558428);
            sKeys.put("layout/archive_list_fragment_0", 2131558447);
            sKeys.put("layout/archive_list_row_0", 2131558448);
            // R.layout.backup_fragment is the same field used for index 4, so this tag returns the
            // id that case 4 is reached by.
            sKeys.put("layout/backup_fragment_0", R.layout.backup_fragment);
            sKeys.put("layout/backup_preview_fragment_0", 2131558451);
            sKeys.put("layout/bbs_menu_dialog_0", 2131558452);
            sKeys.put("layout/billing2_activity_0", 2131558455);
            sKeys.put("layout/blank_fragment_0", R.layout.blank_fragment);
            sKeys.put("layout/board_list2_fragment_0", R.layout.board_list2_fragment);
            sKeys.put("layout/board_property_dialog_fragment_0", R.layout.board_property_dialog_fragment);
            sKeys.put("layout/choose_board_dialog_0", R.layout.choose_board_dialog);
            sKeys.put("layout/choose_board_tree_item_0", R.layout.choose_board_tree_item);
            sKeys.put("layout/choose_material_theme_color_dialog_0", R.layout.choose_material_theme_color_dialog);
            sKeys.put("layout/cloudflare_challenge_0", R.layout.cloudflare_challenge);
            sKeys.put("layout/dispose_dialog_0", 2131558473);
            sKeys.put("layout/donguri_account_setting_dialog_0", 2131558474);
            sKeys.put("layout/donguri_bar_0", R.layout.donguri_bar);
            sKeys.put("layout/donguri_panel_0", R.layout.donguri_panel);
            sKeys.put("layout/edit_keyword_dialog_0", R.layout.edit_keyword_dialog);
            sKeys.put("layout/font_select_row2_0", R.layout.font_select_row2);
            sKeys.put("layout/fragment_bbs_menu_url_preference_dialog_0", R.layout.fragment_bbs_menu_url_preference_dialog);
            sKeys.put("layout/fragment_edit_text_preference_dialog_0", R.layout.fragment_edit_text_preference_dialog);
            sKeys.put("layout/fragment_float_seek_bar_preference_dialog_0", R.layout.fragment_float_seek_bar_preference_dialog);
            sKeys.put("layout/fragment_font_select_preference_dialog_0", R.layout.fragment_font_select_preference_dialog);
            sKeys.put("layout/fragment_gesture_preference_dialog_0", 2131558485);
            sKeys.put("layout/fragment_header_0", 2131558486);
            sKeys.put("layout/fragment_int_list_preference_dialog_0", 2131558487);
            sKeys.put("layout/fragment_intent_chooser_dialog_0", 2131558488);
            sKeys.put("layout/home_fragment_0", 2131558489);
            sKeys.put("layout/home_row_0", 2131558490);
            sKeys.put("layout/image_upload_setting_dialog_0", R.layout.image_upload_setting_dialog);
            sKeys.put("layout/images_viewer2_0", R.layout.images_viewer2);
            sKeys.put("layout/keyword_list_dialog_0", 2131558498);
            sKeys.put("layout/keyword_list_row_0", 2131558499);
            sKeys.put("layout/mona_web_dialog_0", 2131558528);
            sKeys.put("layout/ng_editor_fragment_0", 2131558530);
            sKeys.put("layout/ng_item_dialog_0", R.layout.ng_item_dialog);
            sKeys.put("layout/oekaki_fragment_0", R.layout.oekaki_fragment);
            sKeys.put("layout/oekaki_list_fragment_0", R.layout.oekaki_list_fragment);
            sKeys.put("layout/oekaki_list_row_0", R.layout.oekaki_list_row);
            sKeys.put("layout/open_url_dialog_fragment_0", R.layout.open_url_dialog_fragment);
            sKeys.put("layout/palette_view_0", R.layout.palette_view);
            sKeys.put("layout/recent_image_item_0", 2131558564);
            // Pairs the recyclerview_intent_chooser_item tag with R.layout.dialog_loading,
            // mirroring index 44. Both directions must be changed together if either side changes.
            sKeys.put("layout/recyclerview_intent_chooser_item_0", R.layout.dialog_loading);
            sKeys.put("layout/res_edit_common_0", 2131558567);
            sKeys.put("layout/res_filter_0", R.layout.res_filter);
            sKeys.put("layout/res_list_0", 2131558570);
            sKeys.put("layout/res_list_aow_0", 2131558571);
            sKeys.put("layout/res_list_row_bottom_0", R.layout.res_list_row_bottom);
            sKeys.put("layout/res_list_row_next_0", R.layout.res_list_row_next);
            sKeys.put("layout/res_list_row_read_position_0", R.layout.res_list_row_read_position);
            sKeys.put("layout/res_list_setting_dialog_0", R.layout.res_list_setting_dialog);
            sKeys.put("layout/res_popup_window_0", R.layout.res_popup_window);
            sKeys.put("layout/s2m_setting_activity_0", 2131558583);
            sKeys.put("layout/save_image_dialog_0", R.layout.save_image_dialog);
            // search_bar's tag maps to the id behind index 56, which both getDataBinder overloads
            // handle.
            sKeys.put("layout/search_bar_0", R.layout.search_bar);
            sKeys.put("layout/search_bar_adapter_row_0", 2131558587);
            sKeys.put("layout/search_dialog_fragment_0", 2131558588);
            sKeys.put("layout/search_fragment_0", 2131558589);
            sKeys.put("layout/search_nav_0", R.layout.search_nav);
            sKeys.put("layout/search_result_item_0", R.layout.search_result_item);
            sKeys.put("layout/search_row_0", 2131558592);
            sKeys.put("layout/setting_menu_panel_0", R.layout.setting_menu_panel);
            sKeys.put("layout/shortcut_dialog_fragment_0", R.layout.shortcut_dialog_fragment);
            sKeys.put("layout/simple_dialog_footer_ok_cancel_0", R.layout.simple_dialog_footer_ok_cancel);
            sKeys.put("layout/simple_list_dialog_0", R.layout.simple_list_dialog);
            sKeys.put("layout/simple_menu_dialog_0", R.layout.simple_menu_dialog);
            sKeys.put("layout/slider_dialog_0", 2131558610);
            sKeys.put("layout/talk_setting_dialog_0", 2131558613);
            sKeys.put("layout/terms_of_use_fragment_0", 2131558614);
            sKeys.put("layout/theme_list_dialog_0", R.layout.theme_list_dialog);
            // Same R.layout.thread_list field as index 72, so getLayoutId and getDataBinder refer
            // to one layout id.
            sKeys.put("layout/thread_list_0", R.layout.thread_list);
            sKeys.put("layout/thread_list_row_group_0", R.layout.thread_list_row_group);
            sKeys.put("layout/thread_list_setting_dialog_0", R.layout.thread_list_setting_dialog);
            sKeys.put("layout/thread_property_dialog_fragment_0", 2131558623);
            sKeys.put("layout/toolbar_customize_dialog_0", R.layout.toolbar_customize_dialog);
            sKeys.put("layout/toolbar_customize_row_0", R.layout.toolbar_customize_row);
            sKeys.put("layout/upload_list_fragment_0", 2131558628);
            sKeys.put("layout/upload_list_row_0", 2131558629);
            sKeys.put("layout/web_ss_dialog_fragment_0", 2131558630);
            sKeys.put("layout/web_view_fragment_0", R.layout.web_view_fragment);
            // Entries from here use jp.lorvavan.a2chMate.R, matching layoutIdToIndex entries 82 to
            // 88. The same field must appear in both tables, or a tag would resolve to an id that
            // getDataBinder does not know.
            sKeys.put("layout/eula_0", jp.lorvavan.a2chMate.R.layout.eula);
            sKeys.put("layout/thread_menu_0", jp.lorvavan.a2chMate.R.layout.thread_menu);
            sKeys.put("layout/thread_list_row_content_0", jp.lorvavan.a2chMate.R.layout.thread_list_row_content);
            sKeys.put("layout/fragment_keyword_list_0", jp.lorvavan.a2chMate.R.layout.fragment_keyword_list);
            sKeys.put("layout/item_keyword_0", jp.lorvavan.a2chMate.R.layout.item_keyword);
            sKeys.put("layout/search_dialog_0", jp.lorvavan.a2chMate.R.layout.search_dialog);
            // Last entry. It pairs the tag that case 88 accepts with the id that maps to index 88.
            sKeys.put("layout/item_search_search_0", jp.lorvavan.a2chMate.R.layout.item_search_search);
        }
    }
}

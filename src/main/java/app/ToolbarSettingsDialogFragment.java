/*
 * Edits a toolbar's button list in a dialog: tapping a row toggles its visibility, dragging
 * reorders it, and child choice dialogs pick a button size, a text size and a portrait/landscape
 * gravity pair. The lists arrive as JSON arguments, and state is rebuilt from saved JSON when
 * present, otherwise from the original settings. Listeners registered in onCreate write choices
 * into the binding and, for gravity, into state. onViewCreated binds the layout and calls
 * applySettings, which builds the adapter, wires the list and shows the gravity option matching
 * state. A reset result reapplies the default list, and the nested ResultListener turns a settings
 * JSON string back into a ButtonList.
 */
package app;

import o.BaseDialogFragment;
import o.AppListAdapter;
import o.ButtonInfo;
import o.ButtonList;
import o.ToolbarSettingsBinding;
import o.FragmentBinder;
import o.ChoiceDialogFragment;
import o.DndListView;
import o.MessageDialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentResultListener;

public class ToolbarSettingsDialogFragment extends BaseDialogFragment {
    /**
     * host holds the binding set in onCreateView; result listeners read it and skip their work
     * while it is null.
     */
    public FragmentBinder<ToolbarSettingsBinding> holder = new FragmentBinder<>();
    /**
     * Replaced on every applySettings call; its items are what the click and drop handlers edit
     * and what onSaveInstanceState saves.
     */
    public AppListAdapter listAdapter;
    private boolean showSizeAndPos;
    public String sizeOptions[];
    public String textSizeOptions[];
    public String gravityOptions[];
    /**
     * JSON of the list to edit, used only when there is no saved state.
     */
    private String settings;
    /**
     * JSON of the default list, parsed afresh on every reset.
     */
    String defaultSettings;
    /**
     * The list most recently applied; the gravity choice writes its gravityPort and gravityLand.
     */
    ButtonList state;

    public static ToolbarSettingsDialogFragment newInstance(String requestKey,
            ButtonList buttonList, ButtonList defaultSettings, boolean showSizeAndPos) {
        // Both lists travel as JSON strings in the arguments, so the dialog can be recreated from
        // them.
        Bundle args = new Bundle();
        args.putString("requestKey", requestKey);
        args.putString("settings", buttonList.toJson());
        args.putString("defaultSettings", defaultSettings.toJson());
        args.putBoolean("showSizeAndPos", showSizeAndPos);
        ToolbarSettingsDialogFragment f = new ToolbarSettingsDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        settings = args.getString("settings");
        defaultSettings = args.getString("defaultSettings");
        showSizeAndPos = args.getBoolean("showSizeAndPos");

        Resources res = getResources();
        sizeOptions = res.getStringArray(R.array.toolbar_button_size_entries);
        textSizeOptions = res.getStringArray(R.array.toolbar_text_size_entries);
        gravityOptions = res.getStringArray(R.array.toolbar_gravity_entries);

        // Saved JSON from onSaveInstanceState wins over the arguments, so reorders and visibility
        // toggles survive recreation.
        if (savedInstanceState != null) {
            state = new ButtonList(savedInstanceState.getString("settingState"));
        } else {
            state = new ButtonList(settings);
        }

        // Choice results must be posted to the child fragment manager under these keys to arrive
        // here; with this as owner, the listeners are dropped when the fragment is destroyed.
        FragmentManager fm = getChildFragmentManager();

        ToolbarSettingsDialogFragment fragment = this;

        fm.setFragmentResultListener("getButtonSize", this, new ChoiceDialogFragment.ChoiceListener() {
            @Override
            public final void onChoiceSelected(int index, String value) {
                ToolbarSettingsBinding binding = fragment.holder.host;
                if (binding != null) {
                    // The choice value is parsed as a decimal int, so a non-numeric option value
                    // throws NumberFormatException.
                    binding.setGravity(Integer.parseInt(value, 10));
                    binding.executePendingBindings();
                }
            }
        });

        fm.setFragmentResultListener("getButtonTextSize", this, new ChoiceDialogFragment.ChoiceListener() {
            @Override
            public final void onChoiceSelected(int index, String value) {
                ToolbarSettingsBinding binding = fragment.holder.host;
                if (binding != null) {
                    binding.setToolbarSize(Integer.parseInt(value, 10));
                    binding.executePendingBindings();
                }
            }
        });

        fm.setFragmentResultListener("getToolbarGravity", this, new ChoiceDialogFragment.ChoiceListener() {
            @Override
            public final void onChoiceSelected(int index, String value) {
                ToolbarSettingsBinding binding = fragment.holder.host;
                if (binding != null) {
                    // Option index -> portrait / landscape toolbar gravity
                    int pGravity = Gravity.BOTTOM;
                    int lGravity = Gravity.BOTTOM;

                    // The index is the position in gravityOptions. This table must stay the exact
                    // inverse of the one in applySettings. An index outside 0 to 6 leaves both
                    // gravities at BOTTOM.
                    switch (index) {
                        case 0:
                            pGravity = Gravity.BOTTOM;
                            lGravity = Gravity.LEFT;
                            break;
                        case 1:
                            pGravity = Gravity.BOTTOM;
                            lGravity = Gravity.RIGHT;
                            break;
                        case 2:
                            pGravity = Gravity.BOTTOM;
                            lGravity = Gravity.BOTTOM;
                            break;
                        case 3:
                            pGravity = Gravity.LEFT;
                            lGravity = Gravity.LEFT;
                            break;
                        case 4:
                            pGravity = Gravity.RIGHT;
                            lGravity = Gravity.RIGHT;
                            break;
                        case 5:
                            pGravity = Gravity.TOP;
                            lGravity = Gravity.TOP;
                            break;
                        case 6:
                            pGravity = Gravity.NO_GRAVITY;
                            lGravity = Gravity.NO_GRAVITY;
                            break;
                    }
                    // Only state changes here; for example, index 1 stores BOTTOM for portrait and
                    // RIGHT for landscape.
                    fragment.state.gravityPort = pGravity;
                    fragment.state.gravityLand = lGravity;

                    // Uses the index directly, so gravityOptions must have at least as many entries as the
                    // cases above.
                    binding.setTitle(fragment.gravityOptions[index]);
                    binding.executePendingBindings();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ToolbarSettingsBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.toolbar_customize_dialog, container, false);
        holder.host = binding;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        holder.bind(this);

        holder.host.bindRow(this);

        // Runs only once the view exists, since applySettings needs holder.host and
        // getViewLifecycleOwner.
        applySettings(state);

        holder.host.setVisible(showSizeAndPos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's current items, which onCreate reads back under the same key.
        outState.putString("settingState", listAdapter.items.toJson());
    }

    /**
     * Throws when detached from a context. Each call builds a new adapter over buttonList and
     * makes it state, so a reset swaps in a fresh list rather than editing the old one.
     */
    final void applySettings(ButtonList buttonList) {
        if (getContext() == null) {
            throw new IllegalStateException("getContext() == null");
        }

        final ToolbarSettingsDialogFragment fragment = this;

        ToolbarSettingsBinding binding = holder.host;

        // Drag highlight: the theme color with a third of its alpha
        int color = getAppServices().pressedColors[0];
        // For example, 0xFF336699 has alpha 255, and a third of that is 85 (0x55), giving
        // 0x55336699; the unsigned shift keeps alpha in 0 to 255.
        int dragColor = (0x00FFFFFF & color) | ((color >>> 24) / 3 << 24);

        listAdapter = new AppListAdapter(getContext(), buttonList);

        DndListView l = binding.buttonListView;
        l.setAdapter(listAdapter);
        l.setDragHighlightColor(dragColor);
        l.setIsDraggable(true);
        l.setItemsCanFocus(false);
        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Tapping flips the row's visible flag in place and redraws the list.
                ButtonInfo buttonInfo = fragment.listAdapter.items.get(i);
                buttonInfo.visible = !buttonInfo.visible;
                ((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
            }
        });
        l.setOnItemDndListener(new DndListView.OnItemDndListener() {
            @Override
            public final boolean onItemDrop(int from, int to) {
                // The item is removed before it is inserted, so to indexes the shortened list:
                // with A, B, C, from 0 and to 2 gives B, C, A.
                ButtonInfo remove = fragment.listAdapter.items.remove(from);
                fragment.listAdapter.notifyDataSetChanged();
                fragment.listAdapter.items.add(to, remove);
                fragment.listAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Both values come from Prefs on every call, so a reset or recreation replaces any size
        // picked in this dialog; they are not part of buttonList.
        binding.setGravity(Prefs.getIntPref(Prefs.toolbarButtonSize));
        binding.setToolbarSize(Prefs.getIntPref(Prefs.toolbarButtonTextSize));

        // Map the stored portrait / landscape gravity back to an option index
        state = buttonList;
        int ap = state.gravityPort;
        int al = state.gravityLand;
        int toolbarGravity;

        // For example, BOTTOM/RIGHT maps to 1, and LEFT with any landscape value maps to 3; pairs
        // missing from the table fall back to 0 for the title, while state keeps the stored
        // values.
        if (ap == Gravity.BOTTOM) {
            if (al == Gravity.LEFT) {
                toolbarGravity = 0;
            } else if (al == Gravity.RIGHT) {
                toolbarGravity = 1;
            } else if (al == Gravity.BOTTOM) {
                toolbarGravity = 2;
            } else {
                toolbarGravity = 0;
            }
        } else if (ap == Gravity.LEFT) {
            toolbarGravity = 3;
        } else if (ap == Gravity.RIGHT) {
            toolbarGravity = 4;
        } else if (ap == Gravity.TOP) {
            toolbarGravity = 5;
        } else if (ap == Gravity.NO_GRAVITY) {
            toolbarGravity = 6;
        } else {
            toolbarGravity = 0;
        }
        binding.setTitle(gravityOptions[toolbarGravity]);

        binding.executePendingBindings();

        // Registered on each call with the view lifecycle owner; a new registration for the same
        // key replaces the previous one. Any choice from the message dialog reapplies the
        // defaults, since the result's value is ignored.
        getChildFragmentManager().setFragmentResultListener("resetToolbar", getViewLifecycleOwner(),
                new MessageDialog.ChoiceCallback() {
                    @Override
                    public final void onChoice(MessageDialog.ChoiceResult choice) {
                        fragment.applySettings(new ButtonList(fragment.defaultSettings));
                    }
                });
    }

    /**
     * On the receiving side, a missing settings string reaches onSettingsResult as null instead of
     * throwing.
     */
    public static abstract class ResultListener implements FragmentResultListener {
        public abstract void onSettingsResult(ButtonList buttonList);

        @Override
        public final void onFragmentResult(String requestKey, Bundle result) {
            String settings = result.getString("settings");
            onSettingsResult(settings != null ? new ButtonList(settings) : null);
        }
    }
}

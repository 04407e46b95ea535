/*
 * Edits a toolbar layout in a dialog: the order of the buttons, whether each is enabled, their
 * portrait and landscape placement, and a button size. The caller's settings and defaults arrive
 * as serialized strings in the fragment arguments. onCreate parses them into one ToolbarSettings
 * object, and setupList hands that object to the list adapter, so row toggles, drags and gravity
 * choices all change the same object. Size and gravity are picked in list dialogs, and reset is
 * confirmed in an OK/Cancel dialog; each answers with its own request code (1, 2, 3) to
 * onItemSelected or onDialogResult. OK stores the size in ToolbarPrefs and passes the serialized
 * settings to a target fragment that implements SettingsChangeListener.
 */
package jp.lorvavan.a2chMate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.AppDialog;
import o.BaseDialogFragment;
import common.DialogManager;
import common.DragSortList;
import common.ImageTextButton;
import common.ThemeColors;
import common.ToolbarItem;
import common.ToolbarPrefs;
import common.ToolbarSettings;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.dialog.SimpleListDialogFragment;

public class ToolbarCustomizeDialogFragment extends BaseDialogFragment
        implements SimpleListDialogFragment.OnListItemSelectedListener, DialogManager.DialogResultListener {

    /**
     * Serialized settings as passed in; they are parsed in onCreate only when no saved state
     * exists.
     */
    String savedSettings;
    /**
     * Serialized defaults, parsed again each time a reset is confirmed.
     */
    String defaultSettings;
    /**
     * Controls whether the size and placement controls are shown; show passes true.
     */
    boolean showSizeAndPos;

    @BindView(android.R.id.list)
    DragSortList mList;
    @BindView(R.id.toolbar_size)
    Button mToolbarButtonSize;
    @BindView(R.id.toolbar_gravity)
    Button mToolbarGravity;
    @BindView(R.id.size_and_pos)
    View mSizeAndPos;

    /**
     * The working copy being edited. The adapter built by setupList holds this same object, so
     * gravity changes made here reach the settings that onClickOk sends.
     */
    ToolbarSettings toolbarSettings;

    /**
     * The size entries are also the keys that the size dialog returns. gravityOptions is indexed
     * by gravityToIndex and by the position chosen in the gravity dialog.
     */
    String[] sizeOptions;
    String[] gravityOptions;
    private ToolbarButtonAdapter adapter;

    /**
     * Arguments are the only input, and onCreate throws without them, so instances must come from
     * here.
     */
    public static ToolbarCustomizeDialogFragment newInstance(String settings, String defaultSettings, boolean showSizeAndPos) {
        Bundle args = new Bundle();
        args.putString("settings", settings);
        args.putString("defaultSettings", defaultSettings);
        args.putBoolean("showSizeAndPos", showSizeAndPos);

        ToolbarCustomizeDialogFragment dialog = new ToolbarCustomizeDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses request code 88 and shows the size and placement controls.
     */
    public static void show(Fragment f, ToolbarSettings toolbarSettings, ToolbarSettings defaultSettings) {
        showForResult(f, toolbarSettings, defaultSettings, 88, true);
    }

    public static void showForResult(Fragment f, ToolbarSettings toolbarSettings, ToolbarSettings defaultSettings, int requestCode, boolean showSizeAndPos) {
        // Shows nothing when f.getActivity() returns null.
        if (f.getActivity() != null) {
            // Both settings are serialized into arguments so the dialog can be recreated from
            // them. The target fragment and request code decide who receives the result in
            // onClickOk.
            ToolbarCustomizeDialogFragment dialog = ToolbarCustomizeDialogFragment.newInstance(toolbarSettings.serialize(), defaultSettings.serialize(), showSizeAndPos);
            dialog.setTargetFragment(f, requestCode);
            dialog.show(f.getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast when the fragment was not built through newInstance.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        Bundle args = getArguments();
        savedSettings = args.getString("settings");
        defaultSettings = args.getString("defaultSettings");
        showSizeAndPos = args.getBoolean("showSizeAndPos");

        Resources res = getResources();
        sizeOptions = res.getStringArray(R.array.toolbar_customize_button_size);
        gravityOptions = res.getStringArray(R.array.toolbar_customize_gravity);

        // Saved state, written by ˏ under settingState, takes priority over the original
        // arguments, so unsaved edits survive recreation.
        if (savedInstanceState != null) {
            toolbarSettings = new ToolbarSettings(savedInstanceState.getString("settingState"));
        } else {
            toolbarSettings = new ToolbarSettings(savedSettings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbar_customize_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupList, which uses the bound list and buttons.
        ButterKnife.bind(this, view);
        setupList(toolbarSettings);
        mSizeAndPos.setVisibility(showSizeAndPos ? View.VISIBLE : View.GONE);
    }

    @Override
    public void ˏ(Bundle outState) {
        super.ˏ(outState);
        // Stores the adapter's current settings, edits included, under the key that onCreate
        // restores from.
        outState.putString("settingState", adapter.getSettings().serialize());
    }

    void setupList(ToolbarSettings toolbarSettings) {
        // drag highlight: the first theme color at a third of its alpha
        int c = getAppTheme().colors[0];
        // Alpha is shifted down, divided by three and shifted back, keeping the RGB bits. For
        // example, 0xFF336699 gives 255/3 = 85 = 0x55, so 0x55336699. The >>> shift keeps alpha
        // unsigned when the top bit is set.
        c = (c >>> 24) / 3 << 24 | (c & 0x00FFFFFF);

        // A new adapter is built on every call, so a confirmed reset replaces the list contents as
        // a whole.
        adapter = new ToolbarButtonAdapter(getActivity(), toolbarSettings);
        mList.setAdapter(adapter);
        mList.setDragHighlightColor(c);
        mList.setIsDraggable(true);
        mList.setItemsCanFocus(false);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToolbarItem item = adapter.getItemAt(position);
                // Flips the flag on the item held inside the settings object itself; the refresh
                // then redraws the checkbox.
                item.enabled = !item.enabled;
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });

        mList.setOnItemDndListener(new DragSortList.OnItemDndListener() {
            @Override
            public boolean onItemMoved(int from, int to) {
                // The target position is counted after the removal. Moving from 0 to 2 in A,B,C,D
                // removes A to leave B,C,D, then inserts at 2, giving B,C,A,D.
                ToolbarItem item = adapter.removeItemAt(from);
                adapter.insertItemAt(to, item);
                return true;
            }
        });

        // The size label comes from the stored preference, not from the settings, so calling this
        // again also drops an unsaved size choice.
        mToolbarButtonSize.setText(String.valueOf(ToolbarPrefs.getInt(ToolbarPrefs.TOOLBAR_BUTTON_SIZE)));

        // Refreshes the placement label from the working settings.
        int index = gravityToIndex(this.toolbarSettings.gravityPort, this.toolbarSettings.gravityLand);
        mToolbarGravity.setText(gravityOptions[index]);
    }

    // index into gravityOptions for a portrait/landscape gravity pair
    static int gravityToIndex(int gravityPort, int gravityLand) {
        // Pairs not matched below keep 0, the BOTTOM/LEFT choice. For example, BOTTOM with LEFT
        // matches neither inner case and returns 0. Each pair that onItemSelected writes maps back
        // to the same index it came from.
        int index = 0;
        switch (gravityPort) {
            case Gravity.TOP:
                index = 5;
                break;
            case Gravity.BOTTOM:
                switch (gravityLand) {
                    case Gravity.RIGHT:
                        index = 1;
                        break;
                    case Gravity.BOTTOM:
                        index = 2;
                        break;
                }
                break;
            case Gravity.LEFT:
                index = 3;
                break;
            case Gravity.RIGHT:
                index = 4;
                break;
            // NO_GRAVITY is 0, the value onItemSelected stores for choice 6.
            case Gravity.NO_GRAVITY:
                index = 6;
                break;
        }
        return index;
    }

    @OnClick
    void resetToolbar() {
        if (getFragmentManager() != null) {
            // Its answer reaches onDialogResult with request code 3.
            AppDialog dialog = DialogManager.newInstance(getString(R.string.ok), getString(R.string.cancel));
            dialog.setTargetFragment(this, 3);
            dialog.show(getFragmentManager(), "dialog");
        }
    }
    @Override
    public void onDialogResult(DialogManager dm, int requestCode, int result) {
        // Cancel, or any result other than OK, keeps the current edits.
        if (result == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // Parses the defaults into a fresh object, so the defaults string stays
                    // unchanged for later resets.
                    toolbarSettings = new ToolbarSettings(defaultSettings);
                    setupList(toolbarSettings);
                    break;
            }
        }
    }

    @OnClick
    void onClickCancel() {
        dismiss();
    }

    @OnClick
    void onClickOk() {
        // Without an adapter the dialog simply closes.
        if (adapter != null) {
            try {
                // Accepts only base-10 integer text. On failure the trace is printed, the stored
                // size stays unchanged, and the settings are still delivered.
                int sizeI = Integer.parseInt(mToolbarButtonSize.getText().toString(), 10);
                ToolbarPrefs.putInt(ToolbarPrefs.TOOLBAR_BUTTON_SIZE, sizeI);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is the same object as toolbarSettings, so it carries the order, the enabled
            // flags and the gravity.
            ToolbarSettings settings = adapter.getSettings();

            // The result is sent only when the target implements the listener, with getTargetRequestCode() as the
            // request code.
            if (getTargetFragment() instanceof SettingsChangeListener) {
                ((SettingsChangeListener) getTargetFragment()).onSettingsChanged(getTargetRequestCode(), settings.serialize());
            }
        }
        dismiss();
    }

    @OnClick(R.id.toolbar_size)
    void onClickToolbarSize() {
        if (getFragmentManager() != null) {
            // The current label is passed as the preselected value, and the options serve as both
            // labels and keys. The choice comes back with request code 1.
            AppDialog dialog = SimpleListDialogFragment.newInstance(getString(R.string.toolbar_customize_button_size), mToolbarButtonSize.getText().toString(), sizeOptions, sizeOptions);
            dialog.setTargetFragment(this, 1);
            dialog.show(getFragmentManager(), "toolbarSize");
        }
    }

    @Override
    public void onItemSelected(int requestCode, int which, String key) {
        // Request codes match the dialogs opened here: 1 for size, 2 for gravity.
        switch (requestCode) {
            case 1:
                // For size the key is one of sizeOptions, which onClickOk later parses.
                mToolbarButtonSize.setText(key);
                break;
            case 2: {
                int gravityPort;
                int gravityLand;
                // which is a position in gravityOptions. Each position maps to a
                // portrait/landscape pair that gravityToIndex turns back into the same position.
                switch (which) {
                    case 0:
                        gravityPort = Gravity.BOTTOM;
                        gravityLand = Gravity.LEFT;
                        break;
                    case 1:
                        gravityPort = Gravity.BOTTOM;
                        gravityLand = Gravity.RIGHT;
                        break;
                    case 2:
                        gravityPort = Gravity.BOTTOM;
                        gravityLand = Gravity.BOTTOM;
                        break;
                    case 3:
                        gravityPort = Gravity.LEFT;
                        gravityLand = Gravity.LEFT;
                        break;
                    case 4:
                        gravityPort = Gravity.RIGHT;
                        gravityLand = Gravity.RIGHT;
                        break;
                    case 5:
                        gravityPort = Gravity.TOP;
                        gravityLand = Gravity.TOP;
                        break;
                    case 6:
                        gravityPort = 0;
                        gravityLand = 0;
                        break;
                    default:
                        gravityPort = Gravity.BOTTOM;
                        gravityLand = Gravity.BOTTOM;
                        break;
                }
                toolbarSettings.gravityPort = gravityPort;
                toolbarSettings.gravityLand = gravityLand;
                mToolbarGravity.setText(gravityOptions[which]);
                break;
            }
        }
    }

    @OnClick(R.id.toolbar_gravity)
    void onClickToolbarGravity() {
        if (getFragmentManager() != null) {
            // Request code 2 sends the choice to the gravity branch of onItemSelected.
            AppDialog dialog = SimpleListDialogFragment.newInstance(getString(R.string.toolbar_customize_location), mToolbarGravity.getText().toString(), gravityOptions, gravityOptions);
            dialog.setTargetFragment(this, 2);
            dialog.show(getFragmentManager(), "toolbarGravity");
        }
    }

    /**
     * Shows the live ToolbarSettings list. getView reads items from it, and removeItemAt and
     * insertItemAt change it in place and then refresh the list.
     */
    public static class ToolbarButtonAdapter extends BaseAdapter {
        private final ToolbarSettings settings;
        private final LayoutInflater inflater;
        private final Context context;
        ThemeColors colors;

        public ToolbarButtonAdapter(Context context, ToolbarSettings settings) {
            this.settings = settings;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.colors = ThemeColors.get(context);
        }

        public ToolbarSettings getSettings() {
            return settings;
        }

        @Override
        public int getCount() {
            return settings.size();
        }

        public ToolbarItem getItemAt(int position) {
            return settings.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the items' own ids, so they stay with an item when it is dragged.
            return settings.get(position).id;
        }

        public ToolbarItem removeItemAt(int which) {
            ToolbarItem item = settings.remove(which);
            this.notifyDataSetChanged();
            return item;
        }

        public void insertItemAt(int position, ToolbarItem item) {
            settings.add(position, item);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder kept as the view's tag saves repeating the
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.toolbar_customize_dialog_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ToolbarItem item = getItemAt(position);
            holder.cb.setChecked(item.enabled);
            boolean bound = false;
            // Items that carry an intent show the target activity's icon and label, looked up
            // through the package manager. A failed lookup is printed and falls through to the
            // resource-based branch below.
            if (item.intent != null) {
                try {
                    holder.boundId = item.id;
                    PackageManager pm = context.getPackageManager();
                    ActivityInfo ai = pm.getActivityInfo(item.intent.getComponent(), PackageManager.GET_META_DATA);
                    holder.btn.setImageDrawable(pm.getActivityIcon(item.intent.getComponent()));
                    holder.btn.setText("");
                    holder.tv.setText(ai.loadLabel(pm));
                    bound = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Label and text are set on every bind, because a recycled row may still hold another
            // item's values.
            if (!bound) {
                if (item.labelResId != 0) {
                    holder.tv.setText(context.getString(item.labelResId));
                } else {
                    holder.tv.setText("");
                }

                if (item.textResId != 0) {
                    holder.btn.setText(item.textResId);
                } else {
                    holder.btn.setText("");
                }

                // The icon is reloaded only when the row was showing a different item, which
                // spares a reload and retint for an unchanged row.
                if (holder.boundId != item.id) {
                    holder.boundId = item.id;
                    Drawable d = item.getIcon(holder.btn.getContext());
                    if (d != null) {
                        // mutate gives this drawable its own state, so the color filter does not
                        // spread to other uses of the same resource.
                        d.mutate();

                        if (colors.tintIcons) {
                            d.setColorFilter(0x99333333, PorterDuff.Mode.SRC_IN);
                        }
                        holder.btn.setImageDrawable(d);
                    } else {
                        // With no icon the button shows only its text, colored from the theme.
                        holder.btn.setImageDrawable(null);
                        holder.btn.setTextColors(colors.getTextColors());
                    }
                }
            }
            return convertView;
        }

        public static class ViewHolder {
            @BindView(R.id.tv)
            public TextView tv;
            @BindView(R.id.cb)
            public CheckBox cb;
            @BindView(R.id.btn)
            public ImageTextButton btn;

            // id of the item whose icon the button currently shows
            public int boundId = -1;

            /**
             * Fills the three fields from the row view; a missing view makes construction throw.
             */
            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Receives the request code given to showForResult and the serialized edited settings when OK
     * is pressed.
     */
    public interface SettingsChangeListener {
        void onSettingsChanged(int requestCode, String newSettings);
    }
}

package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import jp.lorvavan.a2chMate.Prefs;
import o.PrefValue;
import o.SettingsState;

/**
 * The binding the app's mapper builds for layout/thread_list_setting_dialog (BoardSettingsDialog's
 * thread-list display settings): the title size row (a tap goes to the view model's click handler,
 * which opens the size slider), the three title flags (kept in the view model; the dialog stores
 * them when it closes) and five list options, each written to its preference when ticked.
 */
public class ThreadListSettingDialogBinding extends ViewDataBinding {
    public final TextView titleSizeView;
    public final CheckBox[] flagViews = new CheckBox[3];
    public final CheckBox[] optionViews = new CheckBox[5];
    private SettingsState viewModel;
    private boolean dirty;

    public ThreadListSettingDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, null));
    }

    private ThreadListSettingDialogBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 9);
        titleSizeView = (TextView) views[1];
        titleSizeView.setTag(null);
        for (int i = 0; i < 3; i++) {
            flagViews[i] = (CheckBox) views[2 + i];
            flagViews[i].setTag(null);
        }
        for (int i = 0; i < 5; i++) {
            optionViews[i] = (CheckBox) views[5 + i];
            optionViews[i].setTag(null);
        }
        root.setTag(null);
        setRootTag(root);
    }

    public void bindViewModel(SettingsState viewModel) {
        this.viewModel = viewModel;
        titleSizeView.setOnClickListener(viewModel.clickHandler);
        MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < 3; i++) {
            MutableLiveData<Boolean> flag = flags[i];
            flagViews[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!Boolean.valueOf(checked).equals(flag.getValue())) {
                        flag.setValue(checked);
                    }
                }
            });
        }
        PrefValue[] options = options();
        for (int i = 0; i < 5; i++) {
            PrefValue option = options[i];
            optionViews[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked != Prefs.getBooleanPref(option.pref)) {
                        Prefs.editPrefs().editor.putBoolean(option.pref.key, checked).apply();
                    }
                }
            });
        }
        dirty = true;
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    private MutableLiveData<Boolean>[] flags() {
        return new MutableLiveData[]{viewModel.firstFlag, viewModel.secondFlag, viewModel.thirdFlag};
    }

    private PrefValue[] options() {
        return new PrefValue[]{viewModel.firstOption, viewModel.secondOption, viewModel.thirdOption,
                viewModel.fourthOption, (PrefValue) viewModel.fifthOption};
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (viewModel == null) {
            return;
        }
        updateLiveDataRegistration(0, viewModel.titleSize);
        Float size = viewModel.titleSize.getValue();
        titleSizeView.setText(String.valueOf(size != null ? size : 0.0f));
        MutableLiveData<Boolean>[] flags = flags();
        for (int i = 0; i < 3; i++) {
            updateLiveDataRegistration(1 + i, flags[i]);
            flagViews[i].setChecked(Boolean.TRUE.equals(flags[i].getValue()));
        }
        PrefValue[] options = options();
        for (int i = 0; i < 5; i++) {
            updateLiveDataRegistration(4 + i, options[i]);
            optionViews[i].setChecked(Boolean.TRUE.equals(options[i].getValue()));
        }
    }
}

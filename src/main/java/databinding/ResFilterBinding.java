/*
 * Ties four filter check boxes to the observable flags and counts in ViewStateFlags.
 * setFilterFlags registers the eight observables and makes each box write its own flag. A change
 * to any registered observable marks the binding dirty, and executeBindings copies each flag into
 * its box and puts the count in its label.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.SharedElementBinder;
import o.ThemeStyle;
import o.ViewStateFlags;

/**
 * The binding of layout/res_filter, the filter bar above a thread's posts: one check box per
 * list filter (links, images, media, popular posts) with the number of posts it would show.
 * Checking a box turns the filter on; the adapter watches the flags and refilters.
 */
public class ResFilterBinding extends ViewDataBinding {
    public final CheckBox linkFilter;
    public final CheckBox imageFilter;
    public final CheckBox mediaFilter;
    public final CheckBox popularFilter;
    private ThemeStyle theme;
    private SharedElementBinder clickHandler;
    private ViewStateFlags flags;
    /**
     * Starts true so that the first pending-bindings pass draws the boxes.
     */
    private boolean dirty = true;

    public ResFilterBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of local field ids, and it must cover ids 0 to 7 used by
        // updateRegistration below.
        super(bindingComponent, root, 8);
        this.linkFilter = (CheckBox) root.findViewById(R.id.res_filter_link);
        this.imageFilter = (CheckBox) root.findViewById(R.id.res_filter_image);
        this.mediaFilter = (CheckBox) root.findViewById(R.id.res_filter_media);
        this.popularFilter = (CheckBox) root.findViewById(R.id.res_filter_popular);
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Only marks dirty; the colour appears at the next executeBindings.
     */
    public void setTheme(ThemeStyle theme) {
        this.theme = theme;
        dirty = true;
    }

    /** The reader the filters belong to (told of changes through the adapter). */
    public void setClickHandler(SharedElementBinder clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * flags must not be null, since its fields are read at once; calling this again replaces each
     * registration by id and each box's listener.
     */
    public void setFilterFlags(ViewStateFlags flags) {
        this.flags = flags;
        updateRegistration(0, flags.linkFilter);
        updateRegistration(1, flags.imageFilter);
        updateRegistration(2, flags.mediaFilter);
        updateRegistration(3, flags.popularFilter);
        updateRegistration(4, flags.linkCount);
        updateRegistration(5, flags.imageCount);
        updateRegistration(6, flags.mediaCount);
        updateRegistration(7, flags.popularCount);
        bindBox(linkFilter, flags.linkFilter);
        bindBox(imageFilter, flags.imageFilter);
        bindBox(mediaFilter, flags.mediaFilter);
        bindBox(popularFilter, flags.popularFilter);
        dirty = true;
    }

    private static void bindBox(CheckBox box, final ObservableBoolean flag) {
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Skips the write when the flag already matches, as when show() checks a box from
                // its flag during a rebind.
                if (flag.get() != checked) {
                    flag.set(checked);
                }
            }
        });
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
        // Any id counts: a change in any flag or count redraws all four boxes.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so with no flags set a pass draws nothing and stays
        // clean.
        dirty = false;
        if (flags == null) {
            return;
        }
        show(linkFilter, flags.linkFilter, flags.linkCount, R.string.res_filter_link_fmt);
        show(imageFilter, flags.imageFilter, flags.imageCount, R.string.res_filter_image_fmt);
        show(mediaFilter, flags.mediaFilter, flags.mediaCount, R.string.res_filter_media_fmt);
        show(popularFilter, flags.popularFilter, flags.popularCount, R.string.res_filter_popular_fmt);
    }

    private void show(CheckBox box, ObservableBoolean flag, ObservableInt count, int format) {
        box.setChecked(flag.get());
        // The count fills the format's argument; for example, linkCount 12 gives
        // res_filter_link_fmt formatted with 12.
        box.setText(box.getResources().getString(format, count.get()));
        if (theme != null) {
            box.setTextColor(theme.textPrimaryColor);
        }
    }
}

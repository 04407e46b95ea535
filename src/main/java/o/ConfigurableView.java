/*
 * A fixed item set: both constructors call configure, so every instance gets ordering 1 and three
 * items in order, ModeItem(2), DefaultItem and ModeItem(1).
 */
package o;

import app.DefaultItem;

import android.content.Context;
import android.util.AttributeSet;

public final class ConfigurableView extends ItemSet {
    // region Object creation
    public ConfigurableView() {
        super();
        this.configure();
    }

    public ConfigurableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.configure();
    }
    // endregion Object creation

    // region Class methods
    private void configure() {
        this.setOrdering(1);

        // Each addItem call is chained on the result of the previous one.
        addItem(
                new ModeItem(2)
        ).addItem(
                new DefaultItem()
        ).addItem(
                new ModeItem(1)
        );
    }
    // endregion Class methods
}

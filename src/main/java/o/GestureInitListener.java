/*
 * On each accepted value, calls GestureSettings.getInstance with the Context given at
 * construction.
 */
package o;

import android.content.Context;

public final class GestureInitListener implements ValueConsumer {
    private Context context;

    public GestureInitListener(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        Context context = this.context;
        Boolean value = (Boolean) obj;
        GestureSettings.getInstance(context);
    }
}

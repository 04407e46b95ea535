/*
 * Base for system-bar controllers, holding the activity, view and integer flags its subclasses
 * read. The create factory always returns an ImmersiveSystemUi. The listener field is never null:
 * passing null to setListener installs a shared no-op listener, so subclasses can call listener
 * without checking it first.
 */
package jp.obvanex.sdk.android.immersive;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiController {

    public static interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = (listener != null) ? listener : noOpListener;
    }

    private static VisibilityListener noOpListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected VisibilityListener listener = noOpListener;

    protected View view;
    protected Activity activity;
    protected int flags;

    public static SystemUiController create(Activity activity, View view, int flags) {
        return new ImmersiveSystemUi(activity, view, flags);
    }

    public abstract void setup();

    public abstract void hide();

    public abstract void show();

    protected SystemUiController(Activity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }
}

/*
 * A ViewEventListener whose attach, detach and recycle callbacks do nothing; it is non-final, so
 * subclasses can override only some of them.
 */
package o;

import android.view.View;

public class NoOpViewListener implements ViewEventListener {
    @Override
    public void onAttach(View v) { }
    @Override
    public void onDetach(View v) { }
    @Override
    public void onRecycle(View v) { }
}

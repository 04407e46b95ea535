/*
 * Observer that opens a web view dialog tagged "monaWeb" for the string form of
 * AppConfig.baseConfig on every notification, ignoring the emitted value.
 */
package o;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class MonaWebClickListener implements Observer {
    private FragmentManager fragmentManager;
    private ThreadAcornViewModel viewModel;

    public MonaWebClickListener(ThreadAcornViewModel vm, FragmentManager fm) {
        this.viewModel = vm;
        this.fragmentManager = fm;
    }

    public final void onChanged(Object value) {
        WebViewFragment2.newInstance(AppConfig.baseConfig.toString()).show(this.fragmentManager, "monaWeb");
    }
}

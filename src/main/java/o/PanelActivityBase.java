/*
 * Abstract activity that hosts list panels as fragments. Subclasses look up board entries by URL
 * info or board ID, and show, refresh and remove panel fragments. They also update a fragment's ID
 * or tab position and restore saved view state. The lifecycle overrides below only delegate to
 * BaseActivity.
 */
package o;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public abstract class PanelActivityBase extends BaseActivity {
    public abstract ListFragmentBase currentPanel();

    public abstract NavEntry findBoard(BBSUrlInfo bBSUrlInfo);

    public abstract NavEntry findBoardById(BBSUrlInfo.BoardID boardID);

    public abstract SubjectTxtWriter getToolbarState();

    /**
     * The boolean result is defined by the subclass; this class only declares the signature.
     */
    public abstract boolean handleFragmentResult(Fragment fragment, int i, GestureLayout.GestureInfo entry);

    public abstract void refreshPanels();

    public abstract void refreshPanels(Fragment fragment);

    public abstract void removeFragment(Fragment fragment);

    public abstract void restoreViewState(Bundle bundle);

    public abstract void setPanelVisible(boolean z, ListFragmentBase baseListFragment);

    public abstract void showFragment(ListFragmentBase baseListFragment, Bundle bundle);

    public abstract void showFragmentAt(ListFragmentBase baseListFragment, int i, Bundle bundle);

    public abstract void showFragmentWithState(ListFragmentBase baseListFragment, Bundle bundle, boolean z);

    public abstract void updateFragmentId(Fragment fragment, long j);

    public abstract void updateFragmentTab(Fragment fragment, int position, int order);

    /**
     * These overrides add no behavior; they only call super and are declared public, so they can
     * be called from outside subclasses.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

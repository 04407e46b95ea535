/*
 * Provides a fragment base that owns a ListAdapter and a ShortcutListView found in its view, and
 * forwards item clicks to onListItemClick. An adapter set before the view exists is applied in
 * onViewCreated, and the view is detached in onDestroyView. Bit flags combine resume/pause with
 * onToggled calls into an active state, and onActiveChanged is called only when that state
 * changes. A main-thread Handler is created lazily and cleared on destroy.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import jp.lorvavan.a2chMate.R;

public class ListAdapterFragment extends BaseFragment implements BooleanListener {
    // Bits: 1 resumed, 2 attached to a PanelActivityBase, 4 active, 8 set through onToggled.
    private int flags;
    private ListAdapter adapter;
    public ShortcutListView listView;
    /**
     * The handler is built only on the first call to getHandler. onDestroy reads value directly so
     * that it never creates one just to clear it.
     */
    private final LazyHolder<Handler> handlerProvider = new LazyHolder<Handler>() {
        @Override
        public final Handler create() {
            return new Handler(Looper.getMainLooper());
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListAdapterFragment.this.onListItemClick((ListView) parent, view, position, id);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof PanelActivityBase)) {
            this.flags |= 2;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LazyHolder.ValueCallback<Handler> removeCallbacks = handler -> handler.removeCallbacksAndMessages(null);
        Handler value = handlerProvider.value;
        if (value != null) {
            removeCallbacks.onValue(value);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // android.R.id.list is looked up first, with a second id as fallback. If neither is found,
        // setAdapter throws a NullPointerException.
        this.listView = (ShortcutListView) view.findViewById(android.R.id.list);
        if (this.listView == null) {
            this.listView = (ShortcutListView) view.findViewById(R.id.id_7f0a01a2);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.listView != null) {
            this.listView.setOnItemClickListener(null);
            this.listView.setAdapter(null);
            this.listView = null;
        }
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
    }

    public ListAdapter getAdapter2() {
        return this.adapter;
    }

    /**
     * The adapter is stored even when there is no list view yet, so onViewCreated can apply it
     * later.
     */
    public final void setAdapter2(ListAdapter listAdapter) {
        this.adapter = listAdapter;
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onResume() {
        // The resumed bit is set before the recompute, so onActiveChanged(true) runs before
        // super.onResume.
        this.flags |= 1;
        onDismissed();
        super.onResume();
    }

    @Override
    public void onPause() {
        // -2 is ~1, so only the resumed bit is cleared.
        this.flags &= -2;
        onDismissed();
        super.onPause();
    }

    protected final Handler getHandler() {
        return handlerProvider.get();
    }

    @Override public final void onToggled(boolean show) {
        int i = this.flags;
        // The toggled bit changes only when it differs from show. Example: flags 2 and
        // onToggled(true) give 10, and a second onToggled(true) changes nothing.
        if (((i & 8) != 0) != show) {
            this.flags = i ^ 8;
            onDismissed();
        }
    }

    /**
     * Recomputes the active bit and calls onActiveChanged only when it changes. Under a
     * PanelActivityBase, active needs both resumed and toggled on (mask 9). Otherwise resumed
     * alone is enough. Example: flags 3 and onToggled(true) give 11, 11&9 is 9, so flags become 15
     * and onActiveChanged(true) fires.
     */
    private void onDismissed() {
        int flags = this.flags;
        boolean wasActive = (flags & 4) != 0;
        boolean active = (flags & 2) != 0 ? (flags & 9) == 9 : (flags & 1) == 1;
        if (wasActive != active) {
            this.flags = flags ^ 4;
            onActiveChanged(active);
        }
    }

    public void onActiveChanged(boolean active) {
    }

    public void setKeepScreen(boolean keepScreenOn) {
        // Without a view, before creation or after destruction, the call does nothing.
        if (getView() != null) {
            getView().setKeepScreenOn(keepScreenOn);
        }
    }

    /**
     * Content may show unless the host is a PanelActivityBase that has not toggled it on.
     */
    public final boolean canShowContent() {
        int i = this.flags;
        if ((i & 2) == 0 || (i & 8) != 0) {
            return true;
        }
        return false;
    }
}

/*
 * Declares the data-binding base for a board menu screen. It keeps the button bar, topic-list
 * flipper, shortcut list, state message, pull-to-refresh layout and search toolbar passed in by
 * the generated subclass.
 */
package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class BoardMenuBinding extends ViewDataBinding {

	protected BoardMenuBinding(Object bindingComponent, View root,
			ButtonBarView boardNavigation, android.widget.ViewFlipper topicListFlipper,
			ShortcutListView listViewId, android.widget.TextView stateMessage,
			PullRefreshLayout pullRefreshButton, SearchToolbar searchToolbar) {
		// The third argument is the number of local observable fields that ViewDataBinding tracks.
		super(bindingComponent, root, 5);
		// The fields take the views under different names: controller is the button bar, navigator
		// the flipper, alertHandler the message and dataSource the refresh layout.
		this.controller = boardNavigation;
		this.navigator = topicListFlipper;
		this.listEntry = listViewId;
		this.alertHandler = stateMessage;
		this.dataSource = pullRefreshButton;
		this.callbacks = searchToolbar;
	}

	public abstract void bind(BoardMenuViewModel2 data);

	protected BoardMenuViewModel2 binder;
	private ButtonBarView controller;
	private android.widget.ViewFlipper navigator;
	private PullRefreshLayout dataSource;
	public final SearchToolbar callbacks;
	private android.widget.TextView alertHandler;
	public final ShortcutListView listEntry;
}

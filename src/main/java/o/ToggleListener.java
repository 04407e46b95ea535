/*
 * Refreshes the target list fragment's buttons whenever a result, expected to be a Boolean,
 * arrives.
 */
package o;

public final class ToggleListener implements ResultListener {
	private ListFragmentBase target;

	public ToggleListener(ListFragmentBase self) {
		target = self;
	}

	@Override
	public final void onResult(Object result) {
		Boolean isVisible = (Boolean) result;
		target.refreshButtons();
	}
}

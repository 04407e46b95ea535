/*
 * Refreshes the host fragment's NG word list from a fresh store snapshot, but only when the
 * reported type matches the fragment's own type and its adapter exists.
 */
package o;

public final class AdapterRefreshListener2 implements ResultListener {
	private NgWordFilterFragment host;

	@Override
	public final void onResult(Object result) {
		NgType type = (NgType)result;
		NgWordFilterFragment fragment = this.host;
		if (type == fragment.ngType && fragment.adapter4 != null) {
			NgWordAdapter adapter = fragment.adapter4;
			adapter.items = fragment.ngWordStore.snapshot();
			adapter.notifyDataSetChanged();
		}
	}

	public AdapterRefreshListener2(NgWordFilterFragment host) {
		this.host = host;
	}
}

/*
 * Background work yields null or the JSON text; onResult forwards any non-empty text to the
 * WebView of each matching listener registered with NetworkType, marking that listener visible,
 * and always passes the result on to the base class.
 */
package o;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsonPostTask extends NamedJsonTask
{
	public JsonPostTask(WebDirCleaner.ContentView view, HashSet names, JSONObject json, long requestId)
	{
		super(view, names, json, requestId);
	}

	@Override
	protected final void onResult(String result)
	{
		if(!TextUtils.isEmpty(result)) {
			NetworkType networkType = NetworkType.getInstance();
			if (networkType != null) {
				// Loops over a read-only view of the listener collection, so entries cannot be
				// removed through this iterator.
				Iterator mIterator = Collections.unmodifiableCollection(networkType.listeners).iterator();
				while (mIterator.hasNext()) {
					ListenerEntry listenerEntry = (ListenerEntry) mIterator.next();
					// A listener matches when its key is among this task's names and this request
					// id reaches its threshold; threshold 5 accepts ids 5 and up.
					if (this.names.contains(listenerEntry.key) && this.requestId >= listenerEntry.property.threshold) {
						listenerEntry.property.state = SupportsProperty.State.AD_STATE_VISIBLE;
						WebBridge.get().call((WebView) listenerEntry.property.viewRef.get(),
								"setNativeViewHierarchy", result);
					}
				}
			}
		}

		super.onResult(result);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		String ret_json = null;
		// When the check passes, null is returned. Otherwise the JSON is stored in the task's
		// callback and its text is returned.
		if(LocalSourceCheck.check(this.json, this.callback.getJson())) {
		}
		else {
			this.callback.setJson(this.json);
			ret_json = this.json.toString();
		}

		return ret_json;
	}
}

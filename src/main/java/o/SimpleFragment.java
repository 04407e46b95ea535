/*
 * Dialog fragment adding nothing beyond BaseDialogFragment's own creation.
 */
package o;

import android.os.Bundle;

public class SimpleFragment extends BaseDialogFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * An exception that carries the generic error message resource, with a public lineNumber field
 * that starts at zero.
 */
package o;

import jp.lorvavan.a2chMate.R;

public final class ThemedDialog extends MessageException {
	public ThemedDialog() {
		super(R.string.error_generic);
	}

	public ThemedDialog(byte ignored) {
		super(R.string.error_generic);
		lineNumber = 0;
	}

	public int lineNumber;
}

package o;

/**
 * Both constructors pass the same id. The byte argument only selects the overload, and lineNumber
 * is 0 either way.
 */
public final class ThemedDialog extends MessageException {
	public ThemedDialog() {
		super(2131886479);
	}

	public ThemedDialog(byte ignored) {
		super(2131886479);
		lineNumber = 0;
	}

	public int lineNumber;
}

/*
 * Checked exception carrying a message and an optional underlying cause.
 */
package jp.lorvavan.j2ch;

public class J2chApiException extends Exception {
	private static final long serialVersionUID = 1298001048477050581L;

	public J2chApiException(String msg) {
		super(msg);
	}
	public J2chApiException(String msg, Throwable e) {
		super(msg, e);
	}
}

/*
 * Checked I/O exception carrying a message, usable only within this package.
 */
package jp.lorvavan.imgur;

import java.io.IOException;

@SuppressWarnings("serial")
class ImgurException extends IOException
{
	public ImgurException(String msg) {
		super(msg);
	}
}

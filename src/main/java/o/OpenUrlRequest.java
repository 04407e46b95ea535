/*
 * Describes an open-URL request: an enabled flag and an optional target Uri.
 */
package o;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

public final class OpenUrlRequest {
    public boolean enabled;
    public Uri uri = null;

    /**
     * A null or empty string throws MalformedURLException("openURL"). Otherwise the string is
     * percent-decoded as UTF-8 and parsed, so "a%20b+c" becomes "a b c"; a bad escape such as
     * "%zz" throws IllegalArgumentException.
     */
    OpenUrlRequest(String parsedUri) throws MalformedURLException {
        this.enabled = true;
        if (TextUtils.isEmpty(parsedUri)) {
            throw new MalformedURLException("openURL");
        }
        try {
            this.uri = Uri.parse(URLDecoder.decode(parsedUri, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Sets only the flag and leaves uri null.
     */
    OpenUrlRequest(boolean clearHistory) {
        this.enabled = clearHistory;
    }
}

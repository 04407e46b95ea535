/*
 * Logs in to a remote service by posting a user name and password as an MS932-encoded form, and
 * returns the session id from the reply. Empty credentials and an error reply are reported as
 * MaruClientException, with messages kept as escaped strings.
 */
package jp.lorvavan.a2chMate.client;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class MaruClient
{
	public static String login(String userName, String passWord) throws IOException, MaruClientException
	{
		if (TextUtils.isEmpty(userName))
		{
			throw new MaruClientException("Ronin\u306e\u30e6\u30fc\u30b6\u30fc\u540d\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
		}
		else if (TextUtils.isEmpty(passWord))
		{
			throw new MaruClientException("Ronin\u306e\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
		}

		// Form values are percent-encoded in MS932, a Shift_JIS-family charset, rather than UTF-8.
		FormBody.Builder form = new FormBody.Builder(Charset.forName("MS932"))
			.add("ID", userName)
			.add("PW", passWord);

		Request.Builder requestBuilder = new Request.Builder()
			.url(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.maruUrl))
			.post(form.build());

		// The response is closed in the finally block even when the body check throws.
		Response response = MyHttpUtils.getClient().newCall(requestBuilder.build()).execute();
		try
		{
			String body = MyHttpUtils.readBodyText(response, "MS932");
			Log.d("MaruClient", "response received (" + body.length() + " chars)");
			// Any occurrence of the marker in the body counts as a failed login.
			if (body.contains("ERROR:"))
			{
				throw new MaruClientException("Ronin\u306e\u30ed\u30b0\u30a4\u30f3\u30a8\u30e9\u30fc\n\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\u3084\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u9593\u9055\u3063\u3066\u3044\u308b\u304b\u3001\u6709\u52b9\u671f\u9650\u304c\u5207\u308c\u3066\u3044\u307e\u3059\u3002");
			}
			// Drops the 11 characters of the prefix after trimming, so a body of
			// "SESSION-ID=abc\n" gives "abc".
			return body.trim().substring("SESSION-ID=".length());
		}
		finally
		{
			Util.closeQuietly(response);
		}
	}

	public static class MaruClientException extends Exception
	{
		private static final long serialVersionUID = -8376425340695156817L;

		public MaruClientException(String error)
		{
			super(error);
		}
	}
}

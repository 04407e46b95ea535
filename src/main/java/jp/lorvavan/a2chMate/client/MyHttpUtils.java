/*
 * Shared HTTP helpers built on OkHttp: a lazily built process-wide client, body reading with
 * charset fallback, progress-reporting and gzip-aware body streams, simple input-tag form
 * scraping, and helpers for request headers and HTTP dates. NameValueList is an ordered list of
 * name/value pairs with case-insensitive lookup, used here for scraped form fields. Callers get
 * the single client from getClient; the other helpers take a Response or Request.Builder and keep
 * no state except the lazily created date formatter.
 */
package jp.lorvavan.a2chMate.client;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.Authenticator;
import okhttp3.CacheControl;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;
import okio.Okio;

import o.MateApplication;
import o.NameValuePair;
import app.ProgressListener;
import app.HttpClientCustomizer;
import app.ProxySettings;

public class MyHttpUtils
{
	private static OkHttpClient client;
	/**
	 * Non-greedy, so each match stops at the first '>' after "<input ".
	 */
	public static final Pattern inputTagPattern = Pattern.compile("<input (.*?)>");
	/**
	 * Group 1 is the attribute name, group 2 a double-quoted value, and group 3 an unquoted value.
	 */
	public static final Pattern attributePattern = Pattern.compile("(\\S+)=(?:\"(.*?)\"|([^\\s\"]+))");
	/**
	 * A max-age of zero asks for revalidation instead of serving a cached copy.
	 */
	public static final CacheControl cachePolicy = new CacheControl.Builder().maxAge(0, TimeUnit.MINUTES).build();
	
	/**
	 * Created on first use and guarded by the lock on setIfModifiedSinceTime, since
	 * SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat httpDateFormat;
	
	/**
	 * Synchronized so concurrent first calls build only one client, which every caller then
	 * shares.
	 */
	public synchronized static OkHttpClient getClient()
	{
		if (client == null)
		{
			ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
				.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
				.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
					CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
					CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
					CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
					CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
					CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
					CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA)
				.build();

			// The cleartext spec lets the same client also fetch plain http URLs.
			ConnectionSpec fallbackCs = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
				.build();

			// Only HTTP/1.1 is offered, and HttpClientCustomizer gets the builder before build, so
			// its changes apply to the shared client.
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.protocols(Collections.singletonList(Protocol.HTTP_1_1))
				.connectionSpecs(Arrays.asList(cs, fallbackCs))
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS);

			HttpClientCustomizer.customize(builder);
			client = builder.build();
		}

		return client;
	}

	public static class HttpStatusException extends IOException
	{
		private static final long serialVersionUID = 8042937622225409581L;
		private int mStatusCode;

		public HttpStatusException(String message, int statusCode)
		{
			super(message);
			mStatusCode = statusCode;
		}

		public int getStatusCode()
		{
			return mStatusCode;
		}

		@Override
		public String toString()
		{
			return "Status: " + mStatusCode + " / " + getMessage();
		}
	}

	/**
	 * Lookups ignore case but keep insertion order, and addHeader allows duplicate names while
	 * setHeader replaces the first match.
	 */
	public static class NameValueList extends ArrayList<NameValuePair>
	{
		public void addHeader(String key, String value)
		{
			add(new NameValuePair(key, value));
		}

		public NameValuePair findHeader(String key)
		{
			for (NameValuePair header : this)
			{
				if (key.equalsIgnoreCase(header.name))
				{
					return header;
				}
			}
			return null;
		}

		public void setHeader(String key, String value)
		{
			// The replaced pair is removed and the new one appended, so its position moves to the
			// end.
			NameValuePair h = findHeader(key);
			if (h != null)
			{
				remove(h);
			}
			add(new NameValuePair(key, value));
		}

		public boolean hasHeader(String key)
		{
			return findHeader(key) != null;
		}

		public void setAllHeaders(NameValueList src)
		{
			for (NameValuePair header : src)
			{
				setHeader(header.name, header.value);
			}
		}

		/**
		 * The except list only stops overwriting a name that is already present, compared
		 * case-sensitively; a name not yet in the list is added even if it appears in except.
		 */
		public void addAllExcept(NameValueList src, String[] except)
		{
			for (NameValuePair header : src)
			{
				String key = header.name;
				boolean f = false;
				if (hasHeader(key))
				{
					for (String s : except)
					{
						if (TextUtils.equals(s, key))
						{
							f = true;
						}
					}
				}
				if (!f)
				{
					setHeader(header.name, header.value);
				}
			}
		}
	}
	
	public static void configureProxy(OkHttpClient.Builder builder, ProxySettings config)
	{
		// All traffic from this builder goes through the configured HTTP proxy.
		builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.proxy.getHost(), config.proxy.getPort())));

		if (config.proxy.getUserName() != null &&
			config.proxy.getPassword() != null)
		{
			final String credentials = Credentials.basic(config.proxy.getUserName(), config.proxy.getPassword());
			// OkHttp calls this authenticator when the proxy asks for credentials, and the
			// returned request is retried with Basic credentials.
			builder.proxyAuthenticator(new Authenticator()
			{
				@Override
				public Request authenticate(Route route, Response response)
				{
					return response.request().newBuilder()
						.header("Proxy-Authorization", credentials)
						.build();
				}
			});
		}
	}
	
	public static String readBodyText(Response response, String charset) throws IOException
	{
		return readBody(response, Charset.forName(charset));
	}
	
	/**
	 * The charset is chosen in order: the argument, then the Content-Type charset, then UTF-8. The
	 * response is closed in every case, and a missing body gives "".
	 */
	public static String readBody(Response response, Charset charset) throws IOException
	{
		try
		{
			ResponseBody body = response.body();
			if (body == null)
			{
				return "";
			}

			if (charset == null)
			{
				MediaType mediaType = body.contentType();
				if (mediaType != null)
				{
					charset = mediaType.charset();
				}
			}

			if (charset == null)
			{
				InputStream in = body.byteStream();
				try
				{
					return Okio.buffer(Okio.source(in)).readUtf8();
				}
				finally
				{
					Util.closeQuietly(in);
				}
			}
			else
			{
				return new String(body.bytes(), charset);
			}
		}
		finally
		{
			Util.closeQuietly(response);
		}
	}

	/**
	 * Unlike readBody, this leaves the response open, so the caller must close the returned
	 * stream.
	 */
	public static InputStream openBodyStream(Response response, final ProgressListener c) throws IllegalStateException, IOException
	{
		ResponseBody body = response.body();
		if (body == null)
		{
			throw new IOException("Empty body");
		}

		InputStream in;

		// contentLength is -1 when unknown, which together with a null listener skips progress
		// reporting.
		int length = (int)body.contentLength();
		if (c != null && length > 0)
		{
			// The range adds 10% of the length on each side, so 1000 bytes give th = 100 and a
			// range of 200 to 1300.
			int th = length * 10 / 100;
			c.setProgressRange(th * 2, length + th * 3);

			if (isGzipped(response))
			{
				in = new GZIPInputStream(body.byteStream())
				{
					@Override
					public int read(byte[] buffer, int offset, int byteCount) throws IOException
					{
						int n = super.read(buffer, offset, byteCount);
						c.addProgress(n);
						return n;
					}
				};
			}
			else
			{
				in = new BufferedInputStream(body.byteStream())
				{
					@Override
					public synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException
					{
						int n = super.read(buffer, offset, byteCount);
						c.addProgress(n);
						return n;
					}
				};
			}
		}
		else
		{
			if (isGzipped(response))
			{
				in = new GZIPInputStream(body.byteStream());
			}
			else
			{
				in = body.byteStream();
			}
		}

		return in;
	}
	
	public static boolean isGzipped(Response response)
	{
		return "gzip".equalsIgnoreCase(response.header("Content-Encoding", null));
	}
	
	/**
	 * Each input tag with both a name and a value becomes one pair in document order, so <input
	 * type="hidden" name="a" value=b> adds ("a", "b"); tags missing either attribute are skipped.
	 */
	public static NameValueList parseForm(String html)
	{
		NameValueList map = new NameValueList();
		Matcher inputMatcher = inputTagPattern.matcher(html);

		while (inputMatcher.find())
		{
			CharSequence attributes = inputMatcher.group(1);
			Matcher attributeMatcher = attributePattern.matcher(attributes);
			String name = null;
			String value = null;

			while (attributeMatcher.find())
			{
				String k = attributeMatcher.group(1);
				String v = attributeMatcher.group(2);
				if (v == null)
				{
					v = attributeMatcher.group(3);
				}

				if ("name".equalsIgnoreCase(k))
				{
					name = v;
				}
				else if ("value".equalsIgnoreCase(k))
				{
					value = v;
				}
			}

			if (name != null && value != null)
			{
				Log.d("MyHttpUtils", "FORM " + name + ": " + value);
				map.addHeader(name, value);
			}
		}

		return map;
	}
	
	public static void setRangeHeader(Request.Builder requestBuilder, long offset)
	{
		// An open-ended range, so offset 500 asks for byte 500 to the end.
		requestBuilder.header("Range", "bytes=" + offset + "-");
	}

	public static void setIfModifiedSince(Request.Builder requestBuilder, String date)
	{
		requestBuilder.header("If-Modified-Since", date);
	}

	public static void setUserAgent(Request.Builder requestBuilder)
	{
		try {
			requestBuilder.header("User-Agent", MateApplication.buildUserAgent());
		} catch (RuntimeException hiddenString) {
			// The user agent is a hidden string (its table is empty in this tree): the request goes
			// with OkHttp's own agent.
		}
	}

	public synchronized static void setIfModifiedSinceTime(Request.Builder requestBuilder, long time)
	{
		if (httpDateFormat == null)
		{
			httpDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		// Formats in GMT with US day and month names, which is the form HTTP dates use.
		setIfModifiedSince(requestBuilder, httpDateFormat.format(time));
	}
	
	/**
	 * Uses Last-Modified, falls back to Date, and returns 0 when neither header is present or the
	 * value cannot be parsed.
	 */
	public static long getLastModified(Response response)
	{
		String stringDate = response.header("Last-Modified", null);
		if (stringDate == null)
		{
			stringDate = response.header("Date", null);
		}

		long result = 0;
		if (stringDate != null)
		{
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
				result = sdf.parse(stringDate).getTime();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}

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

import o.bC;
import o.bG;
import o.bW;
import o.cA;
import o.cB;
import o.cE;
import o.ca;
import o.cf;
import o.ch;
import o.ci;
import o.cq;
import o.ct;
import o.cw;
import o.cx;
import o.cy;
import app.ProgressListener;
import app.HttpClientCustomizer;
import app.BoardListStore;
import app.ProxySettings;
import app.NameValue;

public class MyHttpUtils
{
	private static ct client;
	public static final Pattern inputTagPattern = Pattern.compile("<input (.*?)>");
	public static final Pattern attributePattern = Pattern.compile("(\\S+)=(?:\"(.*?)\"|([^\\s\"]+))");
	public static final ca cachePolicy = new ca.u1c3().ˎ(0, TimeUnit.MINUTES).ˋ();
	
	private static SimpleDateFormat httpDateFormat;
	
	public synchronized static ct getClient()
	{
		if (client == null)
		{
			ch cs = new ch.If(ch.ˎ)
				.ॱ(cB.TLS_1_2, cB.TLS_1_1, cB.TLS_1_0)
				.ˋ(cf.ॱㆍ,
					cf.ॱꞌ,
					cf.ॱꓸ,
					cf.ॱꜟ,
					cf.ᐝʻ,
					cf.ॱﾟ,
					cf.ٴ,
					cf.ߴ,
					cf.ﾟ,
					cf.ʹ,
					cf.ˋᐝ,
					cf.ˎˎ,
					cf.ॱॱ,
					cf.ˋʽ,
					cf.ˌॱ,
					cf.ˏˏ)
				.ˊ();

			ch fallbackCs = new ch.If(ch.ˊ)
				.ˊ();

			ct.u269 builder = new ct.u269()
				.ˏ(Collections.singletonList(cy.HTTP_1_1))
				.ˎ(Arrays.asList(cs, fallbackCs))
				.ˊ(15, TimeUnit.SECONDS)
				.ˏ(15, TimeUnit.SECONDS)
				.ˋ(10, TimeUnit.SECONDS);

			HttpClientCustomizer.customize(builder);
			client = builder.ˎ();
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

	public static class NameValueList extends ArrayList<NameValue>
	{
		public void addHeader(String key, String value)
		{
			add(new NameValue(key, value));
		}

		public NameValue findHeader(String key)
		{
			for (NameValue header : this)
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
			NameValue h = findHeader(key);
			if (h != null)
			{
				remove(h);
			}
			add(new NameValue(key, value));
		}

		public boolean hasHeader(String key)
		{
			return findHeader(key) != null;
		}

		public void setAllHeaders(NameValueList src)
		{
			for (NameValue header : src)
			{
				setHeader(header.name, header.value);
			}
		}

		public void addAllExcept(NameValueList src, String[] except)
		{
			for (NameValue header : src)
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
	
	public static void configureProxy(ct.u269 builder, ProxySettings config)
	{
		builder.ˎ(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.proxy.getHost(), config.proxy.getPort())));

		if (config.proxy.getUserName() != null &&
			config.proxy.getPassword() != null)
		{
			final String credentials = ci.ˋ(config.proxy.getUserName(), config.proxy.getPassword());
			builder.ˎ(new bW()
			{
				@Override
				public cw ˋ(cE route, cx response)
				{
					return response.ˊ().ˊ()
						.ˎ("Proxy-Authorization", credentials)
						.ˋ();
				}
			});
		}
	}
	
	public static String readBodyText(cx response, String charset) throws IOException
	{
		return readBody(response, Charset.forName(charset));
	}
	
	public static String readBody(cx response, Charset charset) throws IOException
	{
		try
		{
			cA body = response.ॱॱ();
			if (body == null)
			{
				return "";
			}

			if (charset == null)
			{
				cq mediaType = body.ॱ();
				if (mediaType != null)
				{
					charset = mediaType.ˏ();
				}
			}

			if (charset == null)
			{
				InputStream in = body.ˎ();
				try
				{
					return bG.ˊ(in);
				}
				finally
				{
					bC.ˎ(in);
				}
			}
			else
			{
				return new String(body.ˋ(), charset);
			}
		}
		finally
		{
			bC.ˎ(response);
		}
	}

	public static InputStream openBodyStream(cx response, final ProgressListener c) throws IllegalStateException, IOException
	{
		cA body = response.ॱॱ();
		if (body == null)
		{
			throw new IOException("Empty body");
		}

		InputStream in;

		int length = (int)body.ˏ();
		if (c != null && length > 0)
		{
			int th = length * 10 / 100;
			c.setProgressRange(th * 2, length + th * 3);

			if (isGzipped(response))
			{
				in = new GZIPInputStream(body.ˎ())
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
				in = new BufferedInputStream(body.ˎ())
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
				in = new GZIPInputStream(body.ˎ());
			}
			else
			{
				in = body.ˎ();
			}
		}

		return in;
	}
	
	public static boolean isGzipped(cx response)
	{
		return "gzip".equalsIgnoreCase(response.ˊ("Content-Encoding", null));
	}
	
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
	
	public static void setRangeHeader(cw.If requestBuilder, long offset)
	{
		requestBuilder.ˎ("Range", "bytes=" + offset + "-");
	}

	public static void setIfModifiedSince(cw.If requestBuilder, String date)
	{
		requestBuilder.ˎ("If-Modified-Since", date);
	}

	public static void setUserAgent(cw.If requestBuilder)
	{
		requestBuilder.ˎ("User-Agent", BoardListStore.getUserAgent());
	}

	public synchronized static void setIfModifiedSinceTime(cw.If requestBuilder, long time)
	{
		if (httpDateFormat == null)
		{
			httpDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		setIfModifiedSince(requestBuilder, httpDateFormat.format(time));
	}
	
	public static long getLastModified(cx response)
	{
		String stringDate = response.ˊ("Last-Modified", null);
		if (stringDate == null)
		{
			stringDate = response.ˊ("Date", null);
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

/*
 * Client for a JSON sync service: it gets a token, then reads or writes data for a token and slot,
 * tagged with an age value. Every call goes through executeRequest, which needs HTTP 200 and a
 * "status" of "success" and otherwise throws. The "data" object of the reply is wrapped in
 * SyncData or SyncPayload. Requests use the shared client from MyHttpUtils.
 */
package jp.lorvavan.a2chMate.client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.SyncFailedException;
import java.net.URLEncoder;

import jp.lorvavan.utils.JsonUtils;
import jp.lorvavan.utils.JsonUtils.JsonObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import app.SyncPayload;

public class S2MClient
{
	final OkHttpClient client;

	public S2MClient()
	{
		client = MyHttpUtils.getClient();
	}

	public void onReset()
	{
	}

	public static class S2MClientException extends Exception
	{
		private static final long serialVersionUID = 7821673650768788221L;
		/**
		 * The raw status string from the reply, kept so callers can tell error kinds apart.
		 */
		public final String status;

		public S2MClientException(String status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	public static class S2MSyncFailedException extends Exception
	{
		private static final long serialVersionUID = -7371516945086068334L;
	}

	/**
	 * A non-200 code throws IOException with the code and reason. With 200, status "invalidToken"
	 * throws SyncFailedException (an IOException), and any other non-success status throws
	 * S2MClientException with the reply's message, or the status when no message is given. The
	 * response is closed in every case.
	 */
	JsonObject executeRequest(Request request) throws IOException, S2MClientException
	{
		Response response = client.newCall(request).execute();
		try
		{
			if (response.code() == 200)
			{
				JsonObject jobj = JsonUtils.parseStream(MyHttpUtils.openBodyStream(response, null));
				String status = jobj.getString("status", null);
				if (!TextUtils.equals(status, "success"))
				{
					String message = jobj.getString("message", status);
					if (TextUtils.equals(status, "invalidToken"))
					{
						throw new SyncFailedException("鍵が無効です。同期の設定をやり直してください");
					}
					else
					{
						throw new S2MClientException(status, message);
					}
				}
				return jobj;
			}
			else
			{
				throw new IOException("エラーが発生しました\n" + response.code() + " " + response.message());
			}
		}
		finally
		{
			Util.closeQuietly(response);
		}
	}

	public static class UserInfo implements Serializable
	{
		private static final long serialVersionUID = -5167820037796802913L;
		public final String created_at;

		public UserInfo(String created_at)
		{
			this.created_at = created_at;
		}
	}

	/**
	 * Fields default to 0 or null when the reply omits them, so age 0 and a null data or user are
	 * possible.
	 */
	public static class SyncData implements Serializable
	{
		private static final long serialVersionUID = -1950444870650416048L;
		public final long age;
		public final UserInfo user;
		public final JsonObject data;

		public SyncData(JsonObject jobj)
		{
			age = jobj.getLong("age", 0);

			data = jobj.getObject("data", null);

			JsonObject user = jobj.getObject("user", null);
			if (user != null)
			{
				this.user = new UserInfo(user.getString("created_at", null));
			}
			else
			{
				this.user = null;
			}
		}
	}

	public String fetchToken() throws IOException, S2MClientException
	{
		Request request = new Request.Builder()
			.url("https://sync.example/s2m/new")
			.build();

		JsonObject json = executeRequest(request);

		// The token is read from the "data" object, and an empty or missing token is reported as
		// IOException.
		String token = json.getObject("data", null).getString("token", null);

		if (!TextUtils.isEmpty(token))
		{
			return token;
		}
		else
		{
			throw new IOException("鍵を取得できませんでした");
		}
	}

	/**
	 * The caller's age is sent as ifNoneMatch, and the reply's data object is wrapped without
	 * further checks.
	 */
	public SyncData fetchData(String token, int slot, long age) throws IOException, S2MClientException
	{
		String url = "https://sync.example/s2m/data?token=" + URLEncoder.encode(token) +
			"&slot=" + Integer.toString(slot) +
			"&ifNoneMatch=" + Long.toString(age);

		Request request = new Request.Builder()
			.url(url)
			.build();

		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncData(json);
	}

	public <T> SyncPayload<T> fetchDataWithCallback(String token, int slot, long age, SyncPayload.Parser<T> callback) throws IOException, S2MClientException
	{
		String url = "https://sync.example/s2m/data?token=" + URLEncoder.encode(token) +
			"&slot=" + Integer.toString(slot) +
			"&ifNoneMatch=" + Long.toString(age);

		Request request = new Request.Builder()
			.url(url)
			.build();

		// Same request as fetchData; only the wrapping differs, with the caller's parser passed to
		// SyncPayload.
		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncPayload<T>(json, callback);
	}

	/**
	 * Sends the values as a POST form instead of a query string, and wraps the reply's data object
	 * the same way as fetchData.
	 */
	public SyncData postData(String token, int slot, long age, String data) throws IOException, S2MClientException
	{
		FormBody form = new FormBody.Builder()
			.add("token", token)
			.add("slot", Integer.toString(slot))
			.add("age", Long.toString(age))
			.add("data", data)
			.build();

		Request request = new Request.Builder()
			.url("https://sync.example/s2m/data")
			.post(form)
			.build();

		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncData(json);
	}
}

package jp.lorvavan.a2chMate.client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.SyncFailedException;
import java.net.URLEncoder;

import jp.lorvavan.utils.JsonUtils;
import jp.lorvavan.utils.JsonUtils.JsonObject;

import o.bC;
import o.cp;
import o.ct;
import o.cw;
import o.cx;
import app.SyncPayload;

public class S2MClient
{
	final ct client;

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

	JsonObject executeRequest(cw request) throws IOException, S2MClientException
	{
		cx response = client.ˊ(request).ˋ();
		try
		{
			if (response.ˋ() == 200)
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
				throw new IOException("エラーが発生しました\n" + response.ˋ() + " " + response.ˏ());
			}
		}
		finally
		{
			bC.ˎ(response);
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
		cw request = new cw.If()
			.ॱ("https://sync.example/s2m/new")
			.ˋ();

		JsonObject json = executeRequest(request);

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

	public SyncData fetchData(String token, int slot, long age) throws IOException, S2MClientException
	{
		String url = "https://sync.example/s2m/data?token=" + URLEncoder.encode(token) +
			"&slot=" + Integer.toString(slot) +
			"&ifNoneMatch=" + Long.toString(age);

		cw request = new cw.If()
			.ॱ(url)
			.ˋ();

		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncData(json);
	}

	public <T> SyncPayload<T> fetchDataWithCallback(String token, int slot, long age, SyncPayload.Parser<T> callback) throws IOException, S2MClientException
	{
		String url = "https://sync.example/s2m/data?token=" + URLEncoder.encode(token) +
			"&slot=" + Integer.toString(slot) +
			"&ifNoneMatch=" + Long.toString(age);

		cw request = new cw.If()
			.ॱ(url)
			.ˋ();

		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncPayload<T>(json, callback);
	}

	public SyncData postData(String token, int slot, long age, String data) throws IOException, S2MClientException
	{
		cp form = new cp.If()
			.ˎ("token", token)
			.ˎ("slot", Integer.toString(slot))
			.ˎ("age", Long.toString(age))
			.ˎ("data", data)
			.ॱ();

		cw request = new cw.If()
			.ॱ("https://sync.example/s2m/data")
			.ˊ(form)
			.ˋ();

		JsonObject json = executeRequest(request).getObject("data", null);

		return new SyncData(json);
	}
}

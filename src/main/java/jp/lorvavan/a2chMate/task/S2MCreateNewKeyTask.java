/*
 * Requests a new key from the API and delivers the token string to the result listener.
 */
package jp.lorvavan.a2chMate.task;

import android.text.TextUtils;

import java.io.IOException;

import core.ApiRequest;
import core.Json;
import jp.lorvavan.a2chMate.task.ResultListener;
import jp.lorvavan.a2chMate.client.S2MClient;

public class S2MCreateNewKeyTask extends AbstractTask {
	@Override
	protected final Object compute() throws Exception {
		return this.requestNewKey();
	}

	public S2MCreateNewKeyTask(final ResultListener resultListener) {
		super(resultListener);
	}

	/**
	 * Reads data.token from the JSON response. A missing or non-dictionary data value, or an empty
	 * token, raises IOException instead of returning an empty key.
	 */
	private static String requestNewKey() throws Exception {
		final S2MClient client = new S2MClient();
		final ApiRequest.Builder builder = new ApiRequest.Builder().setUrl("https://api.example/new");
		if (builder.url == null) {
			throw new IllegalStateException("url == null");
		}
		final Object data = client.fetchJson(new ApiRequest(builder)).get("data");
		final Json.Dict dict = data instanceof Json.Dict ? (Json.Dict) data : null;
		final String token = dict != null ? dict.getString("token", null) : null;
		if (!TextUtils.isEmpty(token)) return token;
		throw new IOException("鍵を取得できませんでした");
	}
}

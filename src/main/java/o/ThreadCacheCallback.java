/*
 * Caches a board's fetched settings text in the database with an expiry time. On a response, the
 * body is decoded with the charset for the URL type and written from a background task, kept for
 * six hours. On not-found, a null entry is stored for thirty minutes, so the miss itself is
 * cached.
 */
package o;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;

import okhttp3.Response;

final class ThreadCacheCallback implements ResponseCallback
{
	final BBSUrlInfo.BoardID boardId;
	private BBSUrlInfo info;

	ThreadCacheCallback(BBSUrlInfo.BoardID boardId, BBSUrlInfo info)
	{
		this.boardId = boardId;
		this.info = info;
	}

	@Override
	public final void onResponse(final Response response) throws IOException
	{
		// The body is read here, so the background task needs only the string.
		final String text = MyHttpUtils.readBody(response, BBSUrlInfo.charsetForType(info.type));

		TaskRunner.execute(new Runnable() {
			@Override
			public final void run()
			{
				// 360 minutes, or six hours from now.
				long expire = System.currentTimeMillis() + 360 * 60 * 1000;
				DatabaseProvider.getInstance().putSettingText(boardId, text, expire);
			}
		});
	}

	@Override
	public final void onNotFound()
	{
		// Unlike onResponse, this write runs on the calling thread.
		long expire = System.currentTimeMillis() + 30 * 60 * 1000;
		DatabaseProvider.getInstance().putSettingText(boardId, null, expire);
	}
}

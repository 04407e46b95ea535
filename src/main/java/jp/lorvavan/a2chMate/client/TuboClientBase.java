/*
 * Holds the application context and defines the error types a board client raises. Each extends
 * TuboClientException, an IOException, so callers can catch them all as I/O failures or pick out
 * cases such as a dropped thread, a moved server or a forbidden request. Most build their
 * user-facing message from a string resource through the passed context, and some log a short tag
 * on creation.
 */
package jp.lorvavan.a2chMate.client;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import jp.lorvavan.a2chMate.R;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class TuboClientBase
{
	private final Context appContext;

	public TuboClientBase(Context context)
	{
		// The application context is kept instead of the one passed in, so the object does not
		// hold on to a shorter-lived context.
		appContext = context.getApplicationContext();
	}

	public Context getContext()
	{
		return appContext;
	}

	
	public static class TuboClientException extends IOException
	{
		private static final long serialVersionUID = -5238149978106834686L;
		/**
		 * Stays 0 unless the two-argument constructor sets it.
		 */
		public int httpStatusCode;

		public TuboClientException(String message)
		{
			super(message);
		}

		public TuboClientException(String reason, int httpStatusCode)
		{
			super(reason);
			this.httpStatusCode = httpStatusCode;
		}
	}

	public static class DatRequestFailedException extends TuboClientException
	{
		/**
		 * The URL of the failed request, for the caller to report or retry.
		 */
		public String url;

		public DatRequestFailedException(String reason, String url)
		{
			super(reason);
			this.url = url;
		}
	}

	public static class ForbiddenException extends TuboClientException
	{
		private static final long serialVersionUID = 8201951276068163275L;

		public ForbiddenException(Context context, String message)
		{
			// The caller's message is passed as the format argument of the resource string.
			super(context.getString(R.string.te_forbidden, message));
			Log.d("TuboClientBase", "アクセス規制 (" + message + ")");
		}
	}

	public static class AboneException extends TuboClientException
	{
		private static final long serialVersionUID = -4688207653468733571L;

		public AboneException(Context context)
		{
			super(context.getString(R.string.te_abone));
			Log.d("TuboClientBase", "あぼーん");
		}
	}

	public static class DatDropException extends TuboClientException
	{
		private static final long serialVersionUID = 5061454858807846604L;
		/**
		 * Left false by the constructor; the code that catches the exception decides whether to
		 * set it.
		 */
		public boolean showSettingButton;

		public DatDropException(Context context)
		{
			super(context.getString(R.string.te_dat_dropped));
			Log.d("TuboClientBase", "DAT落ち");
		}
	}

	public static class Api404Exception extends TuboClientException
	{
		private static final long serialVersionUID = 5723747393937016668L;

		public Api404Exception(String message)
		{
			super(message);
			Log.d("TuboClientBase", "404が返ってきた");
		}
	}

	public static class StorageInException extends TuboClientException
	{
		private static final long serialVersionUID = -1636487631793528234L;

		public StorageInException(Context context)
		{
			super(context.getString(R.string.te_storage_in));
			Log.d("TuboClientBase", "過去ログ");
		}
	}

	public static class ServerMovedException extends TuboClientException
	{
		private static final long serialVersionUID = 3231248911666599476L;
		/**
		 * Where the board now lives, so the caller can retry against it.
		 */
		public BBSUrlInfo next;

		public ServerMovedException(Context context, BBSUrlInfo next)
		{
			super(context.getString(R.string.te_moved));
			this.next = next;
		}
	}


	/**
	 * Carries only a fixed resource message and no status code.
	 */
	public static class InvalidResponseException extends TuboClientException
	{
		private static final long serialVersionUID = 7705760026394346070L;

		public InvalidResponseException(Context context)
		{
			super(context.getString(R.string.te_invalid_response));
		}
	}



	public static class PostErrorException extends TuboClientException
	{
		private static final long serialVersionUID = 3232194930431052530L;

		/**
		 * The message is passed through as given, without a resource lookup.
		 */
		public PostErrorException(String message)
		{
			super(message);
		}
	}
}

/*
 * Turns a line-oriented HTML page into an InputStream of DAT-format bytes, with subclasses
 * supplying the regex matchers and the per-line conversion. On the first read it scans forward for
 * the title line; if the drop matcher hits first, it throws DatDropException, and if input ends
 * first it throws HtmlToDatConverterException. After that, each read pulls lines until one matches
 * the line matcher and toDatLine gives a non-null byte array, then serves that array one byte at a
 * time. When the reader reaches end of input, read returns -1.
 */
package jp.lorvavan.a2chMate.client;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

public abstract class HtmlToDatConverter extends InputStream
{
	/**
	 * Converted bytes of the current line; position is the index of the next byte to hand out, and
	 * a null buffer means end of input.
	 */
	private byte[] buffer;
	private BufferedReader reader;
	private int position;
	private Matcher lineMatcher;
	private Matcher titleMatcher;
	private Matcher dropMatcher;
	protected String title;
	private Context context;
	protected final boolean isMode1;
	protected final Charset charset;
	protected final int mode;
	/**
	 * 0 until the title has been read, then 1 for the rest of the stream.
	 */
	private int state;

	/**
	 * The three abstract matcher getters run here, during superclass construction, so they cannot
	 * rely on subclass instance fields being set yet.
	 */
	public HtmlToDatConverter(Context context, InputStream stream, Charset charset, int mode) throws UnsupportedEncodingException
	{
		this.context = context.getApplicationContext();
		this.reader = new BufferedReader(new InputStreamReader(stream, charset));
		this.charset = charset;
		this.mode = mode;
		this.isMode1 = mode == 1;

		lineMatcher = getLineMatcher();
		titleMatcher = getTitleMatcher();
		dropMatcher = getDropMatcher();
	}

	public abstract Matcher getLineMatcher();
	public abstract Matcher getTitleMatcher();
	/**
	 * May return null, in which case readTitle does no drop check.
	 */
	public abstract Matcher getDropMatcher();
	/**
	 * Returning null makes readMatchingLine skip the matched line and keep reading.
	 */
	protected abstract byte[] toDatLine(Matcher matcher);

	@Override
	public void close() throws IOException
	{
		reader.close();
		super.close();
	}

	@Override
	public int read() throws IOException
	{
		// A fresh converter has no buffer, and a used-up buffer has position equal to its length;
		// both cases load the next converted line.
		if (buffer == null || buffer.length == position)
		{
			fillBuffer();
		}
		// Masking keeps the result in 0..255 as InputStream requires, so a byte of -1 is returned
		// as 255 and cannot be confused with end of stream.
		return buffer == null ? -1 : buffer[position++] & 0xFF;
	}

	void fillBuffer() throws IOException
	{
		switch (state)
		{
		// The title is consumed before the first body line is searched, because both come from the
		// same reader.
		case 0:
			readTitle();
			state = 1;
			readMatchingLine();
			break;
		case 1:
			readMatchingLine();
			break;
		}
	}

	void readMatchingLine() throws IOException
	{
		Matcher matcher = lineMatcher;
		String line;
		position = 0;

		while (true)
		{
			line = reader.readLine();
			if (line == null)
			{
				buffer = null;
				return;
			}
			// find() accepts a match anywhere in the line, not only across the whole line.
			if (!matcher.reset(line).find())
			{
				continue;
			}
			// Lines that convert to nothing are skipped
			buffer = toDatLine(matcher);
			if (buffer != null)
			{
				break;
			}
		}
	}

	void readTitle() throws IOException
	{
		String line;
		Matcher matcher = titleMatcher;
		Matcher dropMatcher = this.dropMatcher;

		while (true)
		{
			line = reader.readLine();
			if (line == null)
			{
				// EOF
				throw new HtmlToDatConverterException("Title Not Found");
			}

			// The title test runs before the drop test, so a line matching both counts as the
			// title.
			if (matcher.reset(line).find())
			{
				title = matcher.group(1);
				break;
			}
			else if (dropMatcher != null && dropMatcher.reset(line).find())
			{
				throw new TuboClientBase.DatDropException(context);
			}
		}
	}

	public static class HtmlToDatConverterException extends IOException
	{
		private static final long serialVersionUID = 6421901742379700887L;

		public HtmlToDatConverterException(String string)
		{
			super(string);
		}
	}
}

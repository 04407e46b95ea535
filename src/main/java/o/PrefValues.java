/*
 * Declares a sink for typed key/value preference writes, and a checked exception that carries
 * another throwable as its cause.
 */
package o;

public final class PrefValues
{
	public static interface PrefWriter
	{
		public void putBoolean(String key, boolean value);
		public void putInt(String key, int value);
		public void putFloat(String key, float value);
		public void putLong(String key, long value);
		public void putString(String key, String value);
	}

	public static final class WrapperException extends Exception
	{
		public WrapperException(Throwable ex)
		{
			super(ex);
		}
	}

}

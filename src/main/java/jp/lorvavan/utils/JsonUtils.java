/*
 * Builds nested JsonObject maps and JsonArray lists from JSON in a file, string or stream, using
 * Jackson's streaming parser from one shared JsonFactory. readValue reads the first token and
 * hands off to readObject or readArray, which recurse into nested containers and store each scalar
 * as the string the parser reports. The parser is closed afterwards. JsonObject's typed getters
 * then convert those strings into numbers or booleans on demand.
 */
package jp.lorvavan.utils;

import com.fasterxml.jackson.core.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import okhttp3.internal.Util;

public class JsonUtils
{
	public static class JsonObject extends HashMap<String, Object>
	{
		private static final long serialVersionUID = -5460277345209351330L;

		public boolean hasKey(String key)
		{
			return containsKey(key);
		}

		/**
		 * Only an absent key throws; a key mapped to null returns null, and a non-string value
		 * such as a nested object fails the cast.
		 */
		public String getString(String key) throws NotFoundException
		{
			if (!containsKey(key))
			{
				throw new NotFoundException(key);
			}

			return (String) get(key);
		}

		/**
		 * Falls back to the default when the key is absent, maps to null, or holds a non-string
		 * value, since the cast failure is swallowed.
		 */
		public String getString(String key, String defaultValue)
		{
			String ret;
			try
			{
				ret = (String) get(key);
				if (ret != null)
				{
					return ret;
				}
			}
			catch (ClassCastException e)
			{
			}
			return defaultValue;
		}

		/**
		 * Values are stored as text, so numbers are parsed here: "12" gives 12, while "1.5" throws
		 * NumberFormatException.
		 */
		public long getLong(String key) throws NotFoundException
		{
			return Long.parseLong(getString(key));
		}

		/**
		 * Only a missing key or text that does not parse as a long gives the default.
		 */
		public long getLong(String key, long defaultValue)
		{
			try
			{
				return getLong(key);
			}
			catch (NotFoundException e)
			{
			}
			catch (NumberFormatException e)
			{
			}
			return defaultValue;
		}

		/**
		 * Any text other than "true" in any case, such as "1", yields false.
		 */
		public boolean getBoolean(String key) throws NotFoundException
		{
			return "true".equalsIgnoreCase(getString(key));
		}

		/**
		 * Text outside the int range, such as "2147483648", throws NumberFormatException.
		 */
		public int getInt(String key) throws NumberFormatException, NotFoundException
		{
			return Integer.parseInt(getString(key));
		}

		public float getFloat(String key) throws NumberFormatException, NotFoundException
		{
			return Float.parseFloat(getString(key));
		}

		public int getInt(String key, int defaultValue)
		{
			try
			{
				return Integer.parseInt(getString(key));
			}
			catch (NotFoundException e)
			{
				return defaultValue;
			}
			catch (NumberFormatException e)
			{
				return defaultValue;
			}
		}

		/**
		 * Returns null for an absent key; a value that is not an array fails the cast.
		 */
		public JsonArray getArray(String key)
		{
			return (JsonArray) get(key);
		}

		/**
		 * Returns the default when the key is absent or holds anything other than an object.
		 */
		public JsonObject getObject(String key, JsonObject defaultObject)
		{
			Object ret = get(key);
			if (ret instanceof JsonObject)
				return (JsonObject) ret;
			else
				return defaultObject;
		}
	}

	public static class JsonArray extends ArrayList<Object>
	{
		private static final long serialVersionUID = -7623728861673331542L;

		public JsonObject getObject(int index)
		{
			return (JsonObject) get(index);
		}
	}

	public static class NotFoundException extends Exception
	{
		private static final long serialVersionUID = 2518068376509625707L;

		public NotFoundException(String key)
		{
			super("Key not found: " + key);
		}

	}

	static JsonFactory mapper = new JsonFactory();

	public static JsonFactory getMapper()
	{
		return mapper;
	}

	public static JsonParser createParser(InputStream in) throws IOException
	{
		return getMapper().createParser(in);
	}

	public static JsonParser createParser(String s) throws IOException
	{
		return getMapper().createParser(s);
	}

	/**
	 * An empty file yields an empty JsonObject through parseObject; a top-level array fails the
	 * cast.
	 */
	public static JsonObject parseFile(File file) throws JsonParseException, IOException
	{
		long start = System.currentTimeMillis();

		JsonObject result = parseObject(mapper.createParser(file));

		long end = System.currentTimeMillis();

		return result;
	}

	public static JsonObject parseString(String text) throws JsonParseException, IOException
	{
		long start = System.currentTimeMillis();

		JsonObject result = parseObject(mapper.createParser(text));

		long end = System.currentTimeMillis();

		return result;
	}

	/**
	 * Unlike parseFile and parseString, empty input returns null here, because readValue's result
	 * is returned directly.
	 */
	public static JsonObject parseStream(InputStream in) throws JsonParseException, IOException
	{
		long start = System.currentTimeMillis();

		JsonObject result = (JsonObject) readValue(mapper.createParser(in));

		long end = System.currentTimeMillis();

		return result;
	}

	static JsonObject parseObject(JsonParser jp) throws IOException
	{
		JsonObject result = (JsonObject) readValue(jp);
		if (result == null)
		{
			result = new JsonObject();
		}

		return result;
	}

	// The top-level value must be an object or an array; null when there is no token.
	public static Object readValue(JsonParser jp) throws IOException
	{
		try
		{
			JsonToken token = jp.nextToken();

			if (token == null)
			{
				return null;
			}

			switch (token)
			{
			case START_OBJECT:
				return readObject(jp);

			case START_ARRAY:
				return readArray(jp);

			default:
				// A top-level scalar such as 42 is rejected.
				throw new JsonParseException("JSON must be OBJECT OR ARRAY", jp.getCurrentLocation());
			}
		} finally
		{
			// The parser is closed on every exit, so each call reads only the first top-level
			// value.
			Util.closeQuietly(jp);
		}
	}

	/**
	 * Called after START_ARRAY is consumed; nested calls consume their own end tokens, so this
	 * loop stops at the END_ARRAY matching its own start.
	 */
	static JsonArray readArray(JsonParser jp) throws JsonParseException, IOException
	{
		JsonArray result = new JsonArray();

		while (true)
		{
			JsonToken token = jp.nextToken();
			if (token == JsonToken.END_ARRAY)
			{
				break;
			}

			switch (token)
			{
			case START_OBJECT:
				result.add(readObject(jp));
				break;
			case START_ARRAY:
				result.add(readArray(jp));
				break;
			default:
				result.add(jp.getValueAsString());
				break;
			}
		}

		return result;
	}

	static JsonObject readObject(JsonParser jp) throws JsonParseException, IOException
	{
		JsonObject result = new JsonObject();

		while (true)
		{
			JsonToken token = jp.nextToken();

			if (token == JsonToken.END_OBJECT)
			{
				break;
			}

			// The current token is the field name and the next one is its value; a repeated key
			// overwrites the earlier value.
			String name = jp.getCurrentName();

			token = jp.nextToken();
			switch (token)
			{
			case START_OBJECT:
				result.put(name, readObject(jp));
				break;
			case START_ARRAY:
				result.put(name, readArray(jp));
				break;
			default:
				result.put(name, jp.getValueAsString());
				break;
			}
		}

		return result;
	}
}

/*
 * Holds a search string and a mode; it is serializable and can be built from a parsed JSON object,
 * with defaults "" and 0. equals compares only the query text, so two queries that differ only in
 * mode are equal.
 */
package o;

import android.text.TextUtils;

import java.io.Serializable;

public class SearchQuery implements Serializable
{
	private static final long serialVersionUID = 6575407660284886640L;

	public final String query;
	public final int mode;

	public SearchQuery(String query, int mode)
	{
		this.query = query;
		this.mode = mode;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof SearchQuery)
		{
			SearchQuery q = (SearchQuery)o;
			return TextUtils.equals(q.query, query);
		}
		return false;
	}

	public SearchQuery(JsonParser.JsonObject r)
	{
		query = r.getString("query", "");
		mode = r.getInt("mode", 0);
	}
}

/*
 * Keeps custom display labels for ratings 0 to 126 and stores them in default shared preferences
 * under "rating_<n>". When one label changes, all of them are written back. A rating without a
 * label shows stars instead: "☆" for 0 and n "★" for n.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class RatingStore
{
	private final Context appContext;
	/**
	 * Indexed by rating value; null text means the default stars are used.
	 */
	public final Rating[] ratings = new Rating[127];
	public final String emptyStar;

	public static final String fullStars;
	static
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i <= 127; i++)
			s.append('★');
		fullStars = s.toString();
	}

	public static final class Rating
	{
		public final String text;
		public Rating(String text)
		{
			this.text = text;
		}
	}

	public RatingStore(Context context)
	{
		appContext = context.getApplicationContext();
		emptyStar = "☆";

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		for (int i = 0; i < 127; i++)
		{
			String key = "rating_" + i;
			String text = prefs.getString(key, null);
			ratings[i] = new Rating(text);
		}
	}

	/**
	 * Negative values give "" and 0 gives "☆"; a value with no stored label, including one past
	 * the array, gives that many stars, e.g. 3 gives "★★★".
	 */
	public String getRating(int rateValue)
	{
		String text = null;
		if (rateValue >= 0 && rateValue < ratings.length)
			text = ratings[rateValue].text;

		if (text == null || text.length() == 0)
		{
			if (rateValue < 0)
				text = "";
			else if (rateValue == 0)
				text = emptyStar;
			else
				text = fullStars.substring(0, rateValue);
		}
		return text;
	}

	/**
	 * rateValue must index ratings, because ratings[rateValue] is read without a range check. Text
	 * equal to the default stars is stored as null, so setRating(3, "★★★") clears a custom label.
	 * Nothing is written unless the label changed; putString with null removes that key.
	 */
	public void setRating(int rateValue, String text)
	{
		if (TextUtils.isEmpty(text))
			text = null;

		// text equal to the default stars is stored as null
		String ratingText = rateValue < 0 ? "" : rateValue == 0 ? emptyStar : fullStars.substring(0, rateValue);
		String lastRatingText = null;
		if (!TextUtils.equals(ratingText, text))
			lastRatingText = text;

		if (!TextUtils.equals(lastRatingText, ratings[rateValue].text))
		{
			ratings[rateValue] = new Rating(lastRatingText);
			SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
			for (int i = 0; i < ratings.length; i++)
			{
				String key = "rating_" + i;
				prefs.putString(key, ratings[i].text);
			}
			prefs.apply();
		}
	}
}

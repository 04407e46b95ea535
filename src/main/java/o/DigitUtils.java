/*
 * Packs decimal digits into an int by power-of-ten position and renders the packed value as
 * arrows, lowest digit first.
 */
package o;

public final class DigitUtils
{
	private static int POWERS_OF_TEN[] = {1, 10, 100, 1000, 10000, 100000, 1000000};

	public static int setDigit(int num, int pos, int d)
	{
		// Adds instead of replacing, so the slot must be zero first: setDigit(40, 0, 6) gives 46.
		return num + d * POWERS_OF_TEN[pos];
	}

	public static int getDigit(int num, int pos)
	{
		return (num / POWERS_OF_TEN[pos]) % 10;
	}

	public static String toArrowString(int num)
	{
		StringBuilder sb = new StringBuilder();
		while (num != 0)
		{
			int d = num % 10;
			switch (d)
			{
				case 2:
					sb.append('\u2193');
					break;

				case 4:
					sb.append('\u2190');
					break;

				case 6:
					sb.append('\u2192');
					break;

				case 8:
					sb.append('\u2191');
					break;
			}
			sb.append(' ');
			num /= 10;
		}
		return sb.toString();
	}
}

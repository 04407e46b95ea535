/*
 * Parses date-time text such as "2024/05/06 12:34:56.7" into numeric fields and converts them to
 * epoch milliseconds or a calendar. parseFields fills a seven-slot array, which both public
 * methods share and read. The calendar instance is also reused, so every call on one instance
 * writes the same state.
 */
package o;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DateParser {

    /**
     * Returns the index of the first character at or after offset whose digit-ness equals the
     * requested value. If no digit is found, the result is -1; if no non-digit is found, the
     * result is the text length.
     */
    private static int findDigitBoundary(final String text, final int offset, final boolean digit) {
        final int length = text.length();
        for (int i = offset; i < length; i++) {
            char c = text.charAt(i);
            if (('0' <= c && c <= '9') == digit) {
                return i;
            }
        }
        return digit ? -1 : text.length();
    }

    /**
     * Slots hold year, month, day, hour, minute, second and milliseconds. Any text may precede the
     * year, and any single non-digit may separate day from hour. The other separators are fixed:
     * '/' before month and day, ':' before minute and second, and '.' before the fraction. For
     * "2024/05/06 12:34:56.7" this yields 2024, 5, 6, 12, 34, 56 and 700.
     */
    private static boolean parseFields(final String text, final int[] fields) {
        int index = 0;
        int field = 0;

        for (int attempt = 0; attempt < fields.length; attempt++) {
            final int digit = findDigitBoundary(text, index, true);
            //数字が見つからない場合は以降の処理スキップしてループ抜ける
            if (digit == -1) {
                break;
            }

            // The next digit must begin right after the one character that follows the previous
            // number, and that character must be the expected separator; otherwise parsing stops
            // with the fields read so far.
            if (field == 1 || field == 2) {
                if (digit != index) {
                    break;
                }
                index--;
                if (text.charAt(index) != '/') {
                    break;
                }
            } else if (field == 6) {
                if (digit != index) {
                    break;
                }
                index--;
                if (text.charAt(index) != '.') {
                    break;
                }
            } else if (field == 4 || field == 5) {
                if (digit != index) {
                    break;
                }
                index--;
                if (text.charAt(index) != ':') {
                    break;
                }
            }

            index = findDigitBoundary(text, digit + 1, false);
            if (index == -1) {
                break;
            }
            final String value = text.substring(digit, index);
            final int parsedValue = Integer.parseInt(value, 10);
            fields[field] = parsedValue;

            if (field == 6) {
                // Scales the fraction to milliseconds: ".7" becomes 700, ".75" becomes 750, and
                // three or more digits are kept unchanged.
                int fractionDigits = index - digit;
                if (fractionDigits == 1) {
                    fields[field] = parsedValue * 100;
                } else if (fractionDigits == 2) {
                    fields[field] = parsedValue * 10;
                }
            }
            field++;
            index++;
        }

        // 年月日時分の5項目以上が解析された場合のみ、以降の処理を続行
        if (field <= 4) {
            return false;
        }

        //解析された年 - 100 未満の場合 ex.69
        if (fields[0] < 100) {
            //ex.69 -> 2069
            fields[0] += 2000;
        }

        // 未解析のフィールドを0にする
        for (int i = field; i <= 6; i++) {
            fields[i] = 0;
        }
        return true;
    }

    private final Calendar calendar = new GregorianCalendar(TokyoCalendar.TOKYO_ZONE);

    private final int[] fields = new int[7];

    /**
     * Subtracts one from the month because Calendar months start at zero. Input "2024/05/06 12:34"
     * gives month 4 with seconds and milliseconds at 0. Both a parse failure and an exception,
     * such as an over-long digit run, return 0.
     */
    public long parseMillis(final String text) {
        try {
            final int[] fields = this.fields;
            if (parseFields(text, fields)) {
                calendar.set(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]);
                calendar.set(Calendar.MILLISECOND, fields[6]);
                return calendar.getTimeInMillis();
            } else {
                return 0;
            }
        } catch (final Exception e) {
            return 0;
        }
    }

    public Calendar parseCalendar(final String text) {
        try {
            final int[] fields = this.fields;
            if (parseFields(text, fields)) {
                // Passes the month exactly as parsed, so it is one-based here. A failure or
                // exception returns null.
                return TokyoCalendar.createTokyoCalendar(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                        fields[6]);
            } else {
                return null;
            }
        } catch (final Exception e) {
            return null;
        }
    }

}

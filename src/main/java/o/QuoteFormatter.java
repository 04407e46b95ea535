/*
 * Returns body with every line quoted and ending in a newline. A null body throws from split.
 */
package o;

/** 文字列を引用形式に整形する */
public final class QuoteFormatter {
    public static String quoteLines(String body) { // 各行の先頭に "> " を付ける
        StringBuilder builder = new StringBuilder();
        // split drops trailing empty pieces: a\n\nb\n gives a, an empty line and b, producing ">
        // a\n> \n> b\n".
        for (String str : body.split("\n")) {
            builder.append("> ").append(str).append('\n');
        }
        return builder.toString();
    }

}

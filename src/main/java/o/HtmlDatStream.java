/*
 * Adapts an HTML thread page to DatStream. It supplies patterns for the page title, each post and
 * a not-found message. Each matched post is rewritten as one '<>'-separated line encoded in MS932.
 * Posts numbered below mode are dropped, and the first line produced carries the title.
 */
package o;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlDatStream extends DatStream {
    /**
     * Records whether a line carrying the title has been produced, so the placeholder first post
     * is added at most once.
     */
    private boolean headerWritten;

    public HtmlDatStream(Context paramContext, InputStream paramInputStream, Charset paramCharset,
            int paramInt) throws UnsupportedEncodingException {
        super(paramContext, paramInputStream, paramCharset, paramInt);
    }

    @Override
    public final Matcher getTitleMatcher() {
        Pattern pattern =  Pattern.compile("<title>(.*)?</title>", 2); // Pattern.CASE_INSENSITIVE
        return pattern.matcher("");
    }

    @Override
    public final Matcher getPostMatcher() {
        // The groups are: 1 the post number, 2 the optional mail address, 3 the name, 4 the text
        // between the second label and the font tag, 5 the optional bracketed value, and 6 the
        // body up to the double line break.
        Pattern pattern =  Pattern.compile("<dt>(\\d+) 名前：(?:.*?\"mailto:(.*)\")?.*?<b> (.*) </b>.*?投稿日： (.*?)<font.*?\\[ (.*?) ]?.*?<dd>(.*)<br><br>",
                        Pattern.CASE_INSENSITIVE);
        return pattern.matcher("");
    }

    @Override
    public final Matcher getErrorMatcher() {
        Pattern pattern = Pattern.compile("ログを見つけることができませんでした", 2);
        return pattern.matcher("");
    }

    @Override
    final byte[] parseEntry(Matcher paramMatcher) {
        try {
            int group1 = Integer.valueOf(paramMatcher.group(1));
            // Returning null for lower numbers makes readEntry skip the line, so mode acts as the
            // first post number to emit.
            if (group1 >= mode) {
                String str1 = paramMatcher.group(3);
                String str2 = paramMatcher.group(2);
                String str4 = paramMatcher.group(5);
                String str5 = paramMatcher.group(4);
                if (str2 == null) {
                    str2 = "";
                }
                if (str4 != null) {
                    // Moves the token after "ID:" into brackets and appends group 5 as the new ID,
                    // dropping anything after that token. For example, "T ID:abc rest" with group
                    // 5 "Q" becomes "T [abc] ID:Q".
                    int i = str5.indexOf("ID:");
                    int j = str5.indexOf(" ", i);
                    if ((i != -1) && (j != -1)) {
                        str5 = new StringBuilder().append(str5.substring(0, i))
                                .append("[").append(str5.substring(i + 3, j)).append("] ID:")
                                .append(str4).toString();
                    }
                }
                String str;
                if (group1 == 1) {
                    str = new StringBuilder().append(paramMatcher.group(1))
                            .append("<>").append(str1).append("<>").append(str2).append("<>")
                            .append(str5).append("<>").append(paramMatcher.group(6)).append("<>")
                            .append(title).append("\n").toString();
                    headerWritten = true;
                } else
                    str = new StringBuilder().append(paramMatcher.group(1))
                            .append("<>").append(str1).append("<>").append(str2).append("<>")
                            .append(str5).append("<>").append(paramMatcher.group(6)).append("<>\n").toString();
                // On the second pass, if the first emitted post is numbered above 1, a placeholder
                // post 1 carrying the title is put in front. This way the output still begins with
                // a title line.
                if ((group1 > 1) && (isSecondPass) && (!headerWritten)) {
                    str = new StringBuilder().append("1<>あぼーん<>").append("<>").append("あぼーん<>").append("<>").append(title)
                            .append("\n").append(str).toString();
                    headerWritten = true;
                }
                return str.getBytes("MS932");
            }
        } catch (NumberFormatException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // This is reached for posts below mode and, through the empty catch blocks, for a
        // non-numeric post number or an unavailable charset. readEntry then skips the line.
        return null;
    }
}

/*
 * Turns matches of an HTML thread log into "<>"-separated text lines encoded with the superclass
 * charset. The superclass drives matching with the title, post and error matchers supplied here
 * and hands each post match to parseEntry. Posts numbered below mode are skipped. An ID is pulled
 * out of the date field, and post 1 carries the thread title. If the second pass starts past post
 * 1, a placeholder first line is written once.
 */
package o;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogEntryParser extends LogConverter
{
    /**
     * Compiled once and reset against each post's date field, rather than building a new matcher
     * per post.
     */
    private Matcher idMatcher;
    /**
     * Set once a post-1 line, real or placeholder, has been produced, so the placeholder is
     * prepended at most once per instance.
     */
    private boolean headerWritten;
    
    public LogEntryParser(final Context context, final InputStream inputStream, final Charset charset) throws UnsupportedEncodingException {
        super(context, inputStream, charset, 1);
        // The first alternative fills group 1 from an "ID:" token; the second fills group 2 from a
        // bracketed value inside a font tag.
        this.idMatcher = Pattern.compile("ID:([^ ]+)|<font.*\\[ ([^ ]+) ]</font>").matcher("");
    }
    
    @Override
    public final Matcher getTitleMatcher() {
        return Pattern.compile("<title>(.*)?</title>", 2).matcher("");
    }
    
    @Override
    public final Matcher getPostMatcher() {
        // Groups: 1 post number, 2 optional mailto address, 3 bold name, 4 text after the
        // full-width colon up to dd, which holds date and ID, and 5 the body before two br tags.
        // Flag 2 is case-insensitive matching.
        return Pattern.compile("<dt><a name=\"\\d+\">(\\d+)</a>(?:.*?\"mailto:(.*)\")?.*?<b>(.*)</b>.*?：(.*?)?<dd>(.*)<br><br>", 2).matcher("");
    }
    
    @Override
    public final Matcher getErrorMatcher() {
        return Pattern.compile("ログを見つけることができませんでした", 2).matcher("");
    }
    
    @Override
    final byte[] parseEntry(final Matcher matcher) {
        try {
            // Group 1 is digits only, but a number too large for int throws NumberFormatException,
            // which the method turns into null.
            final int intValue = Integer.valueOf(matcher.group(1));
            if (intValue >= super.mode) {
                final String name = matcher.group(3);
                String mail = matcher.group(2);
                String date = matcher.group(4);
                String text = matcher.group(5);
                if (mail == null) {
                    mail = "";
                }
                String id = "";
                // For a date field like "X ID:abc", id becomes "abc", and date becomes "X" once
                // the match is removed and the result is trimmed.
                if (this.idMatcher.reset(date).find()) {
                    id = this.idMatcher.group(1);
                    if (id == null) {
                        id = this.idMatcher.group(2);
                    }
                    date = this.idMatcher.replaceAll("").trim();
                }
                // Builds a "<>"-separated line; the first post also carries the title.
                if (intValue == 1) {
                    text = matcher.group(1) + "<>" + name + "<>" + mail + "<>" + date + "<>" + text + "<>" + super.title + "<>" + id + "\n";
                    this.headerWritten = true;
                }
                else {
                    text = matcher.group(1) + "<>" + name + "<>" + mail + "<>" + date + "<>" + text + "<><>" + id + "\n";
                }
                // Inserts a placeholder first post when the log does not start at post 1.
                if (intValue > 1 && super.isSecondPass && !this.headerWritten) {
                    text = "1<>あぼーん<><>あぼーん<><>" + super.title + "\n" + text;
                    this.headerWritten = true;
                }
                final ByteBuffer encoded = super.charset.encode(text);
                final byte[] bytes = new byte[encoded.limit()];
                encoded.get(bytes);
                return bytes;
            }
        }
        catch (NumberFormatException ex) {}
        // Null means this match produced no output: the post was below mode, or its number would
        // not parse.
        return null;
    }
}

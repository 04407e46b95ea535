package o;

import android.text.Html;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.BoardMenuLoader;

/**
 * Reads a BBS menu written as HTML: a category is a bold line ("<B>name</B>"), a board a link
 * ("<A HREF=url>name</A>") below it. linePattern finds both in page order; a link counts as a
 * board when boardPattern finds a board path in its URL and excludePattern (if any) does not
 * match it. A flat menu reports no categories.
 */
public final class HtmlMenuFetcher extends BoardMenuLoader {
    public static final Pattern LINE_PATTERN = Pattern.compile("<B>.*?</B>|<A\\s[^>]*>.*?</A>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern HREF = Pattern.compile("^<A\\s[^>]*?HREF\\s*=\\s*[\"']?([^\"'\\s>]+)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private final Pattern linePattern;
    private final Pattern boardPattern;
    private final Pattern excludePattern;
    private final boolean flat;

    public HtmlMenuFetcher(BoardSite site, Pattern linePattern, Pattern boardPattern, Pattern excludePattern, boolean flat) {
        super(site);
        this.linePattern = linePattern;
        this.boardPattern = boardPattern;
        this.excludePattern = excludePattern;
        this.flat = flat;
    }

    @Override
    public void send(String menuUrl, String content, Listener listener) throws IOException, FormatException {
        super.send(menuUrl, content, listener);
        Matcher m = linePattern.matcher(content);
        while (m.find()) {
            String token = m.group();
            String text = Html.fromHtml(TAG.matcher(token).replaceAll("")).toString().trim();
            Matcher href = HREF.matcher(token);
            if (href.find()) {
                String url = href.group(1);
                if (text.length() == 0 || (boardPattern != null && !boardPattern.matcher(url).find())) {
                    continue;
                }
                if (excludePattern != null && excludePattern.matcher(url).find()) {
                    continue;
                }
                deliver(url, text);
            } else if (!flat && text.length() > 0 && listener != null) {
                listener.onError(text);
            }
        }
    }
}

/*
 * Scans an HTML line for blocks matched by a given content pattern and turns each block into
 * results. Blocks holding anchors yield resolved link URLs and their text through deliver. Blocks
 * without anchors yield their bold or plain text through the result listener's onError, unless
 * skipUnlinked is set. The shared patterns are static, while the content, include and exclude
 * matchers belong to the instance and are reset on each use.
 */
package o;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.utils.NativeUtils;

public final class RegexLinkExtractor extends ResultSender {
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE and 32 is Pattern.DOTALL, so comments may span line
     * breaks.
     */
    private static Pattern BOLD_PATTERN = Pattern.compile("<b>(.*?)</b>", 2);
    public static Pattern LINE_PATTERN = Pattern.compile("[^\r\n]+", 2);
    /**
     * Group 1 is the href value, including any opening quote; group 2 is the anchor text.
     */
    private static Pattern LINK_PATTERN = Pattern.compile("href=(\"[^\"]+|[^ >]+).*?>(.*?)</a", 2);
    private static Pattern COMMENT_PATTERN = Pattern.compile("<!--.*?-->", 32);
    private Matcher contentMatcher;
    private Matcher excludeMatcher;
    private Matcher includeMatcher;
    private boolean skipUnlinked;

    public RegexLinkExtractor(AdRule.Transformer recorder, Pattern contentPattern, Pattern regexInclude, Pattern regexExclude, boolean skipUnlinked) {
        super(recorder);
        // Matchers start on an empty string and are reset to real input before each use.
        this.contentMatcher = contentPattern.matcher("");
        if (regexInclude != null) {
            this.includeMatcher = regexInclude.matcher("");
        }
        if (regexExclude != null) {
            this.excludeMatcher = regexExclude.matcher("");
        }
        this.skipUnlinked = skipUnlinked;
    }

    @Override
    public final void send(String baseUrl, String line, ResultListener listener) throws RequestException, IOException {
        // The parent's send runs before any URL parsing, so it also runs for a base URL that then
        // fails.
        super.send(baseUrl, line, listener);
        URI baseUri;
        try {
            baseUri = URI.create(baseUrl);
        } catch (IllegalArgumentException e) {
            // A malformed base URL is reported as a RequestException carrying the parser's
            // message.
            throw new RequestException("URLに無効な文字が含まれています '" + e.getMessage() + "'");
        }
        Matcher matchHref = LINK_PATTERN.matcher("");
        Matcher matchBold = BOLD_PATTERN.matcher("");
        // Removing comments first keeps links inside them from being matched.
        line = COMMENT_PATTERN.matcher(line).replaceAll("");
        this.contentMatcher.reset(line);
        while (this.contentMatcher.find()) {
            String matchString = this.contentMatcher.group();
            matchHref.reset(matchString);
            String urlString;
            if (matchHref.find()) {
                do {
                    urlString = TextUtils2.unescape(matchHref.group(1));
                    String text = NativeUtils.htmlToText(matchHref.group(2), true);
                    // Values quoted with a single quote are skipped entirely; a leading double
                    // quote is stripped.
                    if (!urlString.startsWith("'")) {
                        if (urlString.startsWith("\"")) {
                            urlString = urlString.substring(1, urlString.length());
                        }
                        if (urlString.startsWith("mailto:")) {
                            continue;
                        } else {
                            // Relative links are resolved against the page URL; unresolvable ones are skipped
                            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                                try {
                                    urlString = baseUri.resolve(urlString).toString();
                                } catch (IllegalArgumentException e) {
                                    continue;
                                }
                            }
                            // Links whose visible text is itself an http or https URL are dropped.
                            // The rest need an include match, when an include pattern is given, and no
                            // exclude match. For example,
                            // "c.html" resolved against a base path "/a/b.html" gives "/a/c.html".
                            if (!(text.startsWith("http://") || text.startsWith("https://"))) {
                                if ((this.includeMatcher == null || this.includeMatcher.reset(urlString).find()) && (this.excludeMatcher == null || !this.excludeMatcher.reset(urlString).find())) {
                                    deliver(urlString, text);
                                }
                            }
                        }
                    }
                } while (matchHref.find());
            } else {
                // Without an anchor, the text inside the first bold tag is preferred over the
                // whole block.
                if (matchBold.reset(matchString).find()) {
                    matchString = matchBold.group(1);
                }
                urlString = NativeUtils.htmlToText(matchString, true).trim();
                // Empty text, skipUnlinked or a missing listener each suppress the report.
                if (!(this.skipUnlinked || TextUtils.isEmpty(urlString) || this.resultListener == null)) {
                    this.resultListener.onError(urlString);
                }
            }
        }
    }
}

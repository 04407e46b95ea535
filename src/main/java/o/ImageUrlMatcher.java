/*
 * Classifies URLs as image links with case-insensitive regular expressions. findRule tries the
 * ordered rules array and returns the first rule whose pattern finds a match, wrapped together
 * with its Matcher. isImageUrl tests one combined pattern built from every rule plus a generic
 * image-file pattern, and isKnownImageHost tests a short list of upload hosts. The two shared
 * Matchers keep state, so they are reused through reset under the class lock; findRule makes a
 * fresh Matcher on each call and takes no lock. The static initializer must fill rules before the
 * combined pattern, which is built from them.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlMatcher {

    public static final class UrlRule {
        public final Pattern pattern;
        public final String replacement;
        public final String imagePattern;
        public final String charset;

        public UrlRule(String pattern, String replacement, String imagePattern, String charset) {
            // Flag 2 is Pattern.CASE_INSENSITIVE.
            this.pattern = Pattern.compile(pattern, 2);
            this.replacement = replacement;
            this.imagePattern = imagePattern;
            this.charset = charset;
        }

        /**
         * A rule made with two arguments leaves imagePattern and charset null.
         */
        public UrlRule(String pattern, String replacement) {
            this(pattern, replacement, null, null);
        }

    }

    /**
     * Keeps the Matcher after a successful find, so its groups stay readable for the matched url.
     */
    public static final class ImageUrlMatch {
        final Matcher matcher;
        final String url;
        final UrlRule rule;

        public ImageUrlMatch(String url, UrlRule rule, Matcher matcher) {
            this.url = url;
            this.rule = rule;
            this.matcher = matcher;
        }

    }

    private static Matcher hostMatcher;
    private static Matcher imageUrlMatcher;
    private static UrlRule[] rules;

    public static boolean isKnownImageHost(String s) {
        synchronized (ImageUrlMatcher.class) {
            return hostMatcher.reset(s).find();
        }
    }

    public static boolean isImageUrl(CharSequence s) {
        synchronized (ImageUrlMatcher.class) {
            return imageUrlMatcher.reset(s).find();
        }
    }

    /**
     * Order decides the result: a URL that two rules accept gets the earlier rule. Returns null
     * when no rule matches, and a pattern without a leading ^ may match anywhere in the url.
     */
    public static ImageUrlMatch findRule(String url) {
        for (UrlRule rule : rules) {
            Matcher matcher = rule.pattern.matcher(url);
            if (matcher.find()) {
                return new ImageUrlMatch(url, rule, matcher);
            }
        }
        return null;
    }

    static {
        // Order matters to findRule but not to isImageUrl.
        rules = new UrlRule[]{
                new UrlRule("^(https://)(?:www)(\\.dropbox\\.com/[^/]+/[^/]+/[^.]+\\.(?:png|jpg|jpeg|gif))$", "$1dl$2"),
                new UrlRule("^http://(?:www|touch).pixiv.net/member_illust.php[^\"]*[?&]illust_id=(\\d+)", null, "http://[^.]+\\.pixiv\\.net/[^/]+/600x600/[^/]+/img/[0-9/]+/$1_[a-zA-Z0-9_]+\\.(?:png|jpeg|jpg|gif)", "utf-8"),
                new UrlRule("^http://twitpic.com/[a-zA-Z0-9]+$", null, "http://[^\"]+/photos/(?:full|large)/\\d+\\.(?:jpg|png|gif)[^\"]*", "utf-8"),
                new UrlRule("^http://yfrog.com/([a-zA-Z0-9]+)$", "http://yfrog.com/z/$1", "http://[a-z0-9]+\\.yfrog\\.com/[a-z0-9]+/[a-z0-9]+/[a-zA-Z0-9]+\\.(?:jpg|png|gif)", "utf-8"),
                new UrlRule("^http://photozou\\.jp/photo/show/(\\d+)/(\\d+)$", "http://photozou.jp/photo/photo_only/$1/$2", "http://[a-z0-9]+\\.photozou\\.jp/pub/\\d+/$1/photo/\\d+(?:_org)?\\.v\\d+\\.(?:jpg|png|gif)", "utf-8"),
                new UrlRule("^http://imepic\\.jp/(\\d+)/(\\d+)$", null, "http://[a-z0-9]+\\.imepic\\.jp/image/$1/$2[^\"]+", "utf-8"),
                new UrlRule("^http://bokete\\.jp/boke/(\\d+)", "http://ss\\.bokete\\.jp/$1\\.jpg"),
                new UrlRule("^http://s\\.(news\\.mynavi\\.jp/)photo/(.*)", "http://$1$2"),
                new UrlRule("^https?://pbs\\.twimg\\.com/media/[a-zA-Z0-9_-]+(\\.(?:jpg|gif|png)(?::[a-z]+)?|.*?format=jpg.*)", "$0"),
                new UrlRule("^https?://pic\\.twitter\\.com/[a-zA-Z0-9]+$", null, "https?://pbs\\.twimg\\.com/media/[a-zA-Z0-9]+[^ ]+(?:jpg|gif|png)(?::large)?", "utf-8"),
                new UrlRule("^https?://imgur\\.com/(?:a/)?[a-zA-Z0-9]{7}$", null, "https://i\\.imgur\\.com/[a-zA-Z0-9]+\\.(?:jpg|gif|png)", "utf-8"),
                new UrlRule("^https?://(?:photohito\\.com/photo/\\d+/?|ganref\\.jp/m/[^/]+/[^/]+/[^/]+/[^/]+|bbs\\.kakaku\\.com/bbs/.*?/ImageID=\\d+/|www\\.instagram\\.com/p/[^/]+/?)$", null, "\"og:image\".*?content=\"(.*?)\"", "utf-8"),
                new UrlRule("^https?://(?:500px\\.com/photo/\\d+.*)$", null, "content=[\"'](.*?)[\"'].*?[\"']og:image[\"']", "utf-8"),
                new UrlRule("https?://(?:www\\.dailymotion\\.com/video/.*|gyao\\.yahoo\\.co\\.jp/player/.*|www\\.veoh\\.com/watch/.*|www\\.redtube\\.com/\\d+|vine\\.co/v/[^/]+|vt\\.tiktok\\.com/[^/]+/|www\\.tiktok\\.com/@[^/]+/video/.*|locipo\\.jp/article/.*|www\\.bilibili\\.com/video/[a-zA-Z0-9]+/?|live2\\.nicovideo\\.jp/watch/lv[0-9]+.*|www\\.nicovideo\\.jp/watch/sm[0-9]+.*|nico\\.ms/sm[0-9]+.*)", null, "\"og:image\".*?content=\"(.*?)\"", "utf-8"),
                new UrlRule("^http://.+\\.viploader\\.net/.+/read.cgi/.*", null, "http://[^\"]+?\\.viploader\\.net/[^\"]*/src/[^\"]*?\\.(?:jpg|gif|jpeg|png)", "MS932"),
                new UrlRule("http://(?:[a-z0-9.]+\\.xvideos\\.[a-z.]+/video\\d+/.*|sextar.jp/video/[A-Z0-9]+/|www\\.liveleak\\.com/view.*)", null, "http://[^/]+\\.xvideos\\.com/videos/thumbslll/[a-f0-9/.]+\\.jpg|http://.*?\\.xvideos\\.com/videos/thumbs/[a-z0-9/.]+\\.jpg|http://img[0-9]+\\.sextar\\.jp/thumbs/[a-z0-9-]+\\.jpg|http://edge.liveleak.com/[a-z0-9_/]+/thumbs/[a-z0-9_/]+\\.jpg", "utf-8")
        };
        hostMatcher = Pattern.compile("https?://(?:f\\.xup\\.cc|www\\.dotup\\.org|iup\\.2ch-library\\.com)", 2).matcher("");
        // 全ルールのパターンと、画像ファイルの URL のいずれかに一致するパターン
        StringBuilder sb = new StringBuilder();
        for (UrlRule rule : rules) {
            // toString returns the rule's source regex. The rule's own flag is dropped here, but
            // the combined pattern is compiled case-insensitive again.
            sb.append(rule.pattern.toString());
            sb.append("|");
        }
        sb.append("^https?://.+/[^/#?]*\\.(?:jpg|jpeg|png|gif|webp)(?:\\?[a-zA-Z0-9=%&.,_-]+)?(?:#.*)?$");
        imageUrlMatcher = Pattern.compile(sb.toString(), 2).matcher("");
    }

}

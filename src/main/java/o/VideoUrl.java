/*
 * Recognizes video page URLs and, where one can be derived, pairs each with a thumbnail image URL.
 * resolveUrl tries the resolvers first, then fixed rules that build a thumbnail from the URL, then
 * two patterns that accept a URL with no thumbnail, and returns null if none applies. The
 * CharSequence methods and toString all present the thumbnail URL when there is one and the page
 * URL otherwise, so text consumers of the object see the image address. The regex matchers are
 * single shared instances reused through reset(), so resolveUrl holds the class lock and the
 * YouTube resolver its own lock while matching.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoUrl implements CharSequence {
    /**
     * Consulted in array order before the built-in rules; the first non-null result wins.
     */
    private static Resolver[] resolvers = new Resolver[] {
        new YoutubeResolver()
    };

    public final String url;
    /**
     * Null when the URL is accepted without a thumbnail.
     */
    private final String thumbnailUrl;

    /**
     * Created once on an empty string and reset on each call; Matcher keeps state, which is why
     * resolveUrl locks. This pattern accepts only the http scheme, and find() lets the match start
     * anywhere in the URL.
     */
    private static final Matcher videoMatcher = Pattern
             .compile("http://(?:[a-z0-9.]+\\.xvideos\\.[a-z.]+/video\\d+/.*|sextar.jp/video/[A-Z0-9]+/|www\\.liveleak\\.com/view.*)")
             .matcher("")
             ;

    private static final Matcher liveVideoMatcher = Pattern
             .compile("https?://(?:www\\.dailymotion\\.com/video/.*|gyao\\.yahoo\\.co\\.jp/player/.*|www\\.veoh\\.com/watch/.*|www\\.redtube\\.com/\\d+|vine\\.co/v/[^/]+|vt\\.tiktok\\.com/[^/]+/|www\\.tiktok\\.com/@[^/]+/video/.*|locipo\\.jp/article/.*|www\\.bilibili\\.com/video/[a-zA-Z0-9]+/?|live2\\.nicovideo\\.jp/watch/lv[0-9]+.*|www\\.nicovideo\\.jp/watch/sm[0-9]+.*|nico\\.ms/sm[0-9]+.*)")
             .matcher("")
             ;

    private static final Matcher caribbeanMatcher = Pattern
            .compile("(www\\.caribbeancom\\.com/moviepages/[0-9-]+/)")
            .matcher("");

    public VideoUrl(String url, String thumbnailUrl) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public char charAt(int i) {
        // charAt, length and subSequence make the same choice as toString, so the character view
        // always agrees with toString().
        return (this.thumbnailUrl != null ? this.thumbnailUrl : this.url).charAt(i);
    }

    @Override
    public int length() {
        return (this.thumbnailUrl != null ? this.thumbnailUrl : this.url).length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return (this.thumbnailUrl != null ? this.thumbnailUrl : this.url).subSequence(start, end);
    }

    @Override
    public String toString() {
        if (this.thumbnailUrl != null) {
            return this.thumbnailUrl;
        } else {
            return this.url;
        }
    }

    public static VideoUrl resolveUrl(String url) {
        synchronized (VideoUrl.class) {
            for (Resolver resolver : resolvers) {
                VideoUrl videoUrl = resolver.resolve(url);
                if (videoUrl != null) {
                    return videoUrl;
                }
            }
            if (url.contains("caribbeancom")) {
                Matcher m = caribbeanMatcher.reset(url);
                if (m.find()) {
                    String thumbnailUrl = "https://" + m.group(1) + "images/l_l.jpg";
                    return new VideoUrl(url, thumbnailUrl);
                }
            }
            if (url.contains("/i.imgur.com/") && url.endsWith(".mp4")) {
                // Cutting the four characters of ".mp4" and adding ".jpg" turns ".../abc.mp4" into
                // ".../abc.jpg".
                String thumbnailUrl = url.substring(0, url.length() - 4) + ".jpg";
                return new VideoUrl(url, thumbnailUrl);
            }
            // Matches from this and the next pattern are returned with no thumbnail.
            if (videoMatcher.reset(url).find()) {
                return new VideoUrl(url, null);
            }
            if (liveVideoMatcher.reset(url).find()) {
                return new VideoUrl(url, null);
            }
            // Null means the URL is not treated as a video.
            return null;
        }
    }

    abstract static class Resolver {
        public abstract VideoUrl resolve(String url);
    }

    static final class YoutubeResolver extends Resolver {
        /**
         * The greedy ".*" makes the id come from the last "v=" in the URL:
         * "youtube.com/watch?v=abc&list=x" gives "abc", while "...?v=abc&v=def" gives "def".
         */
        private static final Matcher watchMatcher = Pattern
                .compile("youtube\\.com/watch.*v=([-_a-zA-Z0-9]+)")
                .matcher("");
        private static final Matcher liveOrShortMatcher = Pattern
                .compile("youtube\\.com/(?:live|shorts)/([-_a-zA-Z0-9]+)")
                .matcher("");
        private static final Matcher shortLinkMatcher = Pattern
                .compile("youtu\\.be/([-_a-zA-Z0-9]+)")
                .matcher("");

        @Override
        public final VideoUrl resolve(String url) {
            // Holds this resolver's lock while the shared static matchers are reset and read.
            synchronized (this) {
                if (url.contains("youtube.com/watch")) {
                    Matcher m = watchMatcher.reset(url);
                    if (m.find()) {
                        String videoId = m.group(1);
                        if (videoId != null) {
                            return buildThumbnailUrl(url, videoId);
                        }
                    }
                }
                // Example: "youtube.com/shorts/abc123?feature=x" gives the id "abc123", since the
                // id stops at the first character outside the class.
                if (url.contains("youtube.com/live/") || url.contains("youtube.com/shorts/")) {
                    Matcher m = liveOrShortMatcher.reset(url);
                    if (m.find()) {
                        String videoId = m.group(1);
                        if (videoId != null) {
                            return buildThumbnailUrl(url, videoId);
                        }
                    }
                }
                // Example: "youtu.be/abc?t=5" gives the id "abc".
                if (url.contains("youtu.be/")) {
                    Matcher m = shortLinkMatcher.reset(url);
                    if (m.find()) {
                        String videoId = m.group(1);
                        if (videoId != null) {
                            return buildThumbnailUrl(url, videoId);
                        }
                    }
                }
            }
            return null;
        }

        private static VideoUrl buildThumbnailUrl(String url, String videoId) {
            String thumbnailUrl = "https://i.ytimg.com/vi/" + videoId + "/default.jpg";
            return new VideoUrl(url, thumbnailUrl);
        }
    }
}

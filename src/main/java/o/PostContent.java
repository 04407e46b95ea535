package o;

/**
 * What one post sends to a board's bbs.cgi: the name (FROM), the mail field and the message, and
 * for a new thread its subject.
 */
public final class PostContent {

    public final String subject;

    public final String name;

    public final String mail;

    public final String body;

    /** A reply. */
    public PostContent(String name, String mail, String body) {
        this(null, name, mail, body);
    }

    /** A new thread: subject is its title. */
    public PostContent(String subject, String name, String mail, String body) {
        this.subject = subject;
        this.name = name;
        this.mail = mail;
        this.body = body;
    }

    /** The body as links are read: "ttp://" and "ttps://" (the boards' habit) get their "h" back. */
    public static String normalize(String text, boolean keepAbbreviated) {
        return keepAbbreviated ? text : text.replaceAll("(?<![a-zA-Z])(ttps?://)", "h$1");
    }

    /** The image links in the body (jpg, jpeg, png, gif, webp), in order. */
    public static CharSequence[] extractImages(String text) {
        java.util.ArrayList<String> links = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("https?://[^\\s\"<>]+?\\.(?:jpe?g|png|gif|webp)(?![\\w.])", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            links.add(m.group());
        }
        return links.toArray(new CharSequence[0]);
    }
}

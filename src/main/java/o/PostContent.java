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
}
